/*
 * Click handler tied to one adapter row; at click time it forwards the view and its fixed position
 * to the adapter's current listener, so a listener set later still receives clicks.
 */
package app.quickaction;

import android.view.View;

public class ItemClickListener implements android.view.View.OnClickListener {
    public final QuickActionItemAdapter adapter;
	public final int position;

	public ItemClickListener(QuickActionItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onItemChanged(v, position);
	}
}
