/*
 * Click handler for an item's row panel, bound to one position; it reports that position to the
 * adapter's listener and does nothing when none is set.
 */
package app.ui.popup.fab;

import android.view.View;

public class TextClickListener implements View.OnClickListener {
    public final FabActionItemAdapter adapter;
    public final int position;

    public TextClickListener(FabActionItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemChanged(view, position);
        }

    }
}
