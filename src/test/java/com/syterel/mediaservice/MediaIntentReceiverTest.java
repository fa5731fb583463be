/*
 * Checks how playback answers media-button broadcasts and the headset-plug and
 * audio-becoming-noisy broadcasts. Each test calls start() or startPlaying() first to set up three
 * tracks through Host. press() and plug() send system broadcasts and then let the app run, and
 * assertPlaying() reads the current track name from MediaPlaybackService and the state from
 * ServiceEvents. Some tests set the auto-pause and auto-play fields of SettingsPrefs directly
 * while the app runs. After each test, Host is asked to confirm that the app reported no errors.
 */
package com.syterel.mediaservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.app.service.broadcast.ServiceEvents;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.prefs.SettingsPrefs;
import host.Host;
import host.Tracks;

/** Media buttons (a headset's button, a remote's keys) and a headset plugged in or out. */
@RunWith(RobolectricTestRunner.class)
public class MediaIntentReceiverTest {
    /**
     * Set by start(), which every test must call before the helpers below.
     */
    private Host host;
    private ShowcaseActivity activity;

    /**
     * Runs after each test, so an error the app caught and recorded still fails the test.
     */
    @After
    public void nothingFailed() {
        Host.assertNoAppErrors();
    }

    private void start() throws Exception {
        // Alpha, Beta and Gamma in that order; the tests expect Alpha to play first, Beta to be
        // next and Alpha to be before Beta.
        host = new Host(new Tracks().add("Alpha", "Ann", "First", 1, 2000, "Jazz", 20)
                .add("Beta", "Bob", "Second", 2, 2000, "Jazz", 20)
                .add("Gamma", "Bob", "Second", 3, 2000, "Jazz", 20).folder());
        activity = host.start();
    }

    /** Starts the app and plays the first track with the play key. */
    private void startPlaying() throws Exception {
        start();
        // The on-screen play key, so playback starts as a user would start it.
        activity.findViewById(R.id.key_play).performClick();
        host.run(1000);
    }

    /** The system sends a media button's press and release; several presses follow each other at once. */
    private void press(int keyCode, int times) {
        // Every press is sent back to back before the single run below, so times of 2 arrives as
        // one double press and not as two separate singles.
        for (int i = 0; i < times; i++) {
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
            }
        }
        host.run(1500);
    }

    private void plug(int state) {
        // The extra "state" is 1 for plugged and 0 for unplugged.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        host.run(800);
    }

    /** Headphones or a Bluetooth set disconnect: the system sends this before any unplug. */
    private void noisy() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.run(800);
    }

    private static void assertPlaying(String title, PlaybackState state) {
        assertEquals(title, MediaPlaybackService.currentTrack.name);
        assertEquals(state, ServiceEvents.serviceState);
    }

    @Test
    public void oneClickTogglesTwoSkipThreeGoBackAndEachKeyDoesItsCommand() throws Exception {
        start();

        // From stopped, one click starts the first track, Alpha.
        press(KeyEvent.KEYCODE_HEADSETHOOK, 1);
        assertPlaying("Alpha", PlaybackState.Playing);
        // Two quick clicks skip forward from Alpha to Beta.
        press(KeyEvent.KEYCODE_HEADSETHOOK, 2);
        assertPlaying("Beta", PlaybackState.Playing);
        // Three quick presses of play/pause step back from Beta to Alpha, so that key counts
        // clicks as the headset button does.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 3);
        assertPlaying("Alpha", PlaybackState.Playing);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1);
        assertPlaying("Alpha", PlaybackState.Paused);

        press(KeyEvent.KEYCODE_MEDIA_PLAY, 1);
        assertPlaying("Alpha", PlaybackState.Playing);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 1);
        assertPlaying("Beta", PlaybackState.Playing);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 1);
        assertPlaying("Alpha", PlaybackState.Playing);
        press(KeyEvent.KEYCODE_MEDIA_PAUSE, 1);
        assertPlaying("Alpha", PlaybackState.Paused);
        // Stop also leaves Host with no running MediaPlayerService.
        press(KeyEvent.KEYCODE_MEDIA_STOP, 1);
        assertEquals(PlaybackState.Stopped, ServiceEvents.serviceState);
        assertNull(host.service(MediaPlayerService.class));
    }

    @Test
    public void unplugPausesAndPlugPlaysOnlyWhileTheSettingsSaySo() throws Exception {
        startPlaying();

        // Plugging in while already playing changes nothing.
        plug(1);
        assertPlaying("Alpha", PlaybackState.Playing);
        // Unplugging pauses, and plugging in again resumes, while both settings are on.
        plug(0);
        assertPlaying("Alpha", PlaybackState.Paused);
        plug(1);
        assertPlaying("Alpha", PlaybackState.Playing);

        // The user turns auto-pause and auto-play off in the playback settings (stored as they store them).
        SettingsPrefs.automatoPause = false;
        SettingsPrefs.automatoPlay = false;
        // The loaded flags are set along with the values so these in-memory settings count as
        // already read.
        SettingsPrefs.autoPauseLoaded = SettingsPrefs.autoPlayLoaded = true;
        plug(0);
        // With auto-pause off, unplugging keeps Alpha playing.
        assertPlaying("Alpha", PlaybackState.Playing);
        // The play key pauses here, so the next plug can show that it does not resume.
        activity.findViewById(R.id.key_play).performClick();
        host.run(600);
        plug(1);
        assertPlaying("Alpha", PlaybackState.Paused);
    }

    @Test
    public void audioBecomingNoisyPausesOnlyWhileAutoPauseIsOn() throws Exception {
        startPlaying();
        // The noisy broadcast alone pauses, with no headset-plug broadcast sent.
        noisy();
        assertPlaying("Alpha", PlaybackState.Paused);

        SettingsPrefs.automatoPause = false;
        SettingsPrefs.autoPauseLoaded = true;
        // Playback is resumed first, so staying in Playing after the second broadcast shows that
        // it was ignored.
        activity.findViewById(R.id.key_play).performClick();
        host.run(600);
        noisy();
        assertPlaying("Alpha", PlaybackState.Playing);
    }
}
