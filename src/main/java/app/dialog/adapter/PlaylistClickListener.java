/*
 * Click handler bound to one row: a click hands the clicked view and the stored position to the
 * listener the adapter returns.
 */
package app.dialog.adapter;

import android.view.View;

public class PlaylistClickListener implements View.OnClickListener
{
    public final int position;
    public final PlaylistSelectionAdapter adapter;

    public PlaylistClickListener(PlaylistSelectionAdapter parent, int index)
    {
        adapter = parent;
        position = index;
    }

    @Override
    public void onClick(View v)
    {
        // With no listener set on the adapter, the click is ignored.
        if(PlaylistSelectionAdapter.getListener(adapter) != null)
            PlaylistSelectionAdapter.getListener(adapter).onItemChanged(v, position);
    }
}
