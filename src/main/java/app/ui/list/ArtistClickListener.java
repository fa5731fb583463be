/*
 * Forwards a click on an artist row's button to the adapter's imageFetcher as onItemChanged(view,
 * position), and does nothing while that listener is null.
 */
package app.ui.list;

import android.view.View;

public class ArtistClickListener implements View.OnClickListener {
    public final ArtistAdapter adapter;
    public final int position;

    public ArtistClickListener(ArtistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ArtistAdapter.getImageFetcher(adapter) != null)
            ArtistAdapter.getImageFetcher(adapter).onItemChanged(v, position);
    }
}
