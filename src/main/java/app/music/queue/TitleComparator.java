/*
 * Orders songs by title using case-sensitive String.compareTo; each title must be non-null.
 */
package app.music.queue;

import app.model.Song;

import java.util.Comparator;

public final class TitleComparator implements Comparator {

	@Override
	public int compare (Object object1, Object object2) {
		Song song1 = (Song) object1;
		Song song2 = (Song) object2;
		return song1.name.compareTo(song2.name);
	}

}
