/*
 * Loads and caches cover art for songs, albums, artists, podcasts and genres, returning a scaled
 * Bitmap or null. loadArtwork first tries one of three size-tiered caches through loadFromCache.
 * It then tries an art file path, taken from the path store, the loaded album list or a MediaStore
 * query. Last it tries picture data embedded in a matching track. Each success is cached under the
 * holder's position and recorded on the holder as an ArtSource, and each failure marks it Absent
 * so later calls return at once. init has to run before any load, because it assigns the context
 * reference and the path store that loadArtwork dereferences.
 */
package app.artwork;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.model.Album;
import app.model.Artist;
import app.model.Genre;
import app.model.MediaStoreItem;
import app.model.Podcast;
import app.model.Song;
import app.contract.PositionHolder;
import app.contract.TypedItem;
import app.types.ArtSource;
import app.common.adapter.AppUtils;
import app.image.tasks.EmbeddedArt;
import app.resources.AppResources;
import app.settings.ContentMode;
import app.cache.BitmapCache;
import app.cache.CacheSize;
import app.pair.PagePair;
import app.titles.TitleCache;
import app.music.AntiquityLog;
import app.layout.LayoutUtils;
import app.locator.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Bitmap provider. Manage bitmap cache and reference to context when loading bitmap from media store or embedded resource.
 */
public class ArtworkLoader {
    /**
     * Held weakly so this static loader does not keep the context alive; loadArtwork returns null
     * once it has been collected.
     */
    public static WeakReference<Context> contextRef;
    /**
     * The three tiers are picked by CacheSize ordinal 0, 1 and 2, and loadFromCache can fill a
     * smaller tier from the next larger one.
     */
    public static BitmapCache smallCache = new BitmapCache(40);
    public static BitmapCache mediumCache = new BitmapCache(30);
    public static BitmapCache largeCache = new BitmapCache(2);
    /**
     * Maps holder positions to art file paths, so a path found once by album-list lookup or
     * MediaStore query is reused without querying again.
     */
    public static TitleCache pathStore;

    /**
     * Tries sources in a fixed order: cache, then art file path, then embedded picture. The
     * holder's ArtSource mode both selects the sources and is rewritten with the outcome. Position
     * and mode are mutated on the holder, so callers see the resolved position afterwards. When
     * width or height is 0, the file path branch uses the grid icon dimension for both sides. The
     * embedded branch passes the width on, snapped to the tier size when it is close to it.
     */
    public static Bitmap loadArtwork(PositionHolder holder, int width, int height, CacheSize size) {
        Context context = ServiceLocator.dereference(contextRef);
        // An Absent holder has already failed once, so it returns null without touching caches or
        // the content resolver.
        if (context == null || holder == null || holder.getMode() == ArtSource.Absent) {
            return null;
        }
        BitmapCache cache = null;
        // An ordinal outside 0 to 2 leaves cache null; loading still works, but nothing is read
        // from or stored in a cache.
        switch (size.ordinal()) {
            case 0:
                cache = smallCache;
                break;
            case 1:
                cache = mediumCache;
                break;
            case 2:
                cache = largeCache;
                break;
        }
        Bitmap bitmap = null;
        // Unknown holders skip this lookup because no source has yet stored their art under their
        // position.
        if (holder.getMode() == ArtSource.MediaStore || holder.getMode() == ArtSource.EmbeddedResource) {
            bitmap = loadFromCache(cache, holder, width);
        }

        // A MediaStore holder whose file path yields nothing is not retried through embedded art
        // below, since that branch only accepts EmbeddedResource or Unknown; it ends up Absent.
        if (bitmap == null && (holder.getMode() == ArtSource.MediaStore || holder.getMode() == ArtSource.Unknown)) {
            Context storeContext = ServiceLocator.dereference(pathStore.contextRef);
            if (storeContext != null) {
                String path;
                // Position -1 means no media id is known yet, so there is nothing to look up in
                // the path store.
                if (holder.getPosition() != -1) {
                    path = pathStore.titles.get(holder.getPosition());
                } else {
                    path = "";
                }
                if (TextUtils.isEmpty(path)) {
                    // Look for an already known album art path in the loaded album list
                    ArrayList<Album> albums = AppUtils.albums;
                    Album knownAlbum = null;
                    if (holder instanceof Song) {
                        Song track = (Song) holder;
                        if (albums != null && track.album != null) {
                            for (Album album : albums) {
                                if (album.name != null && album.name.equals(track.album) && !TextUtils.isEmpty(album.path)) {
                                    knownAlbum = album;
                                    break;
                                }
                            }
                        }
                    } else if (holder instanceof Album) {
                        Album album = (Album) holder;
                        knownAlbum = TextUtils.isEmpty(album.path) ? null : album;
                    } else if (holder instanceof Artist) {
                        Artist artist = (Artist) holder;
                        if (albums != null && artist.name != null) {
                            for (Album album : albums) {
                                if (album.artist != null && album.artist.equals(artist.name) && !TextUtils.isEmpty(album.path)) {
                                    knownAlbum = album;
                                    break;
                                }
                            }
                        }
                    }
                    // Storing the path under the album id and moving the holder to that id lets
                    // the later cache put, and future calls, hit the same key as the album itself.
                    if (knownAlbum != null) {
                        path = knownAlbum.path;
                        pathStore.putTitle(knownAlbum.mediaId, path);
                        holder.setPosition(knownAlbum.mediaId);
                    }
                }
                // Falls back to MediaStore queries when neither the path store nor the loaded
                // album list supplied a path; each branch leaves storeItem null when the query has
                // no row.
                if (TextUtils.isEmpty(path)) {
                    MediaStoreItem storeItem = null;
                    ContentResolver resolver = storeContext.getContentResolver();
                    if (resolver != null) {
                        if (holder instanceof Song) {
                            Song track = (Song) holder;
                            // String.valueOf turns a null album field into the text "null", which
                            // is then matched literally against ALBUM.
                            Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                                            MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM},
                                    MediaStore.Audio.Albums.ALBUM + "=?",
                                    new String[]{String.valueOf(track.album)},
                                    MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
                            // Only the first row is used; for a song this is the first album with
                            // the same title in default sort order, whichever artist it belongs
                            // to.
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    storeItem = new MediaStoreItem();
                                    storeItem.mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                                    storeItem.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                                }
                                cursor.close();
                            }
                        } else if (holder instanceof Album) {
                            Album album = (Album) holder;
                            storeItem = new MediaStoreItem(album.mediaId, album.path);
                        } else if (holder instanceof Artist) {
                            Artist artist = (Artist) holder;
                            // Rows with an empty ALBUM_ART are filtered out, and LIMIT 1 is
                            // appended to the sort order because the query API has no separate
                            // limit argument.
                            Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                                            MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM},
                                    MediaStore.Audio.Albums.ARTIST + "=? AND " + MediaStore.Audio.Albums.ALBUM_ART + " != \"\" ",
                                    new String[]{String.valueOf(artist.name)},
                                    MediaStore.Audio.Albums.DEFAULT_SORT_ORDER + " LIMIT 1");
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    storeItem = new MediaStoreItem();
                                    storeItem.mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                                    storeItem.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                                }
                                cursor.close();
                            }
                            // When no album row for the artist name has art, the artist's albums
                            // are listed by its media id and the first one with a non-empty path
                            // is used.
                            if (storeItem == null) {
                                for (TypedItem item : AppUtils.queryAlbums(resolver, ContentMode.ContentByArtist, artist.mediaId, false)) {
                                    if (item instanceof Album) {
                                        Album album = (Album) item;
                                        if (!TextUtils.isEmpty(album.path)) {
                                            storeItem = new MediaStoreItem();
                                            storeItem.mediaId = album.mediaId;
                                            storeItem.name = album.path;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (holder instanceof Podcast) {
                            Podcast podcast = (Podcast) holder;
                            // Matches audio whose file path contains the podcast's artist text,
                            // e.g. artist "news" gives the pattern %news%, and takes one album id
                            // with art.
                            Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                                            MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART},
                                    "album_info._id IN (SELECT album_id FROM audio WHERE _data LIKE ? AND is_music != 0 AND album_id IS NOT NULL) AND album_art IS NOT NULL ",
                                    new String[]{LayoutUtils.builder("%").append(podcast.artist).append("%").toString()},
                                    String.format("%s limit 1", MediaStore.Audio.Albums.DEFAULT_SORT_ORDER));
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    storeItem = new MediaStoreItem();
                                    storeItem.mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                                    storeItem.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                                }
                                cursor.close();
                            }
                        } else if (holder instanceof Genre) {
                            Genre genre = (Genre) holder;
                            // The subquery maps the genre id through the genres map to album ids,
                            // so any album containing a track of that genre qualifies; rows come
                            // back unsorted.
                            Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                                            MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART},
                                    "album_info._id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) AND album_art IS NOT NULL ",
                                    new String[]{String.valueOf(genre.mediaId)}, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    storeItem = new MediaStoreItem();
                                    storeItem.mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                                    storeItem.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                                }
                                cursor.close();
                            }
                        }
                    }
                    // Same bookkeeping as for a known album: the path is keyed by the found item's
                    // position and the holder is moved to that position.
                    if (storeItem != null) {
                        path = storeItem.name;
                        pathStore.putTitle(storeItem.getPosition(), path);
                        holder.setPosition(storeItem.getPosition());
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    int scaleSize = width;
                    // A 0 on either side means no size was given, so both sides become the grid
                    // icon size, giving a square image.
                    if (width == 0 || height == 0) {
                        scaleSize = (int) storeContext.getResources().getDimension(AppResources.grid_item_icon_size);
                        height = scaleSize;
                    }
                    // The sampled decode keeps memory low; createScaledBitmap then forces the
                    // exact size, and the intermediate is recycled only when a new bitmap was
                    // created.
                    Bitmap smallerBitmap = AppUtils.decodeSampledBitmap(path, scaleSize, height);
                    if (smallerBitmap != null) {
                        bitmap = Bitmap.createScaledBitmap(smallerBitmap, scaleSize, height, true);
                        if (smallerBitmap != bitmap) {
                            smallerBitmap.recycle();
                        }
                    }
                }
            }
            // The mode is set to MediaStore before caching, so the next call tries the cache first
            // and skips the embedded branch.
            if (bitmap != null) {
                holder.setMode(ArtSource.MediaStore);
                if (cache != null) {
                    cache.put(holder.getPosition(), bitmap);
                }
            }
        }
        if (bitmap == null) {
            if (holder.getMode() == ArtSource.EmbeddedResource || holder.getMode() == ArtSource.Unknown) {
                PagePair albumPagePair = null;
                // A song with a known position pairs with itself; otherwise its album id is copied
                // into index from the first loaded album with the same name.
                if (holder instanceof Song) {
                    ArrayList<Album> albums = AppUtils.albums;
                    Song track = (Song) holder;
                    if (track.getPosition() != -1) {
                        albumPagePair = new PagePair(track, track);
                    } else if (albums != null && track.album != null) {
                        for (Album album : albums) {
                            if (album.name != null && album.name.equals(track.album)) {
                                track.index = album.mediaId;
                                albumPagePair = new PagePair(track, track);
                                break;
                            }
                        }
                    }
                } else if (holder instanceof Album) {
                    Album album = (Album) holder;
                    // For an album, the pair links it to one of its tracks in the current
                    // playlist, found by findAlbumTrackPair.
                    albumPagePair = AppUtils.findAlbumTrackPair(AppUtils.playlist, album);
                } else if (holder instanceof Artist) {
                    ArrayList<Album> albums = AppUtils.albums;
                    PagePair adapterPair;
                    Artist artist2 = (Artist) holder;
                    if (albums != null) {
                        for (Album album : albums) {
                            // Scans the artist's albums in list order and stops at the first one
                            // that has a track in the playlist; the artist takes that album's id
                            // as its position so the cache key matches.
                            if (album.artist == null || !album.artist.equals(artist2.name)) {
                                continue;
                            }
                            adapterPair = AppUtils.findAlbumTrackPair(AppUtils.playlist, album);
                            if (adapterPair != null) {
                                artist2.setPosition(album.mediaId);
                                albumPagePair = new PagePair(artist2, adapterPair.getSecond());
                                break;
                            }
                        }
                    }
                }
                // Without a pair from in-memory data, one track is queried per holder type so its
                // embedded picture can be read.
                if (albumPagePair == null) {
                    ContentResolver resolver = context.getContentResolver();
                    if (resolver != null) {
                        if (holder instanceof Song) {
                            Song track = (Song) holder;
                            Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                                            MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM},
                                    MediaStore.Audio.Albums.ALBUM + "=?",
                                    new String[]{String.valueOf(track.album)},
                                    MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    track.index = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                                    albumPagePair = new PagePair(track, track);
                                }
                                cursor.close();
                            }
                        } else if (holder instanceof Album) {
                            Album album = (Album) holder;
                            albumPagePair = AppUtils.firstTrackAdapter(
                                    AppUtils.queryTracks(resolver, ContentMode.ContentByAlbum, album.mediaId, 1), (PositionHolder) album);
                        } else if (holder instanceof Artist) {
                            Artist artist2 = (Artist) holder;
                            albumPagePair = AppUtils.firstTrackAdapter(
                                    AppUtils.queryTracks(resolver, ContentMode.ContentByArtist, artist2.mediaId, 1), artist2);
                        } else if (holder instanceof Podcast) {
                            Podcast podcast = (Podcast) holder;
                            albumPagePair = AppUtils.firstTrackAdapter(
                                    AppUtils.searchTracksWithLimit(resolver, podcast.artist, 1), podcast);
                        } else if (holder instanceof Genre) {
                            Genre genre = (Genre) holder;
                            albumPagePair = AppUtils.firstTrackAdapter(
                                    AppUtils.queryTracks(resolver, ContentMode.ContentByGenre, genre.mediaId, 1), genre);
                        }
                    }
                }
                // Checked again because the steps above may have changed the holder's position to
                // an id already cached.
                bitmap = loadFromCache(cache, holder, width);
                if (bitmap != null) {
                    holder.setMode(ArtSource.EmbeddedResource);
                } else {
                    // Embedded art is only decoded when the pair's first member has a known
                    // position, since the result is cached under that position.
                    if (albumPagePair != null && albumPagePair.getFirst() != null && albumPagePair.getFirst().getPosition() != -1) {
                        Song firstChild = albumPagePair.getSecond();
                        // Snap the requested size to the cache size when it is close to it
                        int updatedSize = width;
                        // Snapping keeps near-equal requests at one size per tier. For example, a
                        // width of 230 on the medium tier is between 200 and 312.5, so it becomes
                        // 250, while 180 stays 180.
                        switch (size.ordinal()) {
                            case 0:
                                updatedSize = 125;
                                break;
                            case 1:
                                updatedSize = 250;
                                break;
                            case 2:
                                updatedSize = 325;
                                break;
                        }
                        if (width > 0.8 * updatedSize && width < updatedSize * 1.25) {
                            width = updatedSize;
                        }
                        if (firstChild != null) {
                            // Any failure while resolving the path or decoding is logged and
                            // treated as no art, so the holder is marked Absent rather than the
                            // exception reaching the caller.
                            try {
                                bitmap = EmbeddedArt.decodeEmbeddedArt(context, ServiceLocator.getRealPath(context, firstChild.getContentUri()), width);
                            } catch (Exception e) {
                                AntiquityLog.logException(EmbeddedArt.class.getSimpleName(), e);
                                bitmap = null;
                            }
                        }
                    }
                    if (bitmap != null) {
                        holder.setMode(ArtSource.EmbeddedResource);
                        if (cache != null) {
                            cache.put(holder.getPosition(), bitmap);
                        }
                    }
                }
            }
        }
        // Recording Absent makes later calls for this holder return null at once, without more
        // queries or decodes.
        if (bitmap == null) {
            holder.setMode(ArtSource.Absent);
        }
        return bitmap;
    }

    /**
     * A miss in the small tier falls back to the medium tier, and a miss in the medium tier to the
     * large tier; the large tier has no fallback. A bitmap found one tier up is scaled down to a
     * square of the requested size and stored in the requested tier. A null cache or a holder at
     * position -1 gives null.
     */
    public static Bitmap loadFromCache(BitmapCache cache, PositionHolder holder, int size) {
        Bitmap bitmapFind = null;
        if (cache != null && holder.getPosition() != -1) {
            Bitmap bitmap = cache.get(holder.getPosition());
            if (bitmap == null) {
                BitmapCache supercache = null;
                Bitmap superBitmap = null;
                if (cache == smallCache) {
                    supercache = mediumCache;
                    superBitmap = supercache.get(holder.getPosition());
                } else if (cache == mediumCache) {
                    supercache = largeCache;
                    superBitmap = supercache.get(holder.getPosition());
                }
                if (superBitmap != null) {
                    int scaleSize = size;
                    // Size 0 means no size was given, so the grid icon dimension is used for both
                    // sides, as loadArtwork does.
                    if (size == 0) {
                        scaleSize = (int) contextRef.get().getResources().getDimension(AppResources.grid_item_icon_size);
                        size = scaleSize;
                    }
                    bitmapFind = Bitmap.createScaledBitmap(superBitmap, scaleSize, size, true);
                    // Storing the scaled copy lets the next request for this tier hit directly
                    // instead of scaling again.
                    cache.put(holder.getPosition(), bitmapFind);
                }
            } else {
                bitmapFind = bitmap;
            }
        }
        return bitmapFind;
    }

    /**
     * Has to be called before loadArtwork or loadFromCache, since it creates the path store and
     * the context reference that both use. Each call replaces them, and initializes all three
     * caches.
     */
    public static void init(Context context) {
        contextRef = new WeakReference<Context>(context);
        pathStore = new TitleCache(context);
        smallCache.initialize();
        mediumCache.initialize();
        largeCache.initialize();
    }
}
