/*
 * Holds a PositionHolder together with a Song as a mutable pair; the getters return the public
 * fields.
 */
package app.pair;

import app.contract.PositionHolder;
import app.model.Song;

public class PagePair
	{
		public PositionHolder first;
		public Song second;
		
		public PagePair(PositionHolder first, Song second)
			{
				this.first = first;
				this.second = second;
			}

		public PositionHolder getFirst()
			{
				return first;
			}

		public Song getSecond()
			{
				return second;
			}
	}
