/*
 * Orders songs by artist, then numeric year, then album, then track number. For one artist, a 1999
 * album sorts before a 2003 album whatever their names, and a tie on year falls back to the album
 * name.
 */
package app.music.queue;

import app.model.Song;

import java.util.Comparator;

public final class ArtistYearComparator implements Comparator {

	@Override
	public int compare (Object object1, Object object2) {
		Song song1 = (Song) object1;
		Song song2 = (Song) object2;
		int compare1 = song1.artist.compareTo(song2.artist);
		if (compare1 == 0) {
			int yearCompare = PlaylistManager.compareInts(song1.year, song2.year);
			if (yearCompare == 0) {
				int compare2 = song1.album.compareTo(song2.album);
				if (compare2 == 0) {
					return PlaylistManager.compareInts(song1.trackNumber, song2.trackNumber);
				}
				else {
					return compare2;
				}
			}
			else {
				return yearCompare;
			}
		}
		else {
			return compare1;
		}
	}

}
