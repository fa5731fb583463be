/*
 * On a yes answer, removes the checked tracks from the shared playlist using the fragment's
 * adapter, calls onToggle(true), and then leaves selection mode, which unchecks every remaining
 * item. A null list view throws inside the try and is only logged, so none of the later steps run.
 */
package app.playlist.menu;

import android.view.View;
import android.widget.ArrayAdapter;

import app.model.Song;
import app.music.AntiquityLog;
import app.music.queue.PlaylistManager;
import app.ui.dialog.DialogMessageBoxBase;

/**
 * Tracks removal confirmation listener
 *
 */

public class RemoveTracksListener implements DialogMessageBoxBase.PositiveListener
{     
    public final PlaylistSelectionBase fragment;

	public RemoveTracksListener(PlaylistSelectionBase fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPositive(View v)
	{
		try 
		{
			ArrayAdapter<Song> adapter = (ArrayAdapter<Song>) fragment.listView.getAdapter();
			PlaylistSelectionBase.removeSelectedFrom( fragment, PlaylistManager.playlist, adapter );
			
			fragment.onToggle(true);
			PlaylistSelectionBase.exitSelection( fragment );
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}
	}
}
