/*
 * Song record used in lists and passed between Android components as a Parcel. Interface methods
 * map onto fields: position to index, mode to source, enabled to selected, and getIndex to
 * mediaId. isSameAs matches on playlistIndex and mediaId, and getContentUri builds the MediaStore
 * URI from mediaId. Parceling carries only nine fields, while clone copies all thirteen, so a copy
 * and a parcel round trip can differ.
 */
package app.model;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import app.contract.Named;
import app.contract.PositionHolder;
import app.contract.Toggleable;
import app.contract.TypedItem;
import app.types.ArtSource;
import app.types.MediaType;

public class Song implements Parcelable, TypedItem, Named, Toggleable,
                             PositionHolder {
  /**
   * Android finds this static field by name when rebuilding a Song from a parcel.
   */
  public static final Parcelable.Creator<Song>
                                    CREATOR = new SongCreator();
  // position of the item
  public int              index = -1;
  public boolean          selected;
  public String           album;
  public String           name;
  public String           artist;
  public int              mediaId;
  /**
   * Together with mediaId this decides identity in isSameAs, so one track added twice at different
   * playlistIndex values counts as two songs.
   */
  public int              playlistIndex;
  public int              year;
  public long             duration;
  public int              trackNumber;
  public boolean          hidden;
  public String           path;
  public ArtSource        source = ArtSource.Unknown;

  public Song (Parcel in, SongCreator creator)
  {
    // Playlist index
    playlistIndex = in.readInt();
    // Media ID
    mediaId = in.readInt();
    // Album Name
    album = in.readString();
    // Song Name
    name = in.readString();
    // Artist
    artist = in.readString();
    // duration
    duration = in.readLong();
    // yearTag
    year = in.readInt();
    // Hidden
    hidden = in.readByte() != 0;
    // TrackID
    trackNumber = in.readInt();
  }

  /**
   * isSameAs
   * @param song - comparison Song object
   * @return {@code boolean}
   * <p>
   * Compares two objects to see if they represent the same exact song.
   */
  public boolean isSameAs (Song song)
  {
    // Two songs match when both playlistIndex and mediaId are equal. Title and tags are ignored, and a
    // null argument gives false.
    return song != null && playlistIndex == song.playlistIndex && mediaId == song.mediaId;
  }

  @Override
  public Song clone ()
  {
    Song newObj = new Song();
    newObj.playlistIndex = this.playlistIndex;
    newObj.mediaId = this.mediaId;
    newObj.trackNumber = this.trackNumber;
    newObj.name = this.name;
    newObj.artist = this.artist;
    newObj.album = this.album;
    newObj.duration = this.duration;
    newObj.year = this.year;
    newObj.hidden = this.hidden;
    newObj.index = this.index;
    newObj.source = this.source;
    newObj.selected = this.selected;
    newObj.path = this.path;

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
    // Concatenates with no separators; a null part appears as "null".
    return name + artist + album;
  }

  public Song () { }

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

  public void setPath (String path)
  {
    this.path = path;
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

  public Uri getContentUri ()
  {
    // Appends mediaId to the external audio content URI; an id of 42 yields that URI with "/42" as
    // the last path segment.
    return ContentUris.withAppendedId(MediaStore.Audio.Media
                                                .EXTERNAL_CONTENT_URI,
                                      mediaId);
  }

  @Override
  public MediaType getType ()
  {
    return MediaType.Song;
  }

  @Override
  public int describeContents ()
  {
    return 0;
  }

  @Override
  public void writeToParcel (Parcel dest, int flags)
  {
    // Playlist index
    dest.writeInt(playlistIndex);
    // Media ID
    dest.writeInt(mediaId);
    // Album Name
    dest.writeString(album);
    // Song Name
    dest.writeString(name);
    // Artist
    dest.writeString(artist);
    // duration
    dest.writeLong(duration);
    // yearTag
    dest.writeInt(year);
    // Hidden
    dest.writeByte((byte) (hidden ? 1 : 0));
    // TrackID
    dest.writeInt(trackNumber);
  }
}
