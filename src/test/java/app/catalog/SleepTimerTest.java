package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.app.service.broadcast.ServiceEvents;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.locator.ServiceLocator;
import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.player.control.PlayerCommands;
import app.prefs.SettingsPrefs;
import app.types.SleepTimer;
import host.Host;
import host.Tracks;

/**
 * The sleep timer, set from the player page's menu. Its shortest interval is one minute of real
 * time (java.util.Timer), so each test lets a minute pass.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private Host host;
    private ShowcaseActivity activity;
    private float lowest;

    @After
    public void nothingFailed() {
        Host.assertNoAppErrors();
    }

    /** Starts the app with two tracks of two minutes and plays the first. */
    private void play() throws Exception {
        host = new Host(new Tracks().add("Alpha", "Ann", "First", 1, 2000, "Jazz", 120)
                .add("Beta", "Bob", "Second", 2, 2000, "Jazz", 120).folder());
        activity = host.start();
        activity.findViewById(R.id.key_play).performClick();
        host.run(1000);
    }

    /** Menu, sleep timer, the interval at this row; for an interval, the options as given, then OK. */
    private void setTimer(SleepTimer interval, boolean decrease, boolean fadeOut, boolean waitTillEnd) {
        activity.findViewById(R.id.btn_menu).performClick();
        host.run(500);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tracks);
        menu.getChildAt(1).findViewById(R.id.panel).performClick();
        host.run(500);
        ListView timings = dialog("scheduleSleepTimer").findViewById(R.id.list);
        timings.performItemClick(timings.getChildAt(interval.ordinal()), interval.ordinal(), interval.ordinal());
        host.run(500);
        if (interval != SleepTimer.Disabled) {
            Dialog options = dialog("sleepTimerOptions");
            option(options, R.id.tgl_decrease, R.id.lay_decrease, decrease);
            option(options, R.id.tgl_fade_out, R.id.lay_fade_out, fadeOut);
            option(options, R.id.tgl_wait, R.id.lay_wait, waitTillEnd);
            options.findViewById(R.id.positive_button).performClick();
            host.run(500);
        }
    }

    private Dialog dialog(String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void option(Dialog options, int toggle, int row, boolean on) {
        if (((ToggleButton) options.findViewById(toggle)).isChecked() != on) {
            options.findViewById(row).performClick();
        }
    }

    private static float volume() {
        return shadowOf(MediaPlaybackService.mediaPlayer).getLeftVolume();
    }

    /** Lets time pass until millis of real time have gone since start, noting the lowest volume heard. */
    private void runUntil(long start, long millis) {
        while (System.currentTimeMillis() - start < millis) {
            host.run(100);
            lowest = Math.min(lowest, volume());
        }
    }

    @Test
    public void aTimerThatRunsOutFadesOutPausesAndRestoresTheVolumeAndDisabledCancelsOne() throws Exception {
        play();
        float volume = lowest = volume();
        setTimer(SleepTimer.Min01, false, true, false);
        long first = System.currentTimeMillis();
        setTimer(SleepTimer.Disabled, false, false, false);
        assertEquals(SleepTimer.Disabled, SettingsPrefs.getSleepTiming());
        host.run(15000);
        setTimer(SleepTimer.Min01, false, true, false);
        long second = System.currentTimeMillis();

        // The first timer would have run out and begun to fade by now.
        runUntil(first, 62000);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        assertEquals(volume, lowest, 0.001f);

        runUntil(second, 68000);
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
        assertTrue(lowest < volume / 4);
        assertEquals(volume, volume(), 0.001f);
        assertEquals(SleepTimer.Disabled, SettingsPrefs.getSleepTiming());
    }

    @Test
    public void waitTillTheTrackEndsPausesAtItsEndAfterTheVolumeDecreased() throws Exception {
        play();
        float volume = lowest = volume();
        setTimer(SleepTimer.Min01, true, false, true);
        long start = System.currentTimeMillis();

        runUntil(start, 66000);
        assertTrue(lowest < volume * 0.8f);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);

        // The tonearm is set near the end; the track ends and the next one does not begin.
        ServiceLocator.get(PlayerCommands.class).seekTo(118500);
        host.run(4000);
        assertEquals("Alpha", MediaPlaybackService.currentTrack.name);
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
        assertEquals(volume, volume(), 0.001f);
        assertEquals(SleepTimer.Disabled, SettingsPrefs.getSleepTiming());
    }
}
