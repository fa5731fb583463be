/*
 * Orders songs by artist, then album, then track number, so one artist's tracks group by album in
 * track order; artist and album must be non-null.
 */
package app.music.queue;

import app.model.Song;

import java.util.Comparator;

public final class ArtistComparator implements Comparator {

	@Override
	public int compare (Object object1, Object object2) {
		Song song1 = (Song) object1;
		Song song2 = (Song) object2;
		int compare1 = song1.artist.compareTo(song2.artist);
		if (compare1 == 0) {
			int compare2 = song1.album.compareTo(song2.album);
			if (compare2 == 0) {
				return PlaylistManager.compareInts(song1.trackNumber, song2.trackNumber);
			}
			else {
				return compare2;
			}
		}
		else {
			return compare1;
		}
	}

}
