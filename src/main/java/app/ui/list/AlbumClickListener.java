/*
 * Click handler bound to one album row: a click passes the clicked view and the stored position to
 * the object getImageFetcher returns.
 */
package app.ui.list;

import android.view.View;

public class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;

    public AlbumClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When getImageFetcher returns null, the click is dropped.
        if (AlbumAdapter.getImageFetcher(adapter) != null)
            AlbumAdapter.getImageFetcher(adapter).onItemChanged(v, position);
    }
}
