/*
 * Plain artist record with public fields; the interface methods read and write them: position maps
 * to index, mode to source, enabled to selected, and getIndex to mediaId rather than index. clone
 * copies every field into a new Artist, and toString gives only the name.
 */
package app.model;

import app.contract.Named;
import app.contract.PositionHolder;
import app.contract.Toggleable;
import app.contract.TypedItem;
import app.types.ArtSource;
import app.types.MediaType;

public class Artist implements TypedItem, Named, Toggleable, PositionHolder {
  // position of the item
  public int              index = -1;
  public boolean          selected;
  public String           name;
  public String           sortName;
  public int              albumCount;
  public int              mediaId;
  public int              trackCount;
  public long             dateAdded;
  public ArtSource        source = ArtSource.Unknown;

  @Override
  public Artist clone ()
  {
    Artist newObj = new Artist();
    newObj.mediaId = this.mediaId;
    newObj.sortName = this.sortName;
    newObj.name = this.name;
    newObj.dateAdded = this.dateAdded;
    newObj.albumCount = this.albumCount;
    newObj.trackCount = this.trackCount;
    newObj.index = this.index;
    newObj.source = this.source;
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
    return name;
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
  public void setMode (ArtSource artSource)
  {
    source = artSource;
  }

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
    return MediaType.Artist;
  }
}
