package app.music.list;

import android.database.Cursor;
import android.provider.MediaStore;

import app.contract.Disposable;
import app.model.Song;
import app.types.ScanDepth;

import java.util.ArrayList;

public class SongList extends ArrayList<Song> implements Disposable {

	/**
	 * Special method to actually reindex all song playlistIndexes with their
	 * index in SongList at copy operation. Also copies Song items
	 * if specified. If whatToCopy is SHALLOW, the original Song items
	 * will be assigned to SongList, as well as their playlistIndexes.
	 */
	public SongList copy (ScanDepth whatToCopy) {
		SongList copy = new SongList();
		int index = 0;
		if (whatToCopy == ScanDepth.DEEP) {
			for (Song ref : this) {
				ref = ref.clone();
				ref.playlistIndex = index++;
				copy.add(ref);
			}
		}
		else if (whatToCopy == ScanDepth.SHALLOW) {
			for (Song ref : this) {
				ref.playlistIndex = index++;
				copy.add(ref);
			}
		}
		// Any other ScanDepth value yields an empty list.
		return copy;
	}


	/**
	 * Appends to this list; playlistIndex restarts at 0, so it equals list position only when the list
	 * was empty.
	 */
	public void loadFromCursor (Cursor cursor) {
		// An empty cursor leaves the list unchanged.
		if (cursor.moveToFirst()) {
			// Only the optional columns are checked for -1 below; the _ID column is always read.
			int colId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
			int colTitle = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int colAlbum = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			int colArtist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int colDuration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
			int colYear = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
			int colTrackNumber = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
			int index = 0;
			while (true) {
				int mediaId = cursor.getInt(colId);
				Song ref = new Song();
				ref.playlistIndex = index++;
				ref.mediaId = mediaId;
				if (colTitle >= 0) ref.name = cursor.getString(colTitle);
				if (colAlbum >= 0) ref.album = cursor.getString(colAlbum);
				if (colArtist >= 0) ref.artist = cursor.getString(colArtist);
				if (colDuration >= 0) ref.duration = cursor.getInt(colDuration);
				if (colYear >= 0) ref.year = cursor.getInt(colYear);
				if (colTrackNumber >= 0) ref.trackNumber = cursor.getInt(colTrackNumber);
				this.add(ref);
				if (!cursor.moveToNext()) break;
			}
		}
	}


	@Override
	public void dispose() {
		clear();
	}

}
