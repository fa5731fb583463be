package app.ui.list;

import android.view.View;

/**
 * Forwards a click on a song row's button to the adapter's imageFetcher as onItemChanged(view,
 * position), and does nothing while that listener is null.
 */
public class SongClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final int position;

    public SongClickListener(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (SongAdapter.getImageFetcher(adapter) != null)
            SongAdapter.getImageFetcher(adapter).onItemChanged(v, position);
    }
}
