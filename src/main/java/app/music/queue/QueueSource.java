/*
 * Marker interface that adds nothing to SongSource except a distinct type.
 */
package app.music.queue;

public interface QueueSource extends SongSource {

}
