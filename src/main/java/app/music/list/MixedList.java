/*
 * Holds a mixed list of media items and pulls out typed sublists by checking each item's getType()
 * before casting. Every getter walks the list once, in order. DEEP adds clones, SHALLOW adds the
 * same instances, and any other ScanDepth value returns an empty list. Only the song getter
 * renumbers playlistIndex, and in SHALLOW mode that renumbering writes into the songs this list
 * still holds.
 */
package app.music.list;

import app.contract.Disposable;
import app.contract.TypedItem;
import app.model.Album;
import app.model.Artist;
import app.model.Genre;
import app.model.Song;
import app.types.MediaType;
import app.types.ScanDepth;

import java.util.ArrayList;

public class MixedList extends ArrayList<TypedItem> implements Disposable {

	/**
	 * Keeps only Song items and renumbers playlistIndex from 0 by position in the returned list, e.g.
	 * items Album, Song, Song give playlistIndexes 0 and 1.
	 */
	public SongList getSongs (ScanDepth whatToCopy) {
		SongList list = new SongList();
		int index = 0;
		// A DEEP copy leaves the stored songs' playlistIndex untouched; only the clones get the
		// new numbers.
		if (whatToCopy == ScanDepth.DEEP) {
			for (TypedItem ref : this) {
				if (ref.getType() == MediaType.Song) {
					Song copy = ((Song) ref).clone();
					copy.playlistIndex = index++;
					list.add(copy);
				}
			}
		}
		else if (whatToCopy == ScanDepth.SHALLOW) {
			for (TypedItem ref : this) {
				if (ref.getType() == MediaType.Song) {
					// No clone is made here, so this same Song object, still referenced by this
					// list, has its playlistIndex overwritten.
					Song copy = ((Song) ref);
					copy.playlistIndex = index++;
					list.add(copy);
				}
			}
		}
		return list;
	}


	/**
	 * Uses the same filter-and-copy pattern as the song getter, but keeps albums in stored order
	 * with their fields unchanged.
	 */
	public ArrayList<Album> getAlbums (ScanDepth whatToCopy) {
		ArrayList<Album> list = new ArrayList<Album>();
		if (whatToCopy == ScanDepth.DEEP) {
			for (TypedItem ref : this) {
				if (ref.getType() == MediaType.Album)
					list.add(((Album) ref).clone());
			}
		}
		else if (whatToCopy == ScanDepth.SHALLOW) {
			for (TypedItem ref : this) {
				if (ref.getType() == MediaType.Album)
					list.add(((Album) ref));
			}
		}
		return list;
	}


	public ArrayList<Artist> getArtists (ScanDepth whatToCopy) {
		ArrayList<Artist> list = new ArrayList<Artist>();
		if (whatToCopy == ScanDepth.DEEP) {
			for (TypedItem ref : this) {
				if (ref.getType() == MediaType.Artist)
					list.add(((Artist) ref).clone());
			}
		}
		else if (whatToCopy == ScanDepth.SHALLOW) {
			for (TypedItem ref : this) {
				if (ref.getType() == MediaType.Artist)
					list.add(((Artist) ref));
			}
		}
		return list;
	}


	public ArrayList<Genre> getGenres (ScanDepth whatToCopy) {
		ArrayList<Genre> list = new ArrayList<Genre>();
		if (whatToCopy == ScanDepth.DEEP) {
			for (TypedItem ref : this) {
				if (ref.getType() == MediaType.Genre)
					list.add(((Genre) ref).clone());
			}
		}
		else if (whatToCopy == ScanDepth.SHALLOW) {
			for (TypedItem ref : this) {
				if (ref.getType() == MediaType.Genre)
					list.add(((Genre) ref));
			}
		}
		return list;
	}


	@Override
	public void dispose() {
		clear();
	}

}
