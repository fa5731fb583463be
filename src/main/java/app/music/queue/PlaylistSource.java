/*
 * Marker interface: a disposable song source that adds no methods.
 */
package app.music.queue;

public interface PlaylistSource extends SongSource {

}
