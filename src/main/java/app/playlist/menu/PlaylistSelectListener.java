/*
 * Handles a choice in the user-playlist option dialog. It re-reads the user playlists from the
 * database, maps the clicked position to a station, stores its id in SettingsPrefs and in shared
 * preferences under UserPlaylistId, and then asks PlaylistMenuBase to load that playlist.
 */
package app.playlist.menu;

import android.content.SharedPreferences;
import android.view.View;

import app.music.AntiquityLog;
import app.model.Station;
import app.prefs.SettingsPrefs;
import playlist.db.PlaylistDbHelper;
import app.ui.dialog.DialogOptionListBase;

import java.util.ArrayList;

public class PlaylistSelectListener implements DialogOptionListBase.ItemClickListener {

	public final PlaylistMenuBase fragment;
	
	public PlaylistSelectListener(PlaylistMenuBase fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(View view, int position) {
		try {
			ArrayList<Station> playlists = new PlaylistDbHelper(fragment.getContext()).getUserPlaylists();
			// Positions outside the freshly loaded list are ignored, for example if playlists
			// changed while the dialog was open.
			if(position >= 0 && position < playlists.size()) {
				Station station = playlists.get(position);
				
				// Store the id in UserPlaylistId
				int id = SettingsPrefs.userPlaylistId = station.id;
				SettingsPrefs.userPlaylistIdLoaded = true;
				SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
				editor.putInt("UserPlaylistId", id);
				editor.apply();
				
				PlaylistMenuBase.loadPlaylistById(fragment, station.id);
			}
		} catch(Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
	}


}
