/*
 * Single-method callback interface that is handed a SongList through onImageLoaded.
 */
package app.listener;

import app.music.list.SongList;

public interface ImageLoadCallback {

    void onImageLoaded(SongList songList);
}
