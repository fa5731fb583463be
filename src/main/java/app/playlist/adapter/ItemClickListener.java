/*
 * Click handler for one playlist row; it forwards the clicked view and its fixed display position
 * (the unmapped getView position) to the adapter's callback.
 */
package app.playlist.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final int position;
    public final PlaylistAdapter adapter;

    public ItemClickListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, so a listener made before a callback was set still
        // reaches it.
        if (adapter.callback != null) {
            adapter.callback.onItemChanged(v, position);
        }
    }
}
