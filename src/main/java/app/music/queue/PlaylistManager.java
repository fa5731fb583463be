package app.music.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.music.AntiquityLog;
import playlist.db.PlaylistDbHelper;
import app.music.list.SongList;
import app.model.Song;
import app.types.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * <p>This class manages internal playlist state. Songs are copied
 * internally into a single SongList, which is shuffled for playback
 * and can be saved in the database.</p>
 */
public class PlaylistManager {

	public interface Listener {
		void cancelSelectionMode();
	}


	/** Class to hold list of listeners that get notified on playlist changes */
	public static class ListenerList extends app.debounce.ListenerList<Listener> { };



	public static PlaybackState getPlaybackState () {
		return playbackState;
	}


	/**
	 * Out-of-range positions leave the order unchanged, but the reindex and reshuffle below still
	 * run.
	 */
	public static void moveSong (int fromPosition, int toPosition) {
		if (playlist != null) {
			if (0 <= fromPosition && 0 <= toPosition && fromPosition < playlist.size() && toPosition < playlist.size()) {
				Song song = playlist.remove(fromPosition);
				playlist.add(toPosition, song);
			}
		}
		// playlistIndex must match the new positions, since removePlaylistSong uses it as the list
		// index.
		reindexSongs();
		refreshPlaybackQueue();
	}


	public static void resetPlaybackState () {
		playbackState = new PlaybackState();
	}


	/**
	 * Tells all listeners, on the main thread, that the playlist has
	 * been replaced or cleared.
	 */
	public static void notifyListeners () {
		try {
			// The handler is bound to the main looper, so listeners run on the UI thread whichever
			// thread calls this.
			Handler handler = new Handler(Looper.getMainLooper());
			new Thread(new ListenerNotifier(handler)).start();
		}
		catch (Exception e) {
			AntiquityLog.logException(PlaylistManager.class.getSimpleName(), e);
		}
	}


	/** Replaces internal SongList with copy of a songList */
	public static void replacePlaylist (SongList songList, boolean played) {
		// Numbering of the new songs starts here: 0 in replace mode, the current size in append
		// mode.
		int secondSongIndex = 0;
		if (playlist == null) {
			playlist = new SongList();
		}
		else {
			// Appending 2 songs to a 3-song playlist gives the new ones playlistIndexes 3 and 4.
			if (!played) secondSongIndex = playlist.size(); // append mode
			else playlist.clear(); // replace mode
		}
		for (Song song : songList) {
			// Clones are stored, so renumbering never changes the caller's songList.
			song = song.clone();
			song.playlistIndex = secondSongIndex++;
			playlist.add(song);
		}
		refreshPlaybackQueue();
		// Listeners hear only about replacement; appends are silent.
		if (played) notifyListeners();
	}


	/** Sorts whole playlist with the comparator for the given sort order */
	public static void sortPlaylist (Context context, SortOrder comparatorMode) {
		Comparator comparator;
		// Dispatches on SortOrder ordinal, so reordering that enum's constants changes which
		// comparator each mode uses.
		switch (comparatorMode.ordinal()) {
			case 0:
				comparator = new TitleComparator();
				Collections.sort(playlist, comparator);
				break;
			case 1:
				comparator = new AlbumTrackComparator();
				Collections.sort(playlist, comparator);
				break;
			case 2:
				comparator = new YearComparator();
				Collections.sort(playlist, comparator);
				break;
			case 3:
				comparator = new ArtistComparator();
				Collections.sort(playlist, comparator);
				break;
			case 4:
				comparator = new ArtistYearComparator();
				Collections.sort(playlist, comparator);
				break;
			case 5:
				comparator = new PathComparator(context);
				Collections.sort(playlist, comparator);
				break;
			case 6:
				comparator = new TrackComparator();
				Collections.sort(playlist, comparator);
				break;
			// Unknown modes leave the order as is but still reindex and reshuffle.
			default:
				break;
		}
		// Reindex after sorting so playlistIndex again equals list position.
		reindexSongs();
		refreshPlaybackQueue();
	}


	public static void clearPlaylist () {
		if (playlist != null) {
			playlist.clear();
			refreshPlaybackQueue();
			notifyListeners();
		}
	}


	/** Saves playlist in the database */
	public static void savePlaylist (Context context) {
		PlaylistDbHelper dbHelper = new PlaylistDbHelper(context);
		SQLiteDatabase database = null;
		boolean transactionStarted = false;
		try {
			database = dbHelper.getWritableDatabase();
			// Delete and inserts share one transaction; if anything throws before
			// setTransactionSuccessful, the old rows are kept.
			database.beginTransaction();
			transactionStarted = true;
			database.delete("playlist", null, null);
			if (playlist != null) {
				// Iterates a snapshot, so changes to the live playlist do not disturb the loop.
				ArrayList<Song> playlistCopy = new ArrayList<Song>(playlist);
				for (Song song : playlistCopy) {
					dbHelper.insertTrack(song, database);
				}
			}
			database.setTransactionSuccessful();
		}
		finally {
			// End the transaction before closing; the exception, if any, still propagates to the
			// caller.
			if (transactionStarted) database.endTransaction();
			if (database != null) database.close();
		}
	}


	/** Removes song from playlist and reindexes the rest */
	public static void removePlaylistSong (Song playlistSong) {
		if (playlistSong == null || playlist == null) return;
		// Relies on playlistIndex equalling list position, which every mutating method keeps via
		// reindexSongs.
		if (playlistSong.playlistIndex < 0 || playlistSong.playlistIndex >= playlist.size()) return;
		playlist.remove(playlistSong.playlistIndex);
		reindexSongs();
		refreshPlaybackQueue();
	}


	/** Hands the playlist to the playback state and reshuffles its indexes */
	public static void refreshPlaybackQueue () {
		// Requires resetPlaybackState to have been called; a null playbackState throws here.
		if (playlist == null) return;
		PlaybackState playbackState = PlaylistManager.playbackState;
		// The playback state shares this same list instance, so later edits are visible to it.
		playbackState.playlist = playlist;
		// Every playlist change reshuffles from scratch and resets the shuffle position to 0.
		playbackState.shuffler.reset(playbackState.playlist.size());
	}


	/**
	 * Explicit comparison avoids the overflow of int1 - int2, e.g. Integer.MIN_VALUE - 1 wraps to
	 * a large positive value.
	 */
	public static int compareInts (int int1, int int2) {
		if (int1 < int2) return -1;
		else if (int1 > int2) return 1;
		else return 0;
	}


	/** Sets album id to song's actual position in playlist */
	public static void reindexSongs () {
		if (playlist == null) return;
		for (int index = 0; index < playlist.size(); index++) playlist.get(index).playlistIndex = index;
	}


	/** Selected items, that can be queued here */
	public static SongList playlist;

	/** Specialized cursor and index for handling shuffled song indexes */
	public static PlaybackState playbackState;

	/** Listeners that will be notified when local data changes */
	public static PlaylistManager.ListenerList listeners = new PlaylistManager.ListenerList();

}
