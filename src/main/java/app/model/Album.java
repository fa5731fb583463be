/*
 * Plain album record whose public fields are read and written directly, with the implemented
 * interfaces mapped onto them: position onto index, mode onto source, enabled onto selected, and
 * getIndex onto mediaId rather than index. Keeping these pairs straight matters because
 * getPosition and getIndex return different fields. clone builds a separate Album with every field
 * copied.
 */
package app.model;

import app.contract.Named;
import app.contract.PositionHolder;
import app.contract.Toggleable;
import app.contract.TypedItem;
import app.types.ArtSource;
import app.types.MediaType;

public class Album implements TypedItem, Named, Toggleable, PositionHolder {
  // position of the item
  public int              index  = -1;
  public boolean          selected;
  public String           name;
  public int              songCount;
  public int              mediaId;
  public String           artist;
  public long             dateAdded;
  public String           path;
  public ArtSource        source = ArtSource.Unknown;

  @Override
  public Album clone () {
    Album newObj = new Album();
    newObj.mediaId = this.mediaId;
    newObj.name = this.name;
    newObj.artist = this.artist;
    newObj.path = this.path;
    newObj.index = this.index;
    newObj.source = this.source;
    newObj.dateAdded = this.dateAdded;
    newObj.songCount = this.songCount;
    newObj.selected = this.selected;

    return newObj;
  }

  @Override
  public String getName ()
  {
    return name;
  }

  @Override
  public String toString ()
  {
    return name + artist;
  }

  @Override
  public int getPosition ()
  {
    return index;
  }

  @Override
  public void setPosition (int position)
  {
    index = position;
  }
  @Override
  public void setMode (ArtSource artSource) { source = artSource; }

  @Override
  public void setEnabled (boolean state)
  {
    selected = state;
  }

  @Override
  public ArtSource getMode ()
  {
    return source;
  }

  @Override
  public boolean isEnabled ()
  {
    return selected;
  }

  @Override
  public int getIndex ()
  {
    return mediaId;
  }

  @Override
  public MediaType getType ()
  {
    return MediaType.Album;
  }
}
