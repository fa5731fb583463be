/*
 * Plain genre record with public fields; the interface methods map position to index, mode to
 * source, enabled to selected, and getIndex to mediaId. It can be built empty or from an id, name
 * and count, and clone copies all six fields into a new Genre.
 */
package app.model;

import app.contract.Named;
import app.contract.PositionHolder;
import app.contract.Toggleable;
import app.contract.TypedItem;
import app.types.ArtSource;
import app.types.MediaType;

public class Genre implements TypedItem, Named, Toggleable, PositionHolder {
  public int              index = -1;
  public boolean          selected;
  public String           name;
  public int              trackCount;
  public int              mediaId;
  public ArtSource        source = ArtSource.Unknown;

  @Override
  public Genre clone ()
  {
    Genre newObj = new Genre();
    newObj.mediaId = this.mediaId;
    newObj.name = this.name;
    newObj.trackCount = this.trackCount;
    newObj.index = this.index;
    newObj.source = this.source;
    newObj.selected = this.selected;

    return newObj;
  }

  public String toString ()
  {
    return name;
  }

  public Genre () { }
  public Genre (int id, String name, int count)
  {
    mediaId = id;
    this.name = name;
    trackCount = count;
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
  public ArtSource getMode () { return source; }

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
  public String getName ()
  {
    return name;
  }

  @Override
  public MediaType getType ()
  {
    return MediaType.Genre;
  }
}
