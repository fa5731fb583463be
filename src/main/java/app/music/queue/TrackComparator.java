/*
 * Orders songs by mediaId, not trackNumber, comparing with less-than and greater-than tests
 * instead of subtraction.
 */
package app.music.queue;

import app.model.Song;

import java.util.Comparator;

public final class TrackComparator implements Comparator {

	@Override
	public int compare (Object object1, Object object2) {
		Song song1 = (Song) object1;
		Song song2 = (Song) object2;
		return PlaylistManager.compareInts(song1.mediaId, song2.mediaId);
	}

}
