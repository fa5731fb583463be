/*
 * Orders songs by album name, then by track number within the same album; both arguments must be
 * Song instances with a non-null album.
 */
package app.music.queue;

import app.model.Song;

import java.util.Comparator;

public final class AlbumTrackComparator implements Comparator {

	@Override
	public int compare (Object object1, Object object2) {
		Song song1 = (Song) object1;
		Song song2 = (Song) object2;
		int compare1 = song1.album.compareTo(song2.album);
		if (compare1 == 0) {
			return PlaylistManager.compareInts(song1.trackNumber, song2.trackNumber);
		}
		else {
			return compare1;
		}
	}

}
