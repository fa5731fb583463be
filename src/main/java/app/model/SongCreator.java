/*
 * Parcel factory for Song; createFromParcel calls the Parcel constructor with a null creator.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class SongCreator implements Parcelable.Creator<Song>
  {
    public Song createFromParcel (Parcel in)
    {
      return new Song(in, null);
    }
    public Song[] newArray (int size)
    {
      return new Song[size];
    }
  }
