/*
 * Podcast record with public fields; position maps to index, mode to source, enabled to selected.
 * It does not implement TypedItem, so it has no getType or getIndex. clone copies all seven
 * fields, but it returns Object, so callers must cast the result back to Podcast.
 */
package app.model;

import app.contract.Named;
import app.contract.PositionHolder;
import app.contract.Toggleable;
import app.types.ArtSource;

public class Podcast implements Named, Toggleable, PositionHolder {
  // position of the item
  public int              index = -1;
  public boolean          selected;
  public String           name;
  public String           artist;
  public int              mediaId;
  public int              trackCount;
  public ArtSource        source = ArtSource.Unknown;

  @Override
  public Object clone ()
  {
    Podcast newObj = new Podcast();
    newObj.mediaId = this.mediaId;
    newObj.name = this.name;
    newObj.artist = this.artist;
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
  public ArtSource getMode () { return source; }

  @Override
  public void setEnabled (boolean state)
  {
    selected = state;
  }

  @Override
  public boolean isEnabled ()
  {
    return selected;
  }
}
