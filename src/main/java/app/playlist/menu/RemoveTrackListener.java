/*
 * Runs when the remove-track dialog is confirmed. It removes the song from the shared playlist
 * through PlaylistManager, then calls onToggle so that the fragment's deep-copied adapter is
 * rebuilt and shows the change.
 */
package app.playlist.menu;

import android.view.View;

import app.music.AntiquityLog;
import app.model.Song;
import app.music.queue.PlaylistManager;
import app.ui.dialog.DialogMessageBoxBase;

public class RemoveTrackListener implements DialogMessageBoxBase.PositiveListener {
	public final PlaylistListItemBase fragment;
	public final Song track;
	
	public RemoveTrackListener(PlaylistListItemBase fragment, Song track) {
		this.fragment = fragment;
		this.track = track;
	}
	
	@Override
	public void onPositive(View v) {
		try {
			PlaylistManager.removePlaylistSong(track);
		    fragment.onToggle(false);
		} catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistListItemBase", e);
		}
	}
}
