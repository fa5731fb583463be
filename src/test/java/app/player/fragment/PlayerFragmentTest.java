/*
 * Exercises the player page end to end under Robolectric. Each test builds a Host over sample
 * tracks, starts ShowcaseActivity, clicks keys or dispatches touches, and lets time pass with
 * host.run before checking labels, the media player, stored settings, the pager index and dialogs.
 * Restarts go through host.close and host.newProcess, so only stored state carries over. Private
 * helpers at the end read label text, the play key's current colour, the player's left volume, the
 * menu popup's list and the centre pixel of the cover.
 */
package app.player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.security.Permission;
import java.util.Arrays;

import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.musicbar.MusicBar2;
import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.prefs.SettingsPrefs;
import app.turntable.options.ZoomMode;
import app.types.SleepTimer;
import host.Host;
import host.Tracks;

/**
 * The player page as a user meets it: each test starts the app with a few tracks (the queue is
 * ordered by title: Blue Train, Moment's Notice, So What) and works the page's keys.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    @Test
    public void playShowsTheTrackAndTheKeyFollowsThePlayersState() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();

        activity.findViewById(R.id.key_play).performClick();
        // Two seconds of run time let the service load and start the first track in title order.
        host.run(2000);
        assertEquals("Blue Train", text(activity, R.id.labelTrack));
        assertEquals("John Coltrane", text(activity, R.id.labelArtist));
        assertEquals("Blue Train", text(activity, R.id.labelAlbum));
        assertTrue(MediaPlaybackService.mediaPlayer.isPlaying());
        // The play key's art is red while playing; after the second click it is green, matching
        // the Paused state.
        assertEquals(0xFFE53935, keyColour(activity));

        activity.findViewById(R.id.key_play).performClick();
        host.run(1000);
        assertEquals(PlaybackState.Paused, host.service(MediaPlayerService.class).getState());
        assertEquals(0xFF43A047, keyColour(activity));
    }

    @Test
    public void forwardAndRewindChangeTheTrack() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        activity.findViewById(R.id.key_play).performClick();
        host.run(2000);

        // Forward goes to the next title in queue order, and rewind comes back to the first.
        activity.findViewById(R.id.key_fwd).performClick();
        host.run(2000);
        assertEquals("Moment's Notice", text(activity, R.id.labelTrack));
        activity.findViewById(R.id.key_rwd).performClick();
        host.run(2000);
        assertEquals("Blue Train", text(activity, R.id.labelTrack));
    }

    @Test
    public void theProgressTicksWhilePlayingAndATouchSeeks() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        MusicBar2 bar = activity.findViewById(R.id.music_bar);
        activity.findViewById(R.id.key_play).performClick();
        host.run(1000);
        // The first reading is kept as text; two formatted times compare correctly as strings when
        // their minute parts have the same width, for example "0:01" before "0:04".
        String first = ServiceLocator.formatTime(bar.getPosition());

        host.run(3000);
        // The sample track lasts three minutes.
        assertEquals("3:00", ServiceLocator.formatTime(bar.getDuration()));
        assertTrue(ServiceLocator.formatTime(bar.getPosition()).compareTo(first) > 0);

        // The touch lands in the middle of the span between the margins: x = margin + (width - 2 *
        // margin) / 2. For example, margin 10 and width 220 give 110. On a three-minute track that
        // seeks to about 90 seconds, with a tolerance of two.
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.music_bar_margin);
        touch(bar, MotionEvent.ACTION_DOWN, margin + (bar.getWidth() - 2 * margin) / 2f, bar.getHeight() / 2f);
        host.run(1000);
        assertEquals(90, MediaPlaybackService.mediaPlayer.getCurrentPosition() / 1000, 2);
    }

    @Test
    public void pagerKeysCoverAndLabelsOpenTheOtherPages() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();

        // Previous goes to page 0. The cover then jumps to page 2, previous goes back to 1, the
        // labels jump to 2, and previous followed by next ends on 2 again.
        activity.findViewById(R.id.key_prev).performClick();
        host.run(500);
        assertEquals(0, activity.getIndex());
        activity.findViewById(R.id.img_album_cover).performClick();
        host.run(500);
        assertEquals(2, activity.getIndex());
        activity.findViewById(R.id.key_prev).performClick();
        host.run(500);
        assertEquals(1, activity.getIndex());
        activity.findViewById(R.id.label_layout).performClick();
        host.run(500);
        assertEquals(2, activity.getIndex());
        activity.findViewById(R.id.key_prev).performClick();
        host.run(500);
        activity.findViewById(R.id.key_next).performClick();
        host.run(500);
        assertEquals(2, activity.getIndex());
    }

    /**
     * The restart is a new process (Host.newProcess): the activity is taken down, the app's
     * static caches go back to their initial values, and only storage stays, as on a device.
     */
    @Test
    public void shuffleAndRepeatReachThePlayerAndStaySetAfterARestart() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        // The starting repeat state is read, not assumed, so the test holds whatever the default
        // is.
        boolean repeat = ((ToggleButton) activity.findViewById(R.id.tgl_repeat)).isChecked();

        activity.findViewById(R.id.tgl_shuffle).performClick();
        activity.findViewById(R.id.tgl_repeat).performClick();
        host.run(500);
        // Turning shuffle on sets the service's rememberQueue, and repeat is stored as the
        // continuous setting.
        assertTrue(host.service(MediaPlayerService.class).rememberQueue);
        assertEquals(!repeat, SettingsPrefs.isContinuous());

        // The activity is closed before the new process, so the restart reads both toggles back
        // from storage.
        host.close();
        host.newProcess();
        activity = host.start();
        assertTrue(((ToggleButton) activity.findViewById(R.id.tgl_shuffle)).isChecked());
        assertEquals(!repeat, ((ToggleButton) activity.findViewById(R.id.tgl_repeat)).isChecked());
    }

    @Test
    public void theZoomKeyCyclesTheTurntablesZoom() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        TurntableView turntable = activity.findViewById(R.id.turntable);
        ImageView key = activity.findViewById(R.id.btn_zoom);
        assertEquals(ZoomMode.Normal, turntable.getZoomLevel());

        // The key's colour is recorded for each mode, so the test can check that all three differ.
        int[] colours = new int[3];
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.btn_zoom).performClick();
            host.run(100);
            // With i from 0 to 2 the expected modes are values()[1], values()[2] and then
            // values()[0], the Normal the turntable started in.
            assertEquals(ZoomMode.values()[(i + 1) % 3], turntable.getZoomLevel());
            colours[i] = ((GradientDrawable) key.getDrawable()).getColor().getDefaultColor();
        }
        assertEquals(3, Arrays.stream(colours).distinct().count());
    }

    @Test
    public void theHelpOverlayOpensAndCloses() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();

        activity.findViewById(R.id.btn_help).performClick();
        host.run(500);
        // The overlay is a dialog fragment added under the tag "Help".
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Help");
        assertTrue(help.getDialog().isShowing());
        // Its button closes the dialog and removes the fragment.
        help.getDialog().findViewById(R.id.btn_fab).performClick();
        host.run(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Help"));
    }

    @Test
    public void theVolumeSliderAndMuteSetThePlayersVolumeAndComeBackOnResume() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        activity.findViewById(R.id.key_play).performClick();
        host.run(2000);
        SeekBar slider = activity.findViewById(R.id.seekbar_volume);

        // A touch at the slider's centre sets progress 50, and the player volume follows
        // volumeCurve(0.5), not 0.5 itself.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, slider.getHeight() / 2f);
        host.run(500);
        assertEquals(50, slider.getProgress());
        assertEquals(AppUtils.volumeCurve(0.5f), volume(), 1e-6);

        activity.findViewById(R.id.btn_mute).performClick();
        host.run(500);
        // Mute sets the player volume to zero and leaves the slider where it was.
        assertEquals(0f, volume(), 0f);

        host.close();
        host.newProcess();
        activity = host.start();
        // After the restart the slider is still at 50 and mute is still on, so playback stays
        // silent until unmute brings back the curve value.
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.seekbar_volume)).getProgress());
        activity.findViewById(R.id.key_play).performClick();
        host.run(2000);
        assertEquals(0f, volume(), 0f);
        activity.findViewById(R.id.btn_mute).performClick();
        host.run(500);
        assertEquals(AppUtils.volumeCurve(0.5f), volume(), 1e-6);
    }

    @Test
    public void theMenuOpensShareAndSetsTheSleepTimer() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();

        // The menu rows are Share, the sleep timer and Exit, in that order.
        ListView menu = openMenu(host, activity);
        assertEquals("Share", itemTitle(menu, 0).getText().toString());
        menu.getChildAt(0).findViewById(R.id.panel).performClick();
        // The share dialog is added under the tag "share" and is dismissed before the menu is
        // opened again.
        host.run(1500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).dismiss();
        host.run(500);

        menu = openMenu(host, activity);
        // The title colour is kept from before a timer is set; once a timer runs, row 1 is drawn
        // in another colour.
        int unselected = itemTitle(menu, 1).getCurrentTextColor();
        menu.getChildAt(1).findViewById(R.id.panel).performClick();
        host.run(500);
        ListView timings = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("scheduleSleepTimer")).getDialog().findViewById(R.id.list);
        // Row 4 of the timings list matches SleepTimer.values()[4], which the options dialog's OK
        // then stores.
        timings.performItemClick(timings.getChildAt(4), 4, 4);
        host.run(500);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sleepTimerOptions"))
                .getDialog().findViewById(R.id.positive_button).performClick();
        host.run(500);
        assertEquals(SleepTimer.values()[4], SettingsPrefs.getSleepTiming());
        // Beyond the stored setting, the media manager holds a running timer.
        assertNotNull(com.syterel.vinylage.App.instance.getMediaManager().timer);

        menu = openMenu(host, activity);
        assertTrue(itemTitle(menu, 1).getCurrentTextColor() != unselected);
    }

    @Test
    public void theMenusExitEndsTheApp() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity activity = host.start();
        activity.findViewById(R.id.key_play).performClick();
        host.run(2000);

        ListView menu = openMenu(host, activity);
        assertEquals("Exit", itemTitle(menu, 2).getText().toString());
        // Exit ends the process, so a security manager catches the exit call, records its status
        // and throws so the test JVM keeps running. Its empty checkPermission lets every other
        // action through, and the previous manager is put back in finally.
        SecurityManager none = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("the test JVM stays");
            }
        });
        try {
            menu.getChildAt(2).findViewById(R.id.panel).performClick();
            host.run(1500);
        } finally {
            System.setSecurityManager(none);
        }
        // The exit stops the player service, kills the process and exits with status 0.
        assertNull(host.service(MediaPlayerService.class));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void aRestrictedAppShowsTheBannerUntilClosed() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        // Background restriction is set before start so the activity sees it as it opens.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setBackgroundRestricted(true);
        ShowcaseActivity activity = host.start();

        View banner = activity.findViewById(R.id.restriction_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(activity.getString(R.string.android_background_restriction), text(activity, R.id.text_message));
        banner.findViewById(R.id.btn_close).performClick();
        // Closing hides the banner at once, with no run time needed.
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** Two albums by one artist, each with its own art: the cover follows the album. */
    @Test
    public void theCoverShowsTheAlbumsArtAndFollowsTheAlbum() throws Exception {
        Tracks tracks = new Tracks().add("First", "Someone", "Red Album", 1, 2000, "Jazz", 60)
                .add("Second", "Someone", "Blue Album", 1, 2000, "Jazz", 60);
        // Both files are track 1, so sorting by name puts First before Second; red goes to the Red
        // Album track and blue to the Blue Album track.
        File[] files = tracks.folder().listFiles();
        Arrays.sort(files);
        Tracks.embedArt(files[0], 0xFF0000);
        Tracks.embedArt(files[1], 0x0000FF);
        Host host = new Host(tracks.folder());
        ShowcaseActivity activity = host.start();
        ImageView cover = activity.findViewById(R.id.img_album_cover);

        activity.findViewById(R.id.key_play).performClick();
        host.run(2000);
        // The embedded colours have no alpha, and the shown bitmap reads back as opaque, so
        // 0xFF0000 becomes 0xFFFF0000.
        assertEquals(0xFFFF0000, coverPixel(cover));
        activity.findViewById(R.id.key_fwd).performClick();
        host.run(2000);
        assertEquals("Second", text(activity, R.id.labelTrack));
        assertEquals(0xFF0000FF, coverPixel(cover));
    }

    private static String text(ShowcaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colour of the play key's art as shown (its placeholder art is one solid colour a state). */
    private static int keyColour(ShowcaseActivity activity) {
        // getCurrent returns the drawable for the key's present state, so the colour follows
        // playing or paused.
        Drawable shown = activity.findViewById(R.id.key_play).getBackground().getCurrent();
        return ((GradientDrawable) shown).getColor().getDefaultColor();
    }

    private static float volume() {
        return shadowOf(MediaPlaybackService.mediaPlayer).getLeftVolume();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is recycled after dispatch, since obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static ListView openMenu(Host host, ShowcaseActivity activity) {
        activity.findViewById(R.id.btn_menu).performClick();
        host.run(500);
        // The menu popup's list has the id tracks; the latest popup is the one just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
    }

    private static TextView itemTitle(ListView menu, int position) {
        return menu.getChildAt(position).findViewById(R.id.tv_title);
    }

    private static int coverPixel(ImageView cover) {
        Bitmap bitmap = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // The centre pixel stands for the whole cover, since each embedded cover is one solid
        // colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
