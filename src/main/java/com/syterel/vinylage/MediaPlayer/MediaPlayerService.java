/*
 * Adds a sound-effect layer on top of the inherited playback service. An effect player created in
 * onCreate follows the main media player's volume, seeks, pauses and stops, and can play a noise
 * at a track's beginning or ending. handleAction dispatches incoming intent actions to the
 * playback, volume, broadcast and effect methods. Fields such as state, audioFocus, mediaPlayer,
 * currentTrack, notifier and remoteControl are inherited and shared with the base class. Most
 * effect-player calls are wrapped in a try/catch that only logs, so a failing effect does not
 * interrupt main playback.
 */
package com.syterel.vinylage.MediaPlayer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Toast;

import app.audio.effects.NoiseMode;
import app.audio.effects.SoundEffectPlayer;
import app.music.AntiquityLog;
import app.prefs.ImpressionPrefs;
import app.prefs.SettingsPrefs;
import app.playback.service.MediaPlaybackService;
import app.playback.service.WifiMediaPlaybackService;
import app.playback.state.AudioFocusState;
import app.playback.state.PlaybackState;
import app.common.adapter.AppUtils;

import com.syterel.vinylage.App;
import com.vega.stereo.R;

public class MediaPlayerService extends WifiMediaPlaybackService {

    /**
     * Stays null if construction in onCreate throws, and is set back to null in onDestroy, so
     * callers check for null before use.
     */
    public SoundEffectPlayer effectPlayer;

    @Override
    public void onCreate() {

        super.onCreate();

        try {

            // The mute setting overrides the stored default volume, so a muted app starts the
            // effects at 0.
            effectPlayer = new SoundEffectPlayer(getApplicationContext(), getAssets());
            effectPlayer.setVolume(SettingsPrefs.isVolumeMute() ? 0f : defaultVolume);

        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }
    }

    @Override
    public void setVolume(float volume) {

        // The default volume is stored even without focus, but the players are changed only while
        // focus is held. A ducked or unfocused player therefore keeps its current level here.
        this.defaultVolume = volume;

        if (audioFocus == AudioFocusState.Focused) {
            MediaPlayer player = MediaPlaybackService.mediaPlayer;
            if (player != null) {
                float currentVolume = this.defaultVolume;
                player.setVolume(currentVolume, currentVolume);
            }
        }

        try {

            if (effectPlayer != null && audioFocus == AudioFocusState.Focused)
                effectPlayer.setVolume(this.defaultVolume);

        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }
    }

    @Override
    public void onAudioSessionId(int sessionId) {

        try {

            // The cache and loader are created for each new audio session id and released again in
            // onPlayerReleased.
            App.instance.getCache().create(sessionId);
            App.instance.getLoader().create(sessionId);

        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }
    }

    @Override
    public boolean seekPlayer(int position) {

        // Returns true only when the inherited seek succeeded and the effect player exists and was
        // repositioned. A main-player seek without an effect player reports false.
        boolean completed = false;

        try {

            if (seek(position, false) && effectPlayer != null) {
                // Passes the target position, the track duration and the current state so the
                // effect player is repositioned alongside the music.
                effectPlayer.seekAndResume(position, MediaPlaybackService.mediaPlayer.getDuration(), getState());
                completed = true;
            }

        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }

        return completed;
    }

    @Override
    public void startPlayback() {

        try {
            // This override only plays the beginning noise; the track itself is not started here.
            playNoise(NoiseMode.NoiseAtBeginnig);
        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }
    }

    @Override
    public void stopPlayback(final boolean hideNotification) {

        try {
            if (effectPlayer != null) {
                // Effects are stopped first, whether or not the main player is torn down below.
                effectPlayer.stop();
            }
        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }

        // Teardown runs in any active state, and always when hideNotification is true; STOP and
        // EXIT both pass true.
        if (state == PlaybackState.Playing
                || state == PlaybackState.Waiting
                || state == PlaybackState.Paused
                || hideNotification) {

            // Position is saved only from Playing or Paused, the same states in which handleAction
            // reads the player's position.
            if (state == PlaybackState.Playing || state == PlaybackState.Paused)
                ImpressionPrefs.setTrackPosition(mediaPlayer.getCurrentPosition());

            setState(PlaybackState.Stopped);

            releasePlayer(true);
            releaseAudioFocus();

            notifier.stop(this);
            stopSelf();

            // setState reports Stopped first; the field is then reset directly to NotAssigned
            // without going through setState.
            state = PlaybackState.NotAssigned;

            // The remote control is told once and then dropped, so later stops skip this block.
            if (remoteControl != null) {
                // 1 = stopped
                remoteControl.setPlaybackState(1);
                remoteControl = null;
            }
        }
    }

    @Override
    public void onPlayerReleased() {

        try {
            App.instance.getCache().release();
            App.instance.getLoader().release();
        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }
    }

    @Override
    public void onDestroy() {

        // Disposal has its own try, so a failure here still lets the main player cleanup below
        // run.
        try {
            if (effectPlayer != null) {
                effectPlayer.dispose();
                effectPlayer = null;
            }
        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }

        try {

            // Same release sequence as stopPlayback, then the inherited queues and references are
            // cleared and nulled.
            setState(PlaybackState.Stopped);

            releasePlayer(true);
            releaseAudioFocus();

            if (trackIdQueue != null) {
                trackIdQueue.clear();
                trackIdQueue = null;
            }

            if (pendingIntents != null) {
                pendingIntents.clear();
                pendingIntents = null;
            }

            currentTrack = null;
            mediaButtonReceiver = null;
            audioManager = null;

        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerServiceBase", ex);
        }
    }

    @Override
    public void onAutoPause() {

        // Only a Playing or Waiting service is paused, with a toast explaining why. A paused or
        // stopped service ignores the event.
        if (getState() == PlaybackState.Playing || getState() == PlaybackState.Waiting) {
            Toast.makeText(getApplicationContext(),
                    App.instance.getResources().getString(R.string.auto_pause_message),
                    Toast.LENGTH_SHORT)
                    .show();

            pausePlayback();
        }
    }

    @Override
    public void onFocusLost(final boolean canDuck) {

        try {

            // Recorded first so the following applyVolume runs against the new focus state.
            audioFocus = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;

            if (mediaPlayer != null && mediaPlayer.isPlaying())
                applyVolume();

        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerServiceBase", ex);
        }

        try {
            // Effects are paused on any focus loss, even when ducking is allowed.
            if (effectPlayer != null)
                effectPlayer.pausePlayback(true);
        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }
    }

    @Override
    public void onPauseRequested(final boolean silent) {

        try {
            if (effectPlayer != null) {
                effectPlayer.pausePlayback(true);
            }
        } catch (Exception ex) {
            AntiquityLog.logException("MediaPlayerService", ex);
        }

        // A request while Waiting returns to the state before the wait: Paused if it was paused,
        // otherwise Stopped. The media player itself is not paused in this branch.
        if (state == PlaybackState.Waiting) {

            if (previousState == PlaybackState.Paused)
                setState(PlaybackState.Paused);
            else
                setState(PlaybackState.Stopped);

        } else if (state == PlaybackState.Playing) {

            ImpressionPrefs.setTrackPosition(mediaPlayer.getCurrentPosition());
            // silent is true only during this setState call; PAUSE_SILENT and REQUEST_AUDIO_FOCUS
            // pass true.
            this.silent = silent;

            setState(PlaybackState.Paused);

            this.silent = false;

            mediaPlayer.pause();
            // The notification is refreshed with the new Paused state before releasePlayer(false).
            // stopPlayback and onDestroy pass true instead.
            notifier.start(this, state, currentTrack);
            releasePlayer(false);

            if (remoteControl != null) {
                // 2 = paused
                remoteControl.setPlaybackState(2);
            }
        }
    }

    @Override
    public void handleAction(final Intent intent, final String action) {

        // A null action is ignored; an unknown action matches no branch and does nothing.
        if (action == null)
            return;

        if (action.equals("PLAY_BEGINNING_FX")) {
            playNoise(NoiseMode.NoiseAtBeginnig);
        } else if (action.equals("PLAY_ENDING_FX")) {
            playNoise(NoiseMode.NoiseAtEnding);
        } else if (action.equals("GET_STATE")) {

            AppUtils.broadcastServiceState(this, state);

            // Track info and position follow the state broadcast only when a track is set and the
            // state is Playing or Paused.
            if ((state == PlaybackState.Playing || state == PlaybackState.Paused)
                    && currentTrack != null) {
                AppUtils.broadcastTrackInfo(this, currentTrack);
                AppUtils.broadcastTrackPosition(this, mediaPlayer.getCurrentPosition());
            }

        } else if (action.equals("GET_SESSION_ID")) {
            broadcastSessionId();
        } else if (action.equals("GET_POSITION")) {

            if (state == PlaybackState.Playing || state == PlaybackState.Paused) {
                AppUtils.broadcastTrackPosition(this, mediaPlayer.getCurrentPosition());
            }

        } else if (action.equals("SET_SHUFFLE")) {

            rememberQueue = intent.getBooleanExtra("KEY_SHUFFLE", false);
            AppUtils.broadcastAction(this, "broadcasting.INVALIDATE_WIDGET");

        } else if (action.equals("SET_CONTINUOUS")) {

            intent.getBooleanExtra("KEY_CONTINUOUS", true);
            AppUtils.broadcastAction(this, "broadcasting.INVALIDATE_WIDGET");

        } else if (action.equals("PLAYLIST_UPDATED")) {
            onPlaylistUpdated();
        } else if (action.equals("CHOOSE_TRACK")) {

            // The order id and the music id must both match. For example, order 3 with music id 42
            // plays only if getTrack(3) has mediaId 42; a missing order id (-1) does nothing.
            int trackOrderId = intent.getIntExtra("KEY_TRACK_ORDER_ID", -1);
            long trackMusicId = intent.getLongExtra("KEY_TRACK_MUSIC_ID", -1);

            if (trackOrderId != -1) {

                currentTrack = getTrack(trackOrderId);

                if (currentTrack != null && currentTrack.mediaId == trackMusicId)
                    playTrack(currentTrack, PlaybackState.Paused);
            }

        } else if (action.equals("SEEK_TO")) {

            // A missing extra gives -1, which is passed to seekPlayer unchanged.
            int position = intent.getIntExtra("KEY_TRACK_POSITION", -1);
            seekPlayer(position);

        } else if (action.equals("PLAY")) {
            resumePlayback();
        } else if (action.equals("TOGGLE_PLAYBACK")) {
            togglePlayback();
        } else if (action.equals("PAUSE")) {
            onPauseRequested(false);
        } else if (action.equals("PAUSE_SILENT")) {
            onPauseRequested(true);
        } else if (action.equals("STOP")) {
            stopPlayback(true);
        } else if (action.equals("PREV")) {
            playOrRestartPrevious();
        } else if (action.equals("NEXT")) {
            playNext();
        } else if (action.equals("SET_VOLUME")) {
            // A missing extra defaults to full volume, 1f.
            setVolume(intent.getFloatExtra("KEY_VOLUME", 1f));
        } else if (action.equals("SET_VOLUME_MUTE")) {
            setDucked(intent.getBooleanExtra("KEY_VOLUME_MUTE", false));
        } else if (action.equals("PAUSE_BECOMING_NOISY")) {
            onAutoPause();
        } else if (action.equals("HEADSET_PLUGGED")) {

            // Plugging in a headset resumes only a paused service, such as one paused by
            // PAUSE_BECOMING_NOISY; other states are left as they are.
            if (state != PlaybackState.Paused) {
                return;
            }

            resumePlayback();

        } else if (action.equals("EXIT")) {

            // Playback is torn down before the exit broadcast goes out.
            stopPlayback(true);
            AppUtils.broadcastAction(this, "broadcasting.FORCE_EXIT");

        } else if (action.equals("RESEND_NOTIFICATION")) {

            if (notifier != null && currentTrack != null) {
                notifier.start(this, state, currentTrack);
            }

        } else if (action.equals("REQUEST_AUDIO_FOCUS")) {

            // Acts only when playing without focus. Pausing silently and then resuming re-runs the
            // inherited resume path.
            if (state != PlaybackState.Playing || audioFocus == AudioFocusState.Focused) {
                return;
            }

            onPauseRequested(true);
            resumePlayback();
        }
    }

    public final void playNoise(final NoiseMode noiseMode) {

        // Position and duration stay 0 unless the player holds a track in Playing or Paused.
        // Either way the effect player receives the noise mode.
        int position = 0;
        int duration = 0;

        if (getState() == PlaybackState.Playing || getState() == PlaybackState.Paused) {
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
        }

        if (effectPlayer != null) {
            effectPlayer.playNoise(noiseMode, position, duration);
        }
    }
}
