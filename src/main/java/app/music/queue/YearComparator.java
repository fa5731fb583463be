/*
 * Orders songs by year, then album name, then track number: a 2001 song comes before a 2005 one,
 * and songs from the same year group by album in track order.
 */
package app.music.queue;

import app.model.Song;

import java.util.Comparator;

public final class YearComparator implements Comparator {

	@Override
	public int compare (Object object1, Object object2) {
		Song song1 = (Song) object1;
		Song song2 = (Song) object2;
		int yearCompare = PlaylistManager.compareInts(song1.year, song2.year);
		if (yearCompare != 0) return yearCompare;
		int compare1 = song1.album.compareTo(song2.album);
		if (compare1 != 0) return compare1;
		return PlaylistManager.compareInts(song1.trackNumber, song2.trackNumber);
	}

}
