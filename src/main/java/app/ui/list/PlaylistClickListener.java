package app.ui.list;

import android.view.View;

/**
 * Forwards a click on a playlist row's button to the adapter's imageFetcher as onItemChanged(view,
 * position), and does nothing while that listener is null.
 */
public class PlaylistClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final int position;

    public PlaylistClickListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PlaylistAdapter.getImageFetcher(adapter) != null)
            PlaylistAdapter.getImageFetcher(adapter).onItemChanged(v, position);
    }
}
