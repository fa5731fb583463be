/*
 * Plays vinyl noise clips from the app assets in step with a track, where a clip covers either the
 * first 14000 ms or the last 14000 ms of a track whose duration is given in ms. playNoise picks
 * one of four random clips, and prepareAndPlay loads it into the shared MediaPlayer, applies the
 * volume and calls seekAndResume. seekAndResume maps the track position into the clip and, for the
 * beginning clip, schedules a timer that switches to the ending clip. Every public method except
 * onCompletion and the constructor is synchronized on the instance, as is the timer task.
 */
package app.audio.effects;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import app.contract.Disposable;
import app.music.AntiquityLog;
import app.playback.state.PlaybackState;
import app.settings2.UserSettings;
import app.turntable.options.SoundLevel;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SoundEffectPlayer implements Disposable, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	/**
	 * Runs on the Timer thread under the player's lock; it drops the timer that fired it, then
	 * starts the ending clip at its first position, duration - 14000.
	 */
	private class NoiseTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			synchronized (SoundEffectPlayer.this)
			{
				try
				{
					cancelTimer();
					playNoise(NoiseMode.NoiseAtEnding,
							duration - 14000,
							duration);
				}
				catch (Exception e)
				{
					AntiquityLog.logException(TAG, e);
				}
			}
		}
	}

	private static final String TAG = "SoundEffectPlayer";

	float volume;
	int duration;
	Timer timer;
	Context context;
	AssetManager assets;
	PlayerState state = PlayerState.NotAssigned;
	NoiseMode noiseMode = NoiseMode.NotAssigned;
	/**
	 * Static, so all instances share one MediaPlayer, while state, mode, volume and timer are per
	 * instance.
	 */
	private static MediaPlayer player;

	private String formatFileName(String format)
	{
		Random random = new Random();
		// Picks 1 to 4, so "%02d" yields 01 to 04, giving names such as noise-ending-03.mp3.
		int digit = random.nextInt(4) + 1;
		String result = String.format(format, digit);
		return result;
	}

	private void cancelTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	public synchronized void playNoise(NoiseMode mode, int position, int duration)
	{
		// Duration and mode are stored before the range checks, so they change even when nothing
		// is played.
		this.duration = duration;
		noiseMode = mode;

		String pattern;
		if (mode == NoiseMode.NoiseAtBeginnig)
		{
			if (position < 0 || position >= 14000)
				return;
			pattern = "noise/noise-beginning-%02d.mp3";
		}
		else
		{
			// Any other mode, or a position outside the last 14000 ms, returns; with duration
			// 200000 the window is 186000 to 199999.
			if (mode != NoiseMode.NoiseAtEnding || position < duration - 14000 || position >= duration)
				return;
			pattern = "noise/noise-ending-%02d.mp3";
		}

		String file = formatFileName(pattern);
		prepareAndPlay(file, position, duration);
	}

	public synchronized void setVolume(float volume)
	{
		this.volume = volume;
		if (player != null)
		{
			float finalVolume = 0;

			// The noise level picks a factor, and levels without a case, such as Disable, leave 0.
			// Medium at volume 0.5 gives 0.17 × 0.5 = 0.085.
			switch (UserSettings.getVinylNoiseLevel())
			{
				case Quiet:
					finalVolume = .08f;
					break;
				case Medium:
					finalVolume = .17f;
					break;
				case Loud:
					finalVolume = .27f;
					break;
				case ExtraLoud:
					finalVolume = .4f;
					break;
			}

			finalVolume *= volume;
			player.setVolume(finalVolume, finalVolume);
		}
	}

	@Override
	public synchronized void dispose()
	{
		if (player != null)
		{
			player.reset();
			player.release();
			player = null;
		}
		cancelTimer();
	}

	public synchronized void seekAndResume(int position, int duration, PlaybackState expectedState)
	{
		if (UserSettings.getVinylNoiseLevel() == SoundLevel.Disable)
			return;

		this.duration = duration;

		if (player == null)
			return;

		switch (state)
		{
			case Playing:
			case Paused:
			case Prepared:
				break;
			default:
				return;
		}

		if (noiseMode == NoiseMode.NoiseAtEnding)
		{
			// Converts track time to clip time: duration 200000 and position 190000 give 4000 ms
			// into the ending clip.
			position += 14000 - duration;
		}

		if (position >= 0 &&
				position < player.getDuration())
		{
			player.seekTo(position);
			switch (state)
			{
				case Paused:
				case Prepared:
				{
					// A paused or prepared clip starts only when the track is expected to play; a
					// playing clip keeps going.
					if (expectedState == PlaybackState.Playing)
					{
						player.start();
						state = PlayerState.Playing;
					}
					break;
				}
			}
		}

		if (noiseMode == NoiseMode.NoiseAtBeginnig &&
				(expectedState == PlaybackState.Playing ||
						state == PlayerState.Prepared))
		{
			// This is the delay to the start of the ending window: duration 200000 and position
			// 5000 give 181000 ms, so the timer fires at track time 186000.
			long delay = duration - position - 14000;
			try
			{
				cancelTimer();
				if (UserSettings.getVinylNoiseLevel() != SoundLevel.Disable &&
						delay > 0)
				{
					timer = new Timer();
					timer.schedule(new NoiseTimerTask(), delay);
				}
			}
			catch (Exception e)
			{
				AntiquityLog.logException(TAG, e);
			}
		}
	}

	public synchronized void prepareAndPlay(String path, int position, int duration)
	{
		if (UserSettings.getVinylNoiseLevel() == SoundLevel.Disable)
			return;

		try
		{
			// The player is created once, with a partial wake lock and this object as completion
			// and error listener; later calls reset it for reuse.
			if (player == null)
			{
				player = new MediaPlayer();
				player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
			}
			else
			{
				player.reset();
			}

			AssetFileDescriptor afd = assets.openFd(path);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();

			state = PlayerState.Prepared;
		}
		catch (Exception e)
		{
			AntiquityLog.logErrorWithThrowable(TAG, "Exception was thrown on createPlayerIfNeeded", e);
			// On failure the reference is dropped, and the volume and seek steps below are
			// skipped.
			player = null;
		}
		if (player != null)
		{
			setVolume(this.volume);
			seekAndResume(position, duration, PlaybackState.Playing);
		}
	}

	public synchronized void stop()
	{
		if (player != null &&
				(state == PlayerState.Playing ||
						state == PlayerState.Paused))
		{
			cancelTimer();
			player.stop();
			state = PlayerState.Stopped;
		}
	}

	public synchronized void pausePlayback(boolean cancelTimer)
	{
		if (player != null &&
				state == PlayerState.Playing)
		{
			if (cancelTimer)
				cancelTimer();
			player.pause();
			state = PlayerState.Paused;
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0)
	{
		// Pauses without cancelling the timer, so the ending clip can still start after the
		// beginning clip finishes.
		pausePlayback(false);

	}

	@Override
	public synchronized boolean onError(MediaPlayer arg0, int arg1, int arg2)
	{
		try
		{
			AntiquityLog.logError(TAG, "Media player error! Resetting");
			dispose();
			state = PlayerState.NotAssigned;
		}
		catch (Exception e)
		{
			AntiquityLog.logErrorWithThrowable(TAG, "Exception was thrown on onError", e);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	public SoundEffectPlayer(Context context, AssetManager assets)
	{
		this.context = context;
		this.assets = assets;
	}
}
