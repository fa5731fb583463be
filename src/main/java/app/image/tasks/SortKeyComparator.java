/*
 * Orders Podcast objects by name using String.compareTo. Other element types fail the cast.
 */
package app.image.tasks;

import app.model.Podcast;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
	@Override
	public int compare (Object o1, Object o2) {
		Podcast p1 = (Podcast) o1;
		Podcast p2 = (Podcast) o2;
		return p1.name.compareTo(p2.name);
	}
}
