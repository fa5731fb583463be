/*
 * Runs the sleep timer on a java.util.Timer and carries out its ending. The ending either pauses
 * at once, fades the volume out first, or waits for the current track to finish by listening to
 * service events. start cancels any previous schedule and listener registration before scheduling
 * again. Volume changes go through AppUtils.applyRate, and restoreVolume resets the sleep timing
 * setting to Disabled. Timer tasks run on the Timer's own thread.
 */
package app.catalog;

import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.music.AntiquityLog;
import app.playback.state.PlaybackState;
import app.prefs.SettingsPrefs;
import app.locator.ServiceLocator;
import com.app.service.broadcast.ServiceEvents;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SleepTimer
		implements Disposable, ServiceEvents.ServiceStateListener, ServiceEvents.TrackCompletedListener
{
	//
	// OTHER FIELDS
	//

	public float startVolume;
	/**
	 * Holds the current schedule. cancelTimer clears it, and finish may replace it with a fade
	 * schedule.
	 */
	public Timer timer;

	//
	// INNER CLASSES
	//

	private class SleepTask extends TimerTask
	{
		/**
		 * Fires once when the delay ends and hands the saved volume to finish as the level to
		 * restore.
		 */
		@Override
		public void run()
		{
			try
			{
				final float volume = SettingsPrefs.getVolume();
				finish(volume, false);
			} catch (Exception e)
			{
				AntiquityLog.logException("SleepTimer", e);
			}
		}

		/**
		 * Unless finalize is set, wait-till-end registers for events while playing and restores
		 * the volume at once otherwise. Fading out schedules FadeOutTask after 100 ms, then every
		 * 150 ms. finalize set, or neither option, pauses immediately.
		 */
		public void finish(final float volume, final boolean finalize)
		{
			// The subclasses also call this from inside a running timer, so their schedule stops
			// before the next one is chosen.
			cancelTimer();

			if (!finalize)
			{
				if (SettingsPrefs.isSleepTimerWaitTillEnd())
				{
					if (ServiceEvents.serviceState == PlaybackState.Playing)
					{
						startVolume = volume;
						register();
					} else
					{
						restoreVolume(volume);
					}

					return;
				}

				if (SettingsPrefs.isSleepTimerFadingOut())
				{
					timer = new Timer();
					timer.schedule(new FadeOutTask(volume), 100, 150);
					return;
				}
			}

			pause(volume);
		}
	}

	private class FadeOutTask extends SleepTask
	{
		public float finalVolume;
		public int tick = 0;
		/**
		 * Shadows the outer startVolume and holds the level read on the first fade tick.
		 */
		public float startVolume;

		FadeOutTask(final float finalVolume)
		{
			super();
			this.finalVolume = finalVolume;
		}

		@Override
		public void run()
		{
			try
			{
				// 20 ticks at 150 ms make a fade of about 3 seconds, and the 21st tick finishes.
				final int durationTicks = 20;
				if (++tick <= durationTicks)
				{
					float volume;

					if (tick == 1)
						startVolume = SettingsPrefs.getVolume();

					// The tick fraction is looked up on a curve whose weights fall from 1 to 0,
					// slowly at first and steeply near the end. Example: tick 10 gives 0.5, the
					// table entry with weight .797, so the volume is about 80% of the start.
					final float deltaNorm = tick / (float) durationTicks;
					final double[] params = { 0, .1, .2, .3, .4, .5, .6, .7, .8, .9, 1 };
					final double[] weights = { 1, .984, .956, .916, .864, .797, .713, .608, .473, .29, 0 };
					final double interpolatedNorm = ServiceLocator.interpolate(Math.abs(deltaNorm), params, weights);
					volume = startVolume * (float) interpolatedNorm;

					if (volume >= 0)
					{
						AppUtils.applyRate(volume);
					}
				} else
				{
					// finalize true skips the mode choice, so finish pauses and restores
					// finalVolume, the level saved before fading.
					finish(finalVolume, true);
				}
			} catch (Exception e)
			{
				AntiquityLog.logException("SleepTimer", e);
			}
		}

	}

	private class FadeInTask extends SleepTask
	{
		public float peakVolume;
		public float stepSize;
		public int tick = 0;

		@Override
		public void run()
		{
			try
			{
				// Applies 49 volume steps, and the 50th tick hands over to finish.
				final int durationTicks = 50;
				if (++tick < durationTicks)
				{
					float volume;

					final float savedVolume = SettingsPrefs.getVolume();

					if (tick == 1)
					{
						peakVolume = savedVolume;
						final float divider = 2;
						// Example: a saved volume of 0.8 gives a step of 0.8 / 2 / 50 = 0.008.
						stepSize = savedVolume / divider / durationTicks;
					}

					// Each step is taken from the value read from SettingsPrefs on this tick, not
					// from the volume applied last.
					volume = savedVolume - stepSize;

					if (volume >= 0)
					{
						AppUtils.applyRate(volume);
					}
				} else
				{
					// peakVolume, the level before stepping down, is what finish later restores.
					finish(peakVolume, false);
				}
			} catch (Exception e)
			{
				AntiquityLog.logException("SleepTimer", e);
			}
		}
	}

	//
	// METHODS
	//

	public final void register()
	{
		ServiceEvents.serviceStateListeners.add(this);
		ServiceEvents.trackCompletedListeners.add(this);
	}

	/**
	 * Removes this instance from both listener lists when they exist. Nothing happens if it was
	 * never added.
	 */
	private void unregister()
	{
		ArrayList<ServiceEvents.ServiceStateListener> playbackListeners = ServiceEvents.serviceStateListeners.items;
		if (playbackListeners != null)
			playbackListeners.remove(this);
		ArrayList<ServiceEvents.TrackCompletedListener> sessionIdListeners = ServiceEvents.trackCompletedListeners.items;
		if (sessionIdListeners != null)
			sessionIdListeners.remove(this);
	}

	public final void cancelTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Pause immediately
	 */
	public final void pause(float volume)
	{
		AppUtils.sendToService("PAUSE");
		restoreVolume(volume);
	}

	/**
	 * Sets the sleep timing preference to Disabled before reapplying the volume.
	 */
	public final void restoreVolume(float volume)
	{
		SettingsPrefs.setSleepTiming(app.types.SleepTimer.Disabled);
		AppUtils.applyRate(volume);
	}

	// The sleep timer has three modes:
	//
	// 1. Turn off the player after the current song is finished;
	// 2. Fade out the current song before stopping the playback;
	// 3. Gradually reduce the volume during the second half of the timer.
	public void start(final app.types.SleepTimer sleepTimer)
	{
		try
		{
			// Clearing the old schedule and registration first means a restart drops any pending
			// ending from an earlier start.
			cancelTimer();
			unregister();
			scheduleFade(sleepTimer);
		} catch (Exception e)
		{
			AntiquityLog.logException("SleepTimer", e);
		}
	}

	public final void scheduleFade(final app.types.SleepTimer sleepTimer)
	{
		final long delay = AppUtils.getSleepTimerMillis(sleepTimer);

		// A delay of 0 or less schedules nothing, so the timer stays cancelled.
		if (delay > 0)
		{
			timer = new Timer();

			if (SettingsPrefs.isSleepTimerDecreasing())
			{
				// Decreasing mode starts ticking halfway through. Example: a 60-minute timer ticks
				// first at 30 minutes and then every 36 s, since 1,800,000 ms / 50 = 36,000 ms.
				long fadeDuration = delay / 2;
				int durationTicks = 50;
				long fadeDelay = fadeDuration / durationTicks;
				timer.schedule(new FadeInTask(), fadeDuration, fadeDelay);
			} else
			{
				timer.schedule(new SleepTask(), delay);
			}
		}
	}

	@Override
	public void onTrackCompleted()
	{
		try
		{
			// startVolume was stored by finish when it registered to wait for the track's end.
			pause(startVolume);

			unregister();
		} catch (Exception e)
		{
			AntiquityLog.logException("SleepTimer", e);
		}
	}

	@Override
	public void onServiceState(PlaybackState serviceState)
	{
		try
		{
			// Only pause or stop ends the wait. The volume is restored without sending another
			// pause.
			final boolean stateChanged = serviceState == PlaybackState.Paused
					|| serviceState == PlaybackState.Stopped;

			if (stateChanged)
			{
				restoreVolume(startVolume);

				unregister();
			}
		} catch (Exception e)
		{
			AntiquityLog.logException("SleepTimer", e);
		}
	}

	@Override
	public void dispose()
	{
		try
		{
			// Stops any pending schedule and detaches from service events.
			cancelTimer();
			unregister();
		} catch (Exception e)
		{
			AntiquityLog.logException("SleepTimer", e);
		}
	}
}
