/*
 * On a positive answer to the clear-all dialog, empties the shared playlist in place if one exists
 * and then calls the fragment's onToggle(false). Any exception is logged rather than thrown.
 */
package app.playlist.menu;

import android.view.View;

import app.music.AntiquityLog;
import app.music.queue.PlaylistManager;
import app.ui.dialog.DialogMessageBoxBase;

import java.util.ArrayList;

/**
 * Playlist clear confirmation listener
 *
 */

public class ClearPlaylistListener implements DialogMessageBoxBase.PositiveListener
{     
    public final PlaylistMenuBase fragment;

	public ClearPlaylistListener(PlaylistMenuBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositive(View v)
	{
		try 
		{
            ArrayList<?> playlist = PlaylistManager.playlist;
            // A null playlist is skipped, but onToggle still runs.
            if ( playlist != null )
            	playlist.clear();			
			
			fragment.onToggle(false);
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
	}
}
