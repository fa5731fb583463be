/*
 * Parcel factory for Station; createFromParcel calls Station's Parcel constructor with a null
 * creator.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StreamCreator implements Parcelable.Creator<Station>
  {
    public Station createFromParcel (Parcel in)
    {
      return new Station(in, null);
    }

    public Station[] newArray (int size)
    {
      return new Station[size];
    }
  }
