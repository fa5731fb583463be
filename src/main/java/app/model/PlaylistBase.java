package app.model;

import app.types.PlaylistType;

/**
 * Holds the position and playlist type that Playlist extends and parcels.
 */
public class PlaylistBase {
  public int          position;
  public PlaylistType type;

  public PlaylistBase () { }

  public PlaylistBase (PlaylistType type)
  {
    this.type = type;
  }

  public void setType (PlaylistType type)
  {
    this.type = type;
  }
}
