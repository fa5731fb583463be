/*
 * Forwards a click on a folder row's button to the adapter's imageFetcher as onItemChanged(view,
 * position), and does nothing while that listener is null.
 */
package app.ui.list;

import android.view.View;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (FolderAdapter.getImageFetcher(adapter) != null)
            FolderAdapter.getImageFetcher(adapter).onItemChanged(v, position);
    }
}
