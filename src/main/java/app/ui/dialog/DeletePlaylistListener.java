/*
 * Confirms a playlist deletion: on the positive button it removes the playlist from the database,
 * then removes the matching Station from the owner's list adapter, and logs any failure.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import app.music.AntiquityLog;
import app.dialog.adapter.PlaylistSelectionAdapter;
import app.model.Station;
import playlist.db.PlaylistDbHelper;

public class DeletePlaylistListener implements DialogMessageBoxBase.PositiveListener {
    public final DialogPlaylistSelection owner;
    public final int position;
    public final Station item;

    public DeletePlaylistListener(DialogPlaylistSelection owner, int position, Station item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onPositive(View view) {
        try {
            ArrayAdapter adapter = (PlaylistSelectionAdapter) this.owner.listView.getAdapter();
            Context context = this.owner.getContext();
            PlaylistDbHelper dbHelper = new PlaylistDbHelper(context);
            // This receives whatever the creator passed as position, and
            // DialogPlaylistSelection.onItemChanged passes the Station's id, not its list index.
            // The database delete runs first, so if it throws, the row stays in the list.
            dbHelper.deletePlaylist(this.position);
            adapter.remove(this.item);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AntiquityLog.logException("DialogPlaylistSelection", e);
        }
    }
}
