/*
 * Disposable popup contract: show beside an anchor view, look items up by id.
 */
package app.quickaction;

import android.view.View;

import app.contract.Disposable;

public interface ActionPopup extends Disposable {
    void showAtAnchor(View anchor, boolean useContent);

    ActionItem getItemById(int id);
}
