/*
 * Abstract Android service that plays songs from PlaylistManager's playlist through one static
 * MediaPlayer shared by every instance. Start intents go from onStartCommand to processIntent,
 * which parks them in pendingIntents while a track is retrieving or preparing, or before the
 * playlist has loaded, and hands the rest to the subclass's handleAction. playTrack records the
 * wanted state in pendingState and prepares asynchronously; onPrepared then saves the track to
 * preferences, applies that state and replays parked intents. Completion posts a NextTrackTask
 * that advances through playOrAdvance and getNextIndex, while subclasses supply volume, pausing,
 * seeking, starting and release.
 */
package app.playback.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import app.audio.AudioFocusCallback;
import app.audio.AudioFocusHandler;
import app.audio.BoundedIntQueue;
import app.audio.RemoteControl;
import app.audio.RemoteControlReflection;
import app.audio.RemoteControlRegistrar;
import app.common.adapter.AppUtils;
import app.model.Song;
import app.music.AntiquityLog;
import app.music.shuffle.ShuffledIndexSource;
import app.notification.NotificationController;
import com.app.service.broadcast.BroadcastActions;
import app.playback.state.AudioFocusState;
import app.playback.state.PauseReason;
import app.playback.state.PlaybackState;
import app.prefs.ImpressionPrefs;
import app.prefs.SettingsPrefs;
import app.music.queue.PlaylistManager;

import com.syterel.mediaservice.MediaIntentReceiver;

import java.util.ArrayList;
import java.util.LinkedList;

/** Implement and override the various units to get a desired service for playback. */
public abstract class MediaPlaybackService
	extends Service
	implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
	AudioFocusCallback
{
	/**
	 * Static, so the player and its listeners are shared by all instances; prepareMediaPlayer
	 * creates it when null and otherwise resets it for reuse.
	 */
	public static MediaPlayer mediaPlayer;
	
	// Shared between all!
	public static LinkedList<Intent> pendingIntents;
	/**
	 * onPrepared adds each prepared track's mediaId here, but only while rememberQueue is set.
	 */
	public static BoundedIntQueue trackIdQueue;
	public static Song currentTrack;
	/**
	 * State requested by playTrack; it is not applied until onPrepared runs.
	 */
	public static PlaybackState pendingState;

	/**
	 * Loaded from the shuffle setting in startPlaybackService; it only gates recording into
	 * trackIdQueue.
	 */
	public boolean rememberQueue;
	/**
	 * Player volume that applyVolume uses when focus is held, derived through AppUtils.volumeCurve
	 * from the saved volume setting.
	 */
	public float defaultVolume;
	/**
	 * Set by setDucked; while true, previousVolume holds the volume to restore.
	 */
	public boolean ducked;
	public float previousVolume;
	/**
	 * While false, processIntent parks everything but STOP and EXIT until a PLAYLIST_LOADED action
	 * arrives, unless a playlist already existed at start-up.
	 */
	public boolean playlistLoaded;
	public AudioManager audioManager;
	public NotificationController notifier;
	/**
	 * When true, setState changes the state without broadcasting it.
	 */
	public boolean silent;

	public ComponentName mediaButtonReceiver;

	public RemoteControl remoteControl;

	// Focus handling.
	public AudioFocusHandler audioFocusHelper = null;
	/**
	 * With no focus applyVolume pauses the player, with NoFocusCanDuck it plays at 0.1, and with
	 * Focused it uses defaultVolume.
	 */
	public AudioFocusState audioFocus = AudioFocusState.NoFocusNoDuck;
	/**
	 * setState moves the replaced state into previousState, and resumePlayback reads it to leave
	 * Waiting.
	 */
	public PlaybackState state, previousState;
	/**
	 * Counts replays of a hidden track in playOrAdvance; onPrepared resets it to 0 for each new
	 * track.
	 */
	public int pauseCounter = 0;

	public MediaPlaybackService()
	{
		super();
		@SuppressWarnings("unused")
		PauseReason pauseReason = PauseReason.UserRequest;
		audioFocus = AudioFocusState.NoFocusNoDuck;
		audioFocusHelper = null;
		pauseCounter = 0;
		playlistLoaded = false;
		ducked = false;
		previousVolume = 0.0f;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Start-up failures are logged rather than thrown, so the service is still created.
		try
		{
			startPlaybackService();
		}
		catch (Exception exc)
		{
			AntiquityLog.logException("MediaPlayerServiceBase", exc);
		}
	}
	
	/**
	 * Every change keeps the prior state and, unless silent is set, broadcasts the new one.
	 */
	public void setState(PlaybackState newState)
	{
		previousState = this.state;
		this.state = newState;
		
		if (!silent)
			AppUtils.broadcastServiceState(this, state);
	}
	
	public PlaybackState getState()
	{
		return state;
	}

	/**
	 * Initializes the playback state and the subsystems of the service.
	 */
	private void startPlaybackService()
	{
		// Both states start as NotAssigned, which togglePlayback and resumePlayback treat like
		// Stopped.
		state = previousState = PlaybackState.NotAssigned;
		notifier = new NotificationController();
		if (!notifier.started)
			notifier.start(this, state, currentTrack);
		
		rememberQueue = SettingsPrefs.isShuffle();
		SettingsPrefs.isContinuous();
		defaultVolume = AppUtils.volumeCurve(SettingsPrefs.getVolume());
		// These queues are static, so each new service instance replaces the ones left by the
		// last.
		pendingIntents = new LinkedList<Intent>();
		trackIdQueue = new BoundedIntQueue();

		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		SettingsPrefs.isFeatureDisabled();
		// A saved mute setting starts the service ducked, at volume 0.
		if (SettingsPrefs.isVolumeMute())
			setDucked(true);

		@SuppressWarnings("unused")
		final int apiLevel = Build.VERSION.SDK_INT;
		// The handler receives focus changes and calls back into this service as its
		// AudioFocusCallback.
		audioFocusHelper = new AudioFocusHandler(getApplicationContext(), this);

		mediaButtonReceiver = new ComponentName(this, MediaIntentReceiver.class);

		// If the playlist is already in memory, intents need not wait for PLAYLIST_LOADED.
		playlistLoaded = (PlaylistManager.playlist != null);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; clients drive the service only through start intents.
		return null;
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		// A Waiting state is turned into a pause before the requested state is applied.
		if (state == PlaybackState.Waiting)
			pausePlayback();
		
		if (currentTrack != null && rememberQueue)
			trackIdQueue.offer(currentTrack.mediaId);

		// Tells local listeners which track is now loaded and that its position is 0.
		Intent trackInfo = AppUtils.makeBroadcastIntent("broadcasting.TRACK_INFO");
		trackInfo.putExtra("KEY_TRACK_INFO", currentTrack);
		LocalBroadcastManager.getInstance(this).sendBroadcast(trackInfo);
		AppUtils.broadcastTrackPosition(this, 0);

		// Remember the track for the next session.
		long musicId = ImpressionPrefs.trackMusicId = currentTrack.mediaId;
		ImpressionPrefs.trackMusicIdLoaded = true;
		SharedPreferences.Editor musicIdEditor = ImpressionPrefs.preferences.edit();
		musicIdEditor.putLong("TrackMusicId", musicId);
		musicIdEditor.apply();

		// The playlist index (see currentIndex) is what restorePlaybackState reads back.
		int orderId = ImpressionPrefs.trackOrderId = currentTrack.playlistIndex;
		ImpressionPrefs.trackOrderIdLoaded = true;
		SharedPreferences.Editor orderIdEditor = ImpressionPrefs.preferences.edit();
		orderIdEditor.putInt("TrackOrderId", orderId);
		orderIdEditor.apply();

		// Resetting the saved position makes applyVolume and restorePlaybackState treat the new
		// track as starting at 0.
		ImpressionPrefs.setTrackPosition(0);
		
		pauseCounter = 0;// Reset.

		// The state requested in playTrack takes effect only here, after preparation, not when
		// playTrack returns.
		setState(pendingState);
		// Playing refreshes the notification, sets the volume by focus and starts the player;
		// Paused only refreshes the notification and calls the partial form of releasePlayer.
		if (state == PlaybackState.Playing)
		{
			notifier.start(this, state, currentTrack);
			applyVolume();
			// The vinyl noise starts once the duration is known, so the ending noise is timed too.
			startPlayback();
			if (remoteControl != null)
				remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		}
		else if (this.state == PlaybackState.Paused)
		{
			notifier.start(this, state, currentTrack);
			releasePlayer(false);
		}
		// Intents parked during preparation are replayed now that the state has left Preparing.
		playPendingIntents();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			// Null intents, intents without an action and the keep-alive action are accepted but
			// do nothing.
			boolean isValid = intent != null && intent.getAction() != null
					&& !intent.getAction().equals(BroadcastActions.withPrefix("KEEP_ALIVE"));

			if (isValid)
				processIntent(intent);
		}
		catch (Exception exc)
		{
			AntiquityLog.logException("MediaPlayerServiceBase", exc);
		}
		// If the system kills the service, it is not restarted with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onCompletion(MediaPlayer player)
	{
		AppUtils.broadcastAction(this, "broadcasting.TRACK_COMPLETED");
		// The advance runs one second later on a Handler bound to the calling thread's looper, so
		// a pause that arrives in between still applies.
		new Handler().postDelayed(new NextTrackTask(this), 1000);
	}

	/**
	 * Performs next track.
	 */
	public static void performAdvance(MediaPlaybackService service)
	{
		// A pause that came after the track ended (the sleep timer's "wait till the track ends") holds.
		if (service.state == PlaybackState.Playing)
			service.playOrAdvance();
	}
	
	/**
	 * Runs after a track completes. It replays a hidden track once, otherwise moves to the index
	 * from getNextIndex, and pauses at the end of a non-continuous playlist.
	 */
	public final void playOrAdvance()
	{
		if (currentTrack != null)
		{
			// A hidden track is replayed once from the start before advancing.
			if (currentTrack.hidden && pauseCounter == 0)
			{
				pauseCounter++;
				// The state is set directly, without a broadcast, so resumePlayback takes its
				// Paused branch and restarts the same player; the next completion finds
				// pauseCounter at 1 and advances.
				state = PlaybackState.Paused;
				seekPlayer(0);
				resumePlayback();
				return;
			}
			pauseCounter = 0;
		}

		// With no current track currentIndex gives -1, which getNextIndex maps to -1, so playback
		// pauses.
		int result = getNextIndex(currentIndex());
		if (result != -1)
		{
			currentTrack = getTrack(result);
			if (currentTrack != null)
				playTrack(currentTrack, PlaybackState.Playing);
		}
		else
			pausePlayback();
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra)
	{
		try
		{
			Toast.makeText(getApplicationContext(), "Media player error! Resetting.", Toast.LENGTH_SHORT).show();
			AntiquityLog.logError("MediaPlayerServiceBase",
					"Error: what=" + String.valueOf(what) + ", extra=" + String.valueOf(extra));

			setState(PlaybackState.Stopped);
			releasePlayer(true);
			releaseAudioFocus();
		}
		catch (Exception exc)
		{
			AntiquityLog.logErrorWithThrowable("MediaPlayerServiceBase", "Exception was thrown on onError", exc);
		}
		// True marks the error as handled, so MediaPlayer does not also report completion.
		return true;
	}

	@Override
	public void onFocusGained()
	{
		// Regaining focus restores the volume only when playback is meant to be running.
		audioFocus = AudioFocusState.Focused;
		if (state == PlaybackState.Playing)
			applyVolume();
	}

	public final int currentIndex()
	{
		// Index into PlaylistManager.playlist stored on the song, or -1 with no current track.
		return (currentTrack != null)? currentTrack.playlistIndex : -1;
	}

	public final void applyVolume()
	{
		// Needs mediaPlayer to exist. Without focus the player is paused rather than silenced;
		// otherwise it sets the volume and starts the player if it is not running.
		if (audioFocus == AudioFocusState.NoFocusNoDuck)
		{
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
		}
		else
		{
			float volume = (audioFocus == AudioFocusState.NoFocusCanDuck) ? 0.1f : defaultVolume;
			mediaPlayer.setVolume(volume, volume);
			
			int trackPosition = ImpressionPrefs.getTrackPosition();
			// A saved position within 10 of duration counts as finished: with duration 200000,
			// position 199995 restarts from 0.
			boolean rewind = (currentTrack != null) && trackPosition >= (currentTrack.duration - 10);
			if (rewind)
				this.seekPlayer(0);
			
			if (!mediaPlayer.isPlaying())
				mediaPlayer.start();
		}
	}

	/**
	 * Ducking here mutes through the subclass's setVolume: true saves defaultVolume and sets 0,
	 * and false restores the saved value. A repeated call with the same value does nothing.
	 */
	public final void setDucked(boolean ducked)
	{
		if (ducked)
		{
			if (!this.ducked)
			{
				this.ducked = true;
				previousVolume = defaultVolume;
				setVolume(0);
			}
		}
		else
		{
			if (this.ducked)
			{
				setVolume(previousVolume);
				this.ducked = false;
			}
		}
	}

	/**
	 * Returns the index after initial, or -1. In shuffle mode it defers to the shared shuffler and
	 * stops at its last position unless continuous. Otherwise, with 5 tracks, initial 2 gives 3,
	 * and initial 4 gives 0 if continuous, else -1.
	 */
	public final int getNextIndex(int initial)
	{
		int result = -1;
		// The playlist and shuffler come from PlaylistManager's shared playback state, not from
		// this service.
		app.music.queue.PlaybackState queue = PlaylistManager.playbackState;
		ArrayList<?> tracks = queue.playlist;

		if (tracks != null && initial != -1)
		{
			int size = tracks.size();
			if (size > 0)
				if (SettingsPrefs.isShuffle())
				{
					ShuffledIndexSource shuffler = queue.shuffler;
					boolean isLast = shuffler.position == shuffler.order.size() - 1;
					result = (isLast && !SettingsPrefs.isContinuous()) ? -1 : shuffler.next();
				}
				else if (initial >= size - 1)
					result = (SettingsPrefs.isContinuous()) ? 0 : -1;
				else
					result = initial + 1;
		}

		return result;
	}

	public abstract void setVolume(float volume);

	/**
	 * Handles basic actions.
	 * 
	 * @param intent
	 *           The incoming request.
	 * @param action
	 *           Action without its prefix.
	 */
	public abstract void handleAction(Intent intent, String action);
	
	/**
	 * A fresh service first restores the saved track. NotAssigned is accepted here, unlike in
	 * playPrevious, so Next works before anything has played. The current state is passed on, so a
	 * paused service moves to the next track still paused.
	 */
	public void playNext()
	{
		restorePlaybackState();
	
		if (state == PlaybackState.Waiting)
			pausePlayback();
	
		boolean positive = state == PlaybackState.Playing
			|| state == PlaybackState.Paused
			|| state == PlaybackState.NotAssigned;
	
		if (positive)
		{
			int result = getNextIndex(currentIndex());
	
			if (result != -1)
			{
				currentTrack = getTrack(result);
				if (currentTrack != null)
				{
					requestAudioFocus();
					playTrack(currentTrack, state);
				}
			}
		}
	}
	
	/**
	 * Restores saved playling track from previous session.
	 */
	public void restorePlaybackState()
	{
		// Runs only while nothing is loaded, and saved ids of -1 mean there is no saved track. The
		// saved playlist index picks the song, and a positive saved position is sought on the
		// player.
		if (PlaylistManager.playlist != null && currentTrack == null)
		{
			int order = ImpressionPrefs.getTrackOrderId();
			long mediaTrack = ImpressionPrefs.getTrackMusicId();
	
			if (order != -1 && mediaTrack != -1)
			{
				currentTrack = getTrack(order);
				if (currentTrack != null)
				{
					int position = ImpressionPrefs.getTrackPosition();
					if (position > 0)
						seekPlayer(position);
				}
			}
		}
	}
	
	/**
	 * A queue that no longer holds the current track (the library's Play replaced it with copies)
	 * plays from its start; an edit that keeps the current track (removing other rows) goes on.
	 */
	public void onPlaylistUpdated()
	{
		ArrayList<Song> playlist = PlaylistManager.playlist;
		if (playlist != null && !playlist.contains(currentTrack))
			playFromStart();
	}
	
	/**
	 * Plays the previous track.
	 */
	public void playPrevious()
	{
		// Uses the same state rules as playNext, but without restoring a saved track, so from
		// NotAssigned or Stopped it does nothing.
		int result = -1;
		if (state == PlaybackState.Waiting)
			pausePlayback();
	
		boolean positive = state == PlaybackState.Playing || state == PlaybackState.Paused;
		if (positive)
		{
			result = getPreviousIndex(currentIndex());
			if (result != -1)
			{
				currentTrack = getTrack(result);
				if (currentTrack != null)
				{
					requestAudioFocus();
					playTrack(currentTrack, state);
				}
			}
		}
	}
	
	public void playOrRestartPrevious()
	{
		if (state == PlaybackState.Waiting)
			pausePlayback();
	
		boolean positive = state == PlaybackState.Playing || state == PlaybackState.Paused;
	
		if (positive)
			// Past the first ten seconds the current track restarts instead.
			if (mediaPlayer.getCurrentPosition() > 10000)
			{
				// After the restart, the new position and the unchanged state are broadcast so
				// listeners refresh.
				mediaPlayer.seekTo(0);
				AppUtils.broadcastTrackPosition(this, mediaPlayer.getCurrentPosition());
				AppUtils.broadcastServiceState(this, state);
			}
			else
				playPrevious();
	}
	
	public void resumePlayback()
	{
		// Waiting falls back to the state it replaced before the branches below are chosen.
		if (state == PlaybackState.Waiting)
			state = previousState;
	
		// From Stopped or NotAssigned the current track is prepared from scratch, after a fresh
		// start the saved one; with neither, playTrack does nothing.
		if (state == PlaybackState.Stopped || state == PlaybackState.NotAssigned)
		{
			restorePlaybackState();
			requestAudioFocus();
			startPlayback();
			playTrack(currentTrack, PlaybackState.Playing);
		}
		else if (state == PlaybackState.Paused)
		{
			// From Paused the prepared player resumes in place. The remote control is updated, or
			// created if none exists yet.
			requestAudioFocus();
			startPlayback();
			setState(PlaybackState.Playing);
			notifier.start(this, state, currentTrack);
			applyVolume();
	
			if (this.remoteControl != null)
				remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			else
				setUpRemoteControl(currentTrack);
		}
	}
	
	public void pausePlayback()
	{
		// Passes false as callerBusy; what that changes is up to the subclass.
		onPauseRequested(false);
	}
	
	/**
	 * Plays the first track of the playlist.
	 */
	public void playFromStart()
	{
		// Active playback is paused first so that, once the subclass has paused it, the check
		// below lets the restart through.
		if (this.state == PlaybackState.Playing || this.state == PlaybackState.Waiting)
			pausePlayback();
	
		if (state == PlaybackState.Paused || state == PlaybackState.Stopped
				|| state == PlaybackState.NotAssigned)
			if (PlaylistManager.playlist != null && PlaylistManager.playlist.size() > 0)
			{
				// An empty playlist or a null first entry leaves playback unchanged.
				Song picked = PlaylistManager.playlist.get(0);
				if (picked != null)
				{
					currentTrack = picked;
					requestAudioFocus();
					playTrack(currentTrack, PlaybackState.Playing);
				}
			}
	}
	
	public void togglePlayback()
	{
		// Restoring first lets a toggle right after start-up resume the saved track.
		restorePlaybackState();
	
		// Every other state, including Waiting, Preparing and Retrieving, counts as active and is
		// paused.
		if (state == PlaybackState.Paused || state == PlaybackState.Stopped
			|| state == PlaybackState.NotAssigned)
			resumePlayback();
		else
			pausePlayback();
	}
	
	/**
	 * Previous index.
	 * 
	 * @param initial
	 *           Current track index.
	 * @return Previous track index, or -1.
	 */
	private int getPreviousIndex(int initial)
	{
		// Mirrors getNextIndex. In shuffle mode it steps the shuffler back unless it is at
		// position 0 and not continuous; otherwise index 0 wraps to size - 1 (4 for 5 tracks) only
		// when continuous.
		int result = -1;
		app.music.queue.PlaybackState queue = PlaylistManager.getPlaybackState();
		ArrayList<?> tracks = queue.playlist;
		if (tracks != null && initial != -1)
		{
			int size = tracks.size();
			if (size > 0)
				if (SettingsPrefs.isShuffle())
				{
					ShuffledIndexSource shuffler = queue.shuffler;
					boolean isFirst = shuffler.position == 0;
					result = (isFirst && !SettingsPrefs.isContinuous()) ? -1 : shuffler.previous();
				}
				else
				{
					if (initial == 0)
						result = (SettingsPrefs.isContinuous()) ? size - 1 : -1;
					else
						result = initial - 1;
				}
		}
		return result;
	}
	
	/**
	 * Obtain selected track.
	 * 
	 * @param index
	 *           Most likely the position on playlist.
	 * @return Track in playlist by position.
	 */
	public final Song getTrack(int index)
	{
		Song result = null;
		ArrayList<Song> playlist = PlaylistManager.playlist;
		if (playlist != null)
		{
			int size = playlist.size();
			// Out-of-range indexes, including -1, give null rather than throwing.
			if (index >= 0 && index < size)
				result = playlist.get(index);
		}
		return result;
	}
	
	/**
	 * Attempts to acquire audio focus.
	 */
	public void requestAudioFocus()
	{
		// Skipped when focus is already held; focus counts as held only when the system grants the
		// request.
		if (audioFocus != AudioFocusState.Focused && audioFocusHelper != null
			&& audioFocusHelper.audioManager.requestAudioFocus(audioFocusHelper, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			audioFocus = AudioFocusState.Focused;
	}
	
	/**
	 * Abandons audio focus.
	 */
	public void releaseAudioFocus()
	{
		// Focus is marked lost only when abandoning it succeeds.
		if (audioFocus == AudioFocusState.Focused && audioFocusHelper != null
			&& audioFocusHelper.audioManager.abandonAudioFocus(audioFocusHelper)
				== AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			audioFocus = AudioFocusState.NoFocusNoDuck;
	}
	
	/**
	 * Called by playTrack for each new track and by resumePlayback when no control exists. With
	 * notification controls enabled it registers the media-button receiver, creates the
	 * RemoteControl once, marks it playing and sets album, title and duration; otherwise it stops
	 * and drops any existing control.
	 */
	public final void setUpRemoteControl(Song play)
	{
		try
		{
			if (SettingsPrefs.isNotificationControls())
			{
				RemoteControlRegistrar.registerComponent(audioManager, mediaButtonReceiver);
				if (remoteControl == null)
				{
					Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
					intent.setComponent(mediaButtonReceiver);
					// Media-button presses reach MediaIntentReceiver through this broadcast
					// PendingIntent.
					remoteControl = new RemoteControl(
						PendingIntent.getBroadcast(this, 0, intent, 0));
	
					// Registered through reflection where the platform offers it.
					if (RemoteControlReflection.supported)
					{
						try
						{
							RemoteControlReflection.registerMethod.invoke(audioManager,
								remoteControl.remoteControlClient);
						}
						catch (Exception exc)
						{
							// A failed reflective registration is only logged; the control is
							// still used.
							AntiquityLog.logErrorWithThrowable("RemoteControlHelper", exc.getMessage(), exc);
						}
					}
				}
				remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
				remoteControl.setTransportControls(
					RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
						RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
						RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
						RemoteControlClient.FLAG_KEY_MEDIA_STOP |
						RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
	
				RemoteControl.MetadataEditor controlEditor = remoteControl.editMetadata(true);
				controlEditor.putValue(MediaMetadataRetriever.METADATA_KEY_ALBUM, play.album);
				controlEditor.putValue(MediaMetadataRetriever.METADATA_KEY_TITLE, play.name);
				controlEditor.putValue(MediaMetadataRetriever.METADATA_KEY_DURATION, play.duration);
				controlEditor.apply();
			}
			else if (remoteControl != null)
			{
				remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
				remoteControl = null;
			}
		}
		catch (Exception exc)
		{
			AntiquityLog.logErrorWithThrowable("MediaPlayerServiceBase",
				"Exception was thrown on setUpRemoteControlling", exc);
		}
	}

	/**
	 * always allows a seek in any state, including Stopped and NotAssigned. Positions under 10000
	 * ms snap to 0, so 7000 seeks to the start while 12000 is kept; the result tells whether a
	 * seek was issued.
	 */
	public boolean seek(int position, boolean always)
	{
		boolean result = false;
		
		// Positions within the first ten seconds seek to the start.
		if (position < 10000)
			position = 0;
		
		boolean positive = state == PlaybackState.Playing 
				|| state == PlaybackState.Paused 
				|| state == PlaybackState.Waiting 
				|| always;

		if (positive)
		{
			mediaPlayer.seekTo(position);
			AppUtils.broadcastTrackPosition(this, mediaPlayer.getCurrentPosition());
			result = true;
		}
		return result;
	}
	
	/**
	 * Prepares the given track for playback.
	 * 
	 * @param play Playable track.
	 * @param state State to apply once the track is prepared.
	 * @return Possible playback success.
	 */
	public boolean playTrack(Song play, PlaybackState state)
	{
		// Order matters. pendingState is stored and the state forced to Stopped, then set to
		// Preparing before prepareAsync, so processIntent parks intents until onPrepared applies
		// pendingState. It returns true once preparation is queued; a null song returns false, and
		// an exception is logged and returns false.
		boolean result = false;
		if (play != null)
		{
			try
			{
				pendingState = state;
				this.state = PlaybackState.Stopped;
				releasePlayer(false);
				
				// Playback.
				prepareMediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// setDataSource needs the fresh or reset player that prepareMediaPlayer leaves.
				mediaPlayer.setDataSource(this.getApplicationContext(), play.getContentUri());
				
				this.state = PlaybackState.Preparing;
				this.notifier.start(this, this.state, currentTrack);
				this.setUpRemoteControl(play);
				
				mediaPlayer.prepareAsync();
				result = true;
			}
			catch (Exception exc)
			{
				AntiquityLog.logErrorWithThrowable("MediaPlayerServiceBase", "Exception caused playing song", exc);
			}
		}
		return result;
	}

	/**
	 * Processes incoming intents.
	 * 
	 * @param intent Incoming commands.
	 */
	public final void processIntent(Intent intent)
	{
		// STOP and EXIT always run at once; other actions wait while a track is retrieved or
		// prepared, or until the playlist is loaded.
		String action = BroadcastActions.stripPrefix(intent.getAction());
		final boolean postponed = !action.equals("STOP")
				&& !action.equals("EXIT")
				&& (state == PlaybackState.Retrieving
					|| state == PlaybackState.Preparing
					|| !playlistLoaded);

		// PLAYLIST_LOADED is consumed here and never reaches handleAction.
		if (action.equals("PLAYLIST_LOADED"))
		{
			playlistLoaded = true;
			playPendingIntents();
		}
		else if (postponed)
			pendingIntents.offerLast(intent);// Offload to pending queue.
		else
			dispatchIntent(intent);
	}

	public void dispatchIntent(Intent intent)
	{
		String action = BroadcastActions.stripPrefix(intent.getAction());
		this.handleAction(intent, action);
	}

	/**
	 * Plays all the pending intents from processing queue.
	 */
	public final void playPendingIntents()
	{
		// The size is read first so that intents parked again by processIntent during this pass
		// wait for the next pass instead of looping forever.
		int size = pendingIntents.size();
		for (int i = 0; i < size; i++)
		{
			Intent pending = pendingIntents.pollFirst();
			processIntent(pending);
		}
	}

	public abstract void onPauseRequested(boolean callerBusy);
	public abstract void onPlayerReleased();

	public abstract void startPlayback();
	/**
	 * Creates the shared player once, with a partial wake lock and this service as its prepared,
	 * completion and error listener, then reports its audio session. An existing player is only
	 * reset for the next data source.
	 */
	public void prepareMediaPlayer()
	{
		if (mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			
			this.onAudioSessionId(mediaPlayer.getAudioSessionId());
			broadcastSessionId();
		}
		else
			mediaPlayer.reset();
	}

	public abstract void stopPlayback(boolean hideNotification);
	public abstract void onAutoPause();

	public abstract void releasePlayer(boolean fully);
	public abstract void onAudioSessionId(int value);
	public abstract boolean seekPlayer(int seekPosition);

	/**
	 * Does nothing while no player exists.
	 */
	public final void broadcastSessionId()
	{
		if (mediaPlayer != null)
		{
			int id = mediaPlayer.getAudioSessionId();
			Intent sessionId = AppUtils.makeBroadcastIntent("broadcasting.SERVICE_SESSION_ID");
			sessionId.putExtra("KEY_SERVICE_SESSION_ID", id);
			LocalBroadcastManager.getInstance(this).sendBroadcast(sessionId);
		}
	}
}
