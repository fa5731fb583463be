/*
 * Empty interface extending SongSource; it declares no members of its own.
 */
package app.settings.appearance;

import app.music.queue.SongSource;

public interface AppearanceCallback extends SongSource {
	
}
