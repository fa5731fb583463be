package app.music.queue;

import app.contract.Disposable;
import app.music.list.SongList;
import app.music.shuffle.ShuffledIndexSource;

/** Properties that define the state of song playback */
public class PlaybackState implements Disposable {

	/** Songs shuffler */
	public ShuffledIndexSource shuffler;

	/** Songs that the shuffled indexes point into */
	public SongList playlist;


	public PlaybackState() {
		this.shuffler = new ShuffledIndexSource();
	}


	@Override
	public void dispose() {
		// After dispose the shuffler is null; refreshPlaybackQueue needs a fresh instance from
		// resetPlaybackState.
		shuffler.dispose();
		shuffler = null;
		playlist = null;
	}

}
