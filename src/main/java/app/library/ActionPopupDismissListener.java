/*
 * Dismiss callback for the library quick action popup; it does nothing and ignores both
 * constructor arguments.
 */
package app.library;

import app.quickaction.QuickActionPopup;

public class ActionPopupDismissListener implements QuickActionPopup.DismissListener {

    public ActionPopupDismissListener(LibraryMenuActivityBase.ActionPopupMenu popupMenu, LibraryMenuActivityBase menuActivity) {
    }


    @Override
    public void onDismiss() {
    }
}
