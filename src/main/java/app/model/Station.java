package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved user playlist as listed in user_playlists: its row id, name and track count.
 */
public class Station implements Parcelable {
  public static final Parcelable.Creator<Station>
                                                   CREATOR =
    new StreamCreator();
  public              int                          id;
  public              String                       name;
  public              int                          trackCount;

  public Station () { }

  /**
   * Reads fields in the order writeToParcel writes them: id, name, track count.
   */
  public Station (Parcel in, StreamCreator creator)
  {
    id = in.readInt();
    name = in.readString();
    trackCount = in.readInt();
  }

  public void writeToParcel (Parcel dest, int flags)
  {
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeInt(trackCount);
  }

  @Override
  public int describeContents ()
  {
    return 0;
  }
}
