/*
 * Serves as the menu popup's dismiss callback; it keeps neither constructor argument and onDismiss
 * takes no action.
 */
package app.player.fragment;

import app.quickaction.QuickActionPopup;

public class MenuDismissListener implements QuickActionPopup.DismissListener {

    public MenuDismissListener(final FragmentPlayerWithMenu.MenuPopup popupMenu, final FragmentPlayerWithMenu fragment) {

    }

    @Override
    public void onDismiss() {

    }
}
