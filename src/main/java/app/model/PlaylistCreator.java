package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for Playlist; createFromParcel calls the Parcel constructor with a null creator.
 */
public final class PlaylistCreator implements Parcelable.Creator<Playlist> {
  public Playlist createFromParcel (Parcel in)
  {
    return new Playlist(in, null);
  }

  public Playlist[] newArray (int size)
  {
    return new Playlist[size];
  }
}
