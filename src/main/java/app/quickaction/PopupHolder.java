/*
 * Null-tolerant wrapper around one ActionPopup: lookups return null and shows do nothing while
 * none is set, and dispose releases the popup and clears the field, so calling it again does
 * nothing.
 */
package app.quickaction;

import android.view.View;

import app.contract.Disposable;

public class PopupHolder implements Disposable {
    public ActionPopup popup;

    public ActionItem getItem(int actionId) {
        return this.popup != null ? this.popup.getItemById(actionId) : null;
    }

    public void showAtAnchor(View anchor, boolean useContent) {
        if (this.popup != null) {
            this.popup.showAtAnchor(anchor, useContent);
        }

    }

    @Override
    public void dispose() {
        if (this.popup != null) {
            this.popup.dispose();
            this.popup = null;
        }

    }
}
