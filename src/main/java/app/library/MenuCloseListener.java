/*
 * Dismiss callback for the library FAB popup; it does nothing and ignores both constructor
 * arguments.
 */
package app.library;

import app.ui.popup.fab.FabActionPopup;

public class MenuCloseListener implements FabActionPopup.DismissListener {

    public MenuCloseListener(LibraryMenuActivityBase.ActionDialogMenu dialogMenu, LibraryMenuActivityBase menuActivity) {
    }


    @Override
    public void onDismiss() {
    }
}
