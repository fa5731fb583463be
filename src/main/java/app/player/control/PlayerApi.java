/*
 * Player control contract that only inherits SongSource and declares nothing more.
 */
package app.player.control;

import app.music.queue.SongSource;

public interface PlayerApi extends SongSource {

}
