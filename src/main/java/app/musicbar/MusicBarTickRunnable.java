/*
 * Runs on the bar's handler and, by the current play state, calls tickPlay or tickSeek; in any
 * other state it does nothing, and exceptions are logged rather than thrown.
 */
package app.musicbar;

import app.music.AntiquityLog;
import app.types.PlaybackCommand;

public class MusicBarTickRunnable implements Runnable {
	public final MusicBar2 musicBar;

	public MusicBarTickRunnable(MusicBar2 musicBar) {
		this.musicBar = musicBar;
	}

	@Override
	public void run() {
		try {
			if (MusicBar2.getPlayState(musicBar) == PlaybackCommand.Play)
				MusicBar2.tickPlay(musicBar);
			else if (MusicBar2.getPlayState(musicBar) == PlaybackCommand.Rewind)
				MusicBar2.tickSeek(musicBar);
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}
}
