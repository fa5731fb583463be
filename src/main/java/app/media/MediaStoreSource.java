package app.media;

import app.music.queue.SongSource;

/**
 * Adds no members to SongSource; it only serves as a separate type.
 */
public interface MediaStoreSource extends SongSource {

}
