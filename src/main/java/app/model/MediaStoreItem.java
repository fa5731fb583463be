/*
 * Minimal media store entry whose mediaId doubles as its position, so setPosition overwrites the
 * id.
 */
package app.model;

import app.contract.PositionHolder;
import app.types.ArtSource;

public class MediaStoreItem implements PositionHolder {
  public int           mediaId = -1;
  public ArtSource     source  = ArtSource.Unknown;
  public String        name;

  public MediaStoreItem () { }
  public MediaStoreItem (int id, String name)
  {
    mediaId = id;
    source = ArtSource.MediaStore;
    this.name = name;
  }

  @Override
  public int getPosition ()
  {
    return mediaId;
  }

  @Override
  public void setPosition (int position)
  {
    mediaId = position;
  }

  @Override
  public void setMode (ArtSource artSource)
  {
    source = artSource;
  }

  @Override
  public ArtSource getMode ()
  {
    return source;
  }
}
