package app.music.shuffle;

/**
 * Saved scroll state of a list: the key it was saved for, the first visible position and that
 * row's offset from the list's top padding.
 */
public class DefaultSort {

	/**
	 * Key of the full lists, which are not tied to one album, artist or genre.
	 */
	public static final int defaultKey = -1;
	public static final int defaultTop = 0;
	public static final int defaultOffset = 0;

	public int key;
	public int top;
	public int offset;

	public DefaultSort(int key, int top, int offset) {
		this.key = key;
		this.top = top;
		this.offset = offset;
	}
}
