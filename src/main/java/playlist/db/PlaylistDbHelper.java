/*
 * Stores the play queue, named user playlists with their tracks, and user EQ presets in a SQLite
 * database called "ccplayer" at schema version 4. onCreate builds four tables, and onUpgrade and
 * onDowngrade either patch known older schemas up to version 4 or drop and rebuild every table.
 * Save methods replace by name: they look up an existing row by name, delete it, insert the new
 * row inside a transaction, then read the new id back by name. Public read, save and delete
 * methods open and close their own database handle, while findPlaylistId, findEqPresetId and
 * insertTrack work on a handle the caller already holds.
 */
package playlist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Playlist;
import app.model.Song;
import app.model.Station;
import app.music.list.SongList;
import app.types.PlaylistType;

import java.util.ArrayList;

public class PlaylistDbHelper extends SQLiteOpenHelper {

	public PlaylistDbHelper(Context context) {
		// SQLiteOpenHelper compares this version with the one stored in the file and calls
		// onCreate, onUpgrade or onDowngrade to match, so any schema change here needs a higher
		// number and a matching migration branch.
		super(context, "ccplayer", null, 4);
	}

	public void onCreate(final SQLiteDatabase db) {
		// In the queue table, _id is not autoincremented: callers set it from Song.playlistIndex,
		// which also gives the play order. A second row with the same index breaks the key, and
		// SQLiteDatabase.insert then returns -1 without writing.
		String sql = "CREATE TABLE playlist (\n" + "	_id	INTEGER,\n" + "	_music_id	INTEGER,\n" + "	_title	TEXT,\n"
				+ "	_album	TEXT,\n" + "	_artist	TEXT,\n" + "	_duration	INTEGER,\n" + "	_year	INTEGER,\n"
				+ "	_play_twice	INTEGER,\n" + "	_album_order	INTEGER,\n" + "	PRIMARY KEY(_id)\n" + ");";
		db.execSQL(sql);

		// One row per named playlist. _track_count is written once at save time and is not
		// recomputed from user_playlist.
		sql = "CREATE TABLE user_playlists (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
				+ "	_name	TEXT,	_track_count	INTEGER);";
		db.execSQL(sql);

		// Tracks of all named playlists share this table and point to their list through _list_id.
		// The autoincrement _id records insertion order, which getPlaylistTracks sorts by.
		sql = "CREATE TABLE user_playlist (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
				+ "	_list_id	INTEGER,\n" + "	_music_id	INTEGER,\n" + "	_title	TEXT,\n" + "	_album	TEXT,\n"
				+ "	_artist	TEXT,\n" + "	_duration	INTEGER,\n" + "	_year	INTEGER,\n"
				+ "	_play_twice	INTEGER,\n" + "	_album_order	INTEGER);";
		db.execSQL(sql);

		sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
				+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
				+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
		db.execSQL(sql);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the exact pairs 1→4, 2→4 and 3→4 are patched in place. Each branch adds just the
		// columns and table it names, so it matches onCreate only if the old file already had
		// everything else. Any other pair falls through to the rebuild.
		if (oldVersion == 1 && newVersion == 4) {
			String sql = "ALTER TABLE playlist ADD COLUMN _play_twice INTEGER";
			db.execSQL(sql);
			sql = "ALTER TABLE user_playlist ADD COLUMN _play_twice INTEGER";
			db.execSQL(sql);
			sql = "ALTER TABLE playlist ADD COLUMN _album_order INTEGER";
			db.execSQL(sql);
			sql = "ALTER TABLE user_playlist ADD COLUMN _album_order INTEGER";
			db.execSQL(sql);
			sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
					+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
			db.execSQL(sql);
		}
		else if (oldVersion == 2 && newVersion == 4) {
			String sql = "ALTER TABLE playlist ADD COLUMN _album_order INTEGER";
			db.execSQL(sql);
			sql = "ALTER TABLE user_playlist ADD COLUMN _album_order INTEGER";
			db.execSQL(sql);
			sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
					+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
			db.execSQL(sql);
		}
		else if (oldVersion == 3 && newVersion == 4) {
			String sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
					+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
			db.execSQL(sql);
		}
		else {
			// The rebuild drops all four tables, so the queue, saved playlists and presets are all
			// lost. IF EXISTS keeps a drop from failing when an older file never had that table.
			db.execSQL("DROP TABLE IF EXISTS playlist");
			db.execSQL("DROP TABLE IF EXISTS user_playlist");
			db.execSQL("DROP TABLE IF EXISTS user_playlists");
			db.execSQL("DROP TABLE IF EXISTS user_eq_presets");
			String sql = "CREATE TABLE playlist (\n" + "	_id	INTEGER,\n" + "	_music_id	INTEGER,\n" + "	_title	TEXT,\n"
					+ "	_album	TEXT,\n" + "	_artist	TEXT,\n" + "	_duration	INTEGER,\n" + "	_year	INTEGER,\n"
					+ "	_play_twice	INTEGER,\n" + "	_album_order	INTEGER,\n" + "	PRIMARY KEY(_id)\n" + ");";
			db.execSQL(sql);

			sql = "CREATE TABLE user_playlists (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_track_count	INTEGER);";
			db.execSQL(sql);

			sql = "CREATE TABLE user_playlist (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_list_id	INTEGER,\n" + "	_music_id	INTEGER,\n" + "	_title	TEXT,\n" + "	_album	TEXT,\n"
					+ "	_artist	TEXT,\n" + "	_duration	INTEGER,\n" + "	_year	INTEGER,\n"
					+ "	_play_twice	INTEGER,\n" + "	_album_order	INTEGER);";
			db.execSQL(sql);

			sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
					+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
			db.execSQL(sql);
		}
	}

	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 1 && newVersion == 4) {
			String sql = "ALTER TABLE playlist ADD COLUMN _play_twice INTEGER";
			db.execSQL(sql);
			sql = "ALTER TABLE user_playlist ADD COLUMN _play_twice INTEGER";
			db.execSQL(sql);
			addAlbumOrderColumn(db);
			sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
					+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
			db.execSQL(sql);
		}
		else if (oldVersion == 2 && newVersion == 4) {
			addAlbumOrderColumn(db);
			String sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
					+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
			db.execSQL(sql);
		}
		else if (oldVersion == 3 && newVersion == 4) {
			String sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
					+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
			db.execSQL(sql);
		}
		else {
			// Going down to version 4 rebuilds every table the same way onUpgrade's fallback does,
			// discarding all stored rows.
			db.execSQL("DROP TABLE IF EXISTS playlist");
			db.execSQL("DROP TABLE IF EXISTS user_playlist");
			db.execSQL("DROP TABLE IF EXISTS user_playlists");
			db.execSQL("DROP TABLE IF EXISTS user_eq_presets");
			String sql = "CREATE TABLE playlist (\n" + "	_id	INTEGER,\n" + "	_music_id	INTEGER,\n" + "	_title	TEXT,\n"
					+ "	_album	TEXT,\n" + "	_artist	TEXT,\n" + "	_duration	INTEGER,\n" + "	_year	INTEGER,\n"
					+ "	_play_twice	INTEGER,\n" + "	_album_order	INTEGER,\n" + "	PRIMARY KEY(_id)\n" + ");";
			db.execSQL(sql);

			sql = "CREATE TABLE user_playlists (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_track_count	INTEGER);";
			db.execSQL(sql);

			sql = "CREATE TABLE user_playlist (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_list_id	INTEGER,\n" + "	_music_id	INTEGER,\n" + "	_title	TEXT,\n" + "	_album	TEXT,\n"
					+ "	_artist	TEXT,\n" + "	_duration	INTEGER,\n" + "	_year	INTEGER,\n"
					+ "	_play_twice	INTEGER,\n" + "	_album_order	INTEGER);";
			db.execSQL(sql);

			sql = "CREATE TABLE user_eq_presets (\n" + "	_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
					+ "	_name	TEXT,	_band_count	INTEGER,\n" + "	_band_values	TEXT,\n" + "	_use_bb	INTEGER,\n"
					+ "	_bb_enable	INTEGER,\n" + "	_bb_value	INTEGER);";
			db.execSQL(sql);
		}
	}

	/**
	 * Adds _album_order to both track tables. ALTER TABLE ADD COLUMN fails if the column is
	 * already there, so call this only on a schema without it. Existing rows get NULL, which the
	 * readers' getInt turns into 0.
	 */
	public final void addAlbumOrderColumn(final SQLiteDatabase db) {
		String sql = "ALTER TABLE playlist ADD COLUMN _album_order INTEGER";
		db.execSQL(sql);
		sql = "ALTER TABLE user_playlist ADD COLUMN _album_order INTEGER";
		db.execSQL(sql);
	}

	/**
	 * Saves the list under the given name and returns its new user_playlists id. A list with the
	 * same name is deleted first, in deletePlaylist's own transaction, so if the later insert
	 * fails the old list is already gone.
	 */
	public int savePlaylist(final SongList list, final String name) {
		SQLiteDatabase db = null;
		boolean transactionRunning = false;
		try {
			db = getReadableDatabase();

			// try to get a playlist with that name
			int listId = findPlaylistId(db, name);
			// Closed before deletePlaylist runs, because that method opens and closes a writable
			// handle of its own.
			db.close();

			if (listId != -1) {
				deletePlaylist(listId);
			}

			db = getWritableDatabase();
			db.beginTransaction();
			transactionRunning = true;
			ContentValues values = new ContentValues();
			values.put("_name", name);
			values.put("_track_count", list.size());
			db.insert("user_playlists", null, values);
			// The id is found by name instead of from insert's return value. The row inserted in
			// this open transaction is already visible to the query on the same handle.
			listId = findPlaylistId(db, name);

			// The loop runs over an ArrayList copy of the SongList. Rows go in list order, so
			// their autoincrement _id values reproduce that order when read back.
			final ArrayList<Song> tracks = new ArrayList<Song>(list);
			for (final Song s : tracks) {
				values = new ContentValues();
				values.put("_music_id", Integer.valueOf(s.mediaId));
				values.put("_list_id", Integer.valueOf(listId));
				values.put("_title", s.name);
				values.put("_album", s.album);
				values.put("_artist", s.artist);
				values.put("_duration", Long.valueOf(s.duration));
				values.put("_year", Integer.valueOf(s.year));
				// Song.hidden is stored in the _play_twice column as 1 or 0, and the readers map
				// any nonzero value back to true.
				values.put("_play_twice", Integer.valueOf(s.hidden ? 1 : 0));
				values.put("_album_order", Integer.valueOf(s.trackNumber));
				db.insert("user_playlist", null, values);
			}

			// Nothing has been renamed since the lookup on the earlier line, so this returns the
			// same id.
			listId = findPlaylistId(db, name);
			db.setTransactionSuccessful();
			// Returning here still runs finally. endTransaction commits because
			// setTransactionSuccessful was called; an exception before that point makes it roll
			// back the header and every track row.
			return listId;

		} finally {
			// The flag stops endTransaction from running when opening the database failed before
			// beginTransaction. db can still be null if getReadableDatabase threw.
			if (transactionRunning) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Writes one Song into the queue table with _id set to its playlistIndex. The caller supplies
	 * an open writable handle and owns any transaction and the closing of that handle.
	 */
	public void insertTrack(final Song track, final SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("_id", Integer.valueOf(track.playlistIndex));
		values.put("_music_id", Integer.valueOf(track.mediaId));
		values.put("_title", track.name);
		values.put("_album", track.album);
		values.put("_artist", track.artist);
		values.put("_duration", Long.valueOf(track.duration));
		values.put("_year", Integer.valueOf(track.year));
		values.put("_play_twice", Integer.valueOf(track.hidden ? 1 : 0));
		values.put("_album_order", Integer.valueOf(track.trackNumber));
		db.insert("playlist", null, values);
	}

	/**
	 * Returns the _id of the first user_playlists row with this exact name, or -1 if there is
	 * none. It closes its cursor but leaves the handle open for the caller.
	 */
	public int findPlaylistId(final SQLiteDatabase db, final String name) {
		int listId = -1;
		Cursor c = db.query("user_playlists", null, "_name=?", new String[] { name }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				listId = c.getInt(c.getColumnIndex("_id"));
			}
			c.close();
		}
		return listId;
	}

	/**
	 * Builds one Station per saved playlist, ordered by _id and therefore by creation. An empty
	 * table gives an empty list. trackCount comes from the stored _track_count column.
	 */
	public ArrayList<Station> getUserPlaylists() {
		ArrayList<Station> playlists = new ArrayList<Station>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query("user_playlists", null, null, null, null, null, "_id");
		if (c != null) {
			if (c.moveToFirst()) {
				final int idColumnIndex = c.getColumnIndex("_id");
				final int nameColumnIndex = c.getColumnIndex("_name");
				final int trackCountColumnIndex = c.getColumnIndex("_track_count");
				do {
					final Station s = new Station();
					s.id = c.getInt(idColumnIndex);
					s.name = (c.getString(nameColumnIndex));
					s.trackCount = (c.getInt(trackCountColumnIndex));
					playlists.add(s);
				} while (c.moveToNext());
			}
			c.close();
		}
		db.close();
		return playlists;
	}

	/**
	 * Rebuilds the queue from the playlist table, ordered by _id, which is the stored
	 * playlistIndex. Column indexes are looked up once, before the loop. NULL columns in migrated
	 * rows read as 0, so such tracks come back with hidden false and trackNumber 0.
	 */
	public SongList getTracks() {
		SongList tracks = new SongList();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query("playlist", null, null, null, null, null, "_id");
		if (c != null) {
			if (c.moveToFirst()) {
				final int idColumnIndex = c.getColumnIndex("_id");
				final int musicIdColumnIndex = c.getColumnIndex("_music_id");
				final int titleColumnIndex = c.getColumnIndex("_title");
				final int albumColumnIndex = c.getColumnIndex("_album");
				final int artistColumnIndex = c.getColumnIndex("_artist");
				final int durationColumnIndex = c.getColumnIndex("_duration");
				final int yearColumnIndex = c.getColumnIndex("_year");
				final int playTwiceColumnIndex = c.getColumnIndex("_play_twice");
				final int albumOrderColumnIndex = c.getColumnIndex("_album_order");
				do {
					final Song s = new Song();
					s.playlistIndex = (c.getInt(idColumnIndex));
					s.mediaId = (c.getInt(musicIdColumnIndex));
					s.name = (c.getString(titleColumnIndex));
					s.album = (c.getString(albumColumnIndex));
					s.artist = (c.getString(artistColumnIndex));
					s.duration = c.getLong(durationColumnIndex);
					s.year = c.getInt(yearColumnIndex);
					s.hidden = (c.getInt(playTwiceColumnIndex) != 0);
					s.trackNumber = (c.getInt(albumOrderColumnIndex));
					tracks.add(s);
				} while (c.moveToNext());
			}
			c.close();
		}
		db.close();
		return tracks;
	}

	/**
	 * _id in user_playlist is the row id, not the track id, so s.playlistIndex is not filled in here. An
	 * unknown listId gives an empty list.
	 */
	public SongList getPlaylistTracks(final int listId) {
		SongList tracks = new SongList();
		SQLiteDatabase db = getReadableDatabase();
		// Filters on _list_id and sorts by the autoincrement row id, which gives back the order in
		// which savePlaylist inserted the tracks.
		Cursor c = db.query("user_playlist", null, "_list_id=?", new String[] { String.valueOf(listId) }, null, null,
				"_id");
		if (c != null) {
			if (c.moveToFirst()) {
				final int musicIdColumnIndex = c.getColumnIndex("_music_id");
				final int titleColumnIndex = c.getColumnIndex("_title");
				final int albumColumnIndex = c.getColumnIndex("_album");
				final int artistColumnIndex = c.getColumnIndex("_artist");
				final int durationColumnIndex = c.getColumnIndex("_duration");
				final int yearColumnIndex = c.getColumnIndex("_year");
				final int playTwiceColumnIndex = c.getColumnIndex("_play_twice");
				final int albumOrderColumnIndex = c.getColumnIndex("_album_order");
				do {
					final Song s = new Song();
					s.mediaId = (c.getInt(musicIdColumnIndex));
					s.name = (c.getString(titleColumnIndex));
					s.album = (c.getString(albumColumnIndex));
					s.artist = (c.getString(artistColumnIndex));
					s.duration = c.getLong(durationColumnIndex);
					s.year = c.getInt(yearColumnIndex);
					s.hidden = (c.getInt(playTwiceColumnIndex) != 0);
					s.trackNumber = (c.getInt(albumOrderColumnIndex));
					tracks.add(s);
				} while (c.moveToNext());
			}
			c.close();
		}
		db.close();
		return tracks;
	}

	/**
	 * Deletes the track rows and then the header row in one transaction, so both go or neither
	 * does. An id that matches nothing deletes no rows and still commits.
	 */
	public void deletePlaylist(final int playlistId) {
		SQLiteDatabase db = null;
		boolean transactionRunning = false;
		try {
			db = getWritableDatabase();
			db.beginTransaction();
			transactionRunning = true;
			db.delete("user_playlist", "_list_id=?", new String[] { String.valueOf(playlistId) });
			db.delete("user_playlists", "_id=?", new String[] { String.valueOf(playlistId) });
			db.setTransactionSuccessful();
		} finally {
			if (transactionRunning) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Only PlaylistType.UserDefined presets are stored. Any other type returns null without
	 * touching the database. Otherwise it follows the same replace-by-name steps as savePlaylist,
	 * with the old row removed in a separate transaction.
	 */
	public Playlist saveEqPreset(final Playlist preset) {
		if (preset.type != PlaylistType.UserDefined) {
			return null;
		}
		SQLiteDatabase db = null;
		boolean transactionRunning = false;
		try {
			db = getReadableDatabase();
			int id = findEqPresetId(db, preset.name);
			db.close();

			if (id != -1) {
				deleteEqPreset(id);
			}

			db = getWritableDatabase();
			db.beginTransaction();
			transactionRunning = true;
			ContentValues values = new ContentValues();
			// Column mapping: _band_count comes from trackCount, _band_values from description,
			// _use_bb from editable, _bb_enable from favorite and _bb_value from rating. A reader
			// must reverse exactly this mapping.
			values.put("_name", preset.name);
			values.put("_band_count", preset.trackCount);
			values.put("_band_values", preset.description);
			values.put("_use_bb", preset.editable);
			values.put("_bb_enable", preset.favorite);
			values.put("_bb_value", preset.rating);
			db.insert("user_eq_presets", null, values);

			id = findEqPresetId(db, preset.name);
			// The new row id is written into the caller's object, and that same object is
			// returned, not a copy.
			preset.position = id;
			db.setTransactionSuccessful();
			return preset;
		} finally {
			if (transactionRunning) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}

		}

	}

	/**
	 * Same lookup as findPlaylistId, run on user_eq_presets. It returns -1 if no preset has the
	 * name and leaves the handle open.
	 */
	public int findEqPresetId(final SQLiteDatabase db, final String name) {
		int presetId = -1;
		Cursor c = db.query("user_eq_presets", null, "_name=?", new String[] { name }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				presetId = c.getInt(c.getColumnIndex("_id"));
			}
			c.close();
		}
		return presetId;
	}

	/**
	 * Removes one preset row in its own transaction on its own writable handle. An unknown id
	 * deletes nothing.
	 */
	public void deleteEqPreset(final int presetId) {
		SQLiteDatabase db = null;
		boolean transactionRunning = false;
		try {
			db = getWritableDatabase();
			db.beginTransaction();
			transactionRunning = true;
			db.delete("user_eq_presets", "_id=?", new String[] { String.valueOf(presetId) });
			db.setTransactionSuccessful();
		} finally {
			if (transactionRunning) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
		}
	}

}
