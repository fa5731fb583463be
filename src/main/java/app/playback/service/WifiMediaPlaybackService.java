/*
 * Adds a Wi-Fi lock to the playback service. onCreate creates the lock; playTrack acquires it
 * after a successful start when holdWifiLock is set and releases it otherwise; releasePlayer
 * always drops it. A full release also resets, releases and nulls the shared static player and
 * calls onPlayerReleased, so prepareMediaPlayer builds a new player next time.
 */
package app.playback.service;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.model.Song;
import app.music.AntiquityLog;
import com.app.service.broadcast.BroadcastActions;
import app.playback.state.PlaybackState;

public abstract class WifiMediaPlaybackService
	extends MediaPlaybackService
{
	public WifiManager.WifiLock wifiLock;
	public boolean holdWifiLock = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		try
		{
			wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.createWifiLock(WifiManager.WIFI_MODE_FULL, BroadcastActions.withPrefix("WiFi.Lock"));
		}
		catch (Exception exc)
		{
			AntiquityLog.logException("MediaPlayerServiceWiFiLock", exc);
			// A null lock turns off all lock handling below.
			wifiLock = null;
		}
	}

	@Override
	public boolean playTrack(Song play, PlaybackState pendingState)
	{
		boolean result = false;
		try
		{
			if (super.playTrack(play, pendingState))
			{
				// Wi-Fi lock is handled only after a successful start.
				if (wifiLock != null)
					if (holdWifiLock)
						wifiLock.acquire();
					else
						releaseWifiLock();
				result = true;
			}
		}
		catch (Exception exc)
		{
			AntiquityLog.logException("MediaPlayerServiceWiFiLock", exc);
		}
		return result;
	}
	
	@Override
	public void releasePlayer(boolean fully)
	{
		if (fully && mediaPlayer != null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			onPlayerReleased();
		}
		
		try
		{
			// This runs for partial releases too, so the releasePlayer(false) call inside the base
			// playTrack drops the lock before it may be taken again.
			if (wifiLock != null && wifiLock.isHeld())
				wifiLock.release();
		}
		catch (Exception exc)
		{
			AntiquityLog.logException("MediaPlayerServiceWiFiLock", exc);
		}
	}
	
	public final void releaseWifiLock()
	{
		if (wifiLock != null && wifiLock.isHeld())
			wifiLock.release();
	}
}
