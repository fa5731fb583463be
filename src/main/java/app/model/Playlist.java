/*
 * Playlist record that can be written to and rebuilt from an Android Parcel. The type and position
 * fields come from PlaylistBase; the rest are public and also have setters. writeToParcel and the
 * Parcel constructor must handle the same eight values in the same order, or every later field is
 * read as the wrong thing.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.types.PlaylistType;

public class Playlist extends PlaylistBase implements Parcelable {
  /**
   * Android finds this static field by name when rebuilding a Playlist from a parcel.
   */
  public static final Parcelable.Creator<Playlist>
                                                    CREATOR =
    new PlaylistCreator();
  public              String                        name;
  public              String                        description;
  public              int                           rating;
  public              int                           trackCount;
  public              boolean                       favorite;
  public              boolean                       editable;

  public Playlist (Parcel in, PlaylistCreator creator)
  {
    // The type travels as its ordinal, so reordering PlaylistType changes what is read back, and
    // an ordinal outside values() throws ArrayIndexOutOfBoundsException.
    setType(PlaylistType.values()[in.readInt()]);
    // position
    position = in.readInt();
    // name
    name = in.readString();
    // count
    trackCount = in.readInt();
    // description
    description = in.readString();
    // editable
    editable = in.readByte() != 0;
    // favorite
    favorite = in.readByte() != 0;
    // rating
    rating = in.readInt();
  }

  public void writeToParcel (Parcel dest, int flags)
  {
    // playlist type
    dest.writeInt(type.ordinal());
    // position
    dest.writeInt(position);
    // name
    dest.writeString(name);
    // count
    dest.writeInt(trackCount);
    // description
    dest.writeString(description);
    // editable
    dest.writeByte((byte) (editable ? 1 : 0));
    // favorite
    dest.writeByte((byte) (favorite ? 1 : 0));
    // rating
    dest.writeInt(rating);
  }

  public Playlist (PlaylistType type)
  {
    // Sets only the type; every other field keeps its Java default.
    super(type);
  }

  @Override
  public int describeContents ()
  {
    return 0;
  }

  public void setTrackCount (int count)
  {
    trackCount = count;
  }

  public void setDescription (String description)
  {
    this.description = description;
  }

  public void setFavorite (boolean favorite)
  {
    this.favorite = favorite;
  }

  public void setRating (int rating)
  {
    this.rating = rating;
  }

  public void setEditable (boolean editable)
  {
    this.editable = editable;
  }

  @Override
  public String toString ()
  {
    return name;
  }
}
