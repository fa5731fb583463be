// Stand-in for the device's media store (authority "media"), used only where the app runs under
// Robolectric, where the host registers it in place of Robolectric's own fake. It keeps audio
// files, albums, artists and genres in SQLite, filled by scanning a folder of real audio files and
// reading their tags with jaudiotagger, and answers the app's queries with their own projection,
// selection, arguments and sort order.
package device.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ARTISTS = 4, ARTIST_ALBUMS = 5, GENRES = 6,
            GENRE_MEMBERS = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The tables live in an in-memory database, so they start empty on each run until scan()
        // fills them, whereas the device's media store keeps its index on disk between runs.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " title_key TEXT, duration INTEGER, artist_id INTEGER, album_id INTEGER, track INTEGER, year INTEGER,"
                + " is_music INTEGER, date_added INTEGER, mime_type TEXT)");
        db.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY, artist TEXT UNIQUE, artist_key TEXT)");
        db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY, album TEXT UNIQUE, album_key TEXT)");
        db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
        db.execSQL("CREATE TABLE audio_genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, genre_id INTEGER)");
        db.execSQL("CREATE VIEW audio AS SELECT audio_meta.*, artists.artist, artists.artist_key, albums.album,"
                + " albums.album_key FROM audio_meta LEFT JOIN artists ON audio_meta.artist_id = artists.artist_id"
                + " LEFT JOIN albums ON audio_meta.album_id = albums.album_id");
        db.execSQL("CREATE VIEW album_info AS SELECT audio.album_id AS _id, album, album_key, MIN(year) AS minyear,"
                + " MAX(year) AS maxyear, artist, artist_id, artist_key, COUNT(*) AS numsongs,"
                + " album_art._data AS album_art FROM audio LEFT JOIN album_art ON audio.album_id = album_art.album_id"
                + " WHERE is_music = 1 GROUP BY audio.album_id");
        db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio"
                + " WHERE is_music = 1 GROUP BY artist_id");
        return true;
    }

    /**
     * Adds every audio file found under folder (depth first, in name order) and tells observers.
     */
    public void scan(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    scan(file);
                } else {
                    addFile(file);
                }
            }
        }
        getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    private void addFile(File file) {
        AudioFile audio;
        try {
            audio = AudioFileIO.read(file);
        } catch (Exception e) {
            return; // not an audio file
        }
        Tag tag = audio.getTag();
        String title = field(tag, FieldKey.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        long albumId = idOf("albums", "album", field(tag, FieldKey.ALBUM, "<unknown>"));
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("title", title);
        values.put("title_key", title.toLowerCase(Locale.ROOT));
        values.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
        values.put("artist_id", idOf("artists", "artist", field(tag, FieldKey.ARTIST, "<unknown>")));
        values.put("album_id", albumId);
        values.put("track", number(field(tag, FieldKey.TRACK, "0")));
        values.put("year", number(field(tag, FieldKey.YEAR, "0")));
        // Every scanned file is marked as music here, whereas the device's scanner leaves this 0
        // for files such as ringtones and notification sounds.
        values.put("is_music", 1);
        values.put("date_added", file.lastModified() / 1000);
        values.put("mime_type", "audio/" + audio.getAudioHeader().getFormat().toLowerCase(Locale.ROOT));
        long audioId = db.insert("audio_meta", null, values);
        String genre = field(tag, FieldKey.GENRE, null);
        if (genre != null) {
            ContentValues member = new ContentValues();
            member.put("audio_id", audioId);
            member.put("genre_id", idOf("audio_genres", "name", genre));
            db.insert("audio_genres_map", null, member);
        }
        Artwork artwork = tag == null ? null : tag.getFirstArtwork();
        if (artwork != null && artwork.getBinaryData() != null) {
            saveArt(albumId, artwork.getBinaryData());
        }
    }

    private void saveArt(long albumId, byte[] data) {
        File dir = new File(getContext().getCacheDir(), "albumart");
        File out = new File(dir, albumId + ".img");
        try {
            dir.mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                stream.write(data);
            }
            ContentValues values = new ContentValues();
            values.put("album_id", albumId);
            values.put("_data", out.getAbsolutePath());
            db.insertWithOnConflict("album_art", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (IOException e) {
            // the album keeps no art
        }
    }

    private static String field(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? null : tag.getFirst(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static int number(String text) {
        String digits = text.replaceFirst("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Returns the row id of name in table, adding the row when it is new. */
    private long idOf(String table, String column, String name) {
        String idColumn = table.equals("audio_genres") ? "_id" : column + "_id";
        try (Cursor cursor = db.query(table, new String[]{idColumn}, column + "=?", new String[]{name}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(column, name);
        if (!table.equals("audio_genres")) {
            values.put(column + "_key", name.toLowerCase(Locale.ROOT));
        }
        return db.insert(table, null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String where = null;
        // The id in the Uri's path, when it has one; it goes to the SQL as the first argument.
        String id = null;
        switch (MATCHER.match(uri)) {
            case MEDIA: table = "audio"; break;
            case MEDIA_ID: table = "audio"; where = "_id=?"; id = uri.getLastPathSegment(); break;
            case ALBUMS: table = "album_info"; break;
            case ARTISTS: table = "artist_info"; break;
            case ARTIST_ALBUMS:
                table = "album_info";
                where = "_id IN (SELECT album_id FROM audio_meta WHERE artist_id=?)";
                id = uri.getPathSegments().get(3);
                break;
            case GENRES: table = "audio_genres"; break;
            case GENRE_MEMBERS:
                table = "audio";
                where = "_id IN (SELECT audio_id FROM audio_genres_map WHERE genre_id=?)";
                id = uri.getPathSegments().get(3);
                break;
            default: return null;
        }
        if (selection != null && !selection.trim().isEmpty()) {
            where = where == null ? selection : where + " AND (" + selection + ")";
        }
        if (id != null) {
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = id;
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        String sql = "SELECT " + (projection == null ? "*" : String.join(", ", projection)) + " FROM " + table
                + (where == null ? "" : " WHERE " + where)
                + (sortOrder == null || sortOrder.trim().isEmpty() ? "" : " ORDER BY " + sortOrder);
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        cursor.setNotificationUri(getContext().getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every Uri, while the device's media store returns a MIME type
        // for the Uris it knows.
        return null;
    }

    /**
     * Insert, delete and update all throw in this stub, while the device's media store accepts
     * such writes within its permission rules.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the media store is filled by scan()");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store is filled by scan()");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store is filled by scan()");
    }
}
