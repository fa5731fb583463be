/*
 * Renders and drives the turntable view with native graphics, so drawn pixels can be checked. Each
 * test first plays the first queued track from the queue list and returns to the player page. It
 * then lets time pass with watch, which redraws the whole window every 100 ms. The touch helpers
 * map points in the skin's own drawing to the screen through the view's scale and offsets, so
 * tests can press controls, the headshell or the disc where the skin draws them.
 */
package com.syterel.vinylage.Views.Turntable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.activity3.RenderingAnimationListener;
import app.activity3.RenderingTextureListener;
import app.common.adapter.AppUtils;
import app.motion.actions.SharedState;
import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.settings2.UserSettings;
import app.turntable.options.IntensityLevel;
import app.turntable.options.QualityLevel;
import app.turntable.options.SwitchState;
import app.turntable.options.TurntableModel;
import app.turntable.options.ZoomMode;
import app.turntable.skin.ChampTurntable;
import app.turntable.skin.Palmer25Skin;
import app.turntable.skin.Pdx3kSkin;
import app.turntable.skin.Psx2Skin;
import app.turntable.skin.Qla95Skin;
import app.turntable.skin.Qlf4TurntableSkin;
import app.turntable.skin.Sl1200TurntableSkin;
import app.turntable.skin.T92TurntableSkin;
import app.turntable.skin.TtxusbTurntableSkin;
import app.turntable.skin.TurntablePrimePainter;
import app.turntable.skin.TurntableBase;
import app.turntable.skin.VinylTurntable;
import app.tuning.presets.KnobDrawer;
import com.app.service.broadcast.ServiceEvents;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import host.Host;
import host.Tracks;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurntableViewTest {
    /** The colour of the placeholder tonearms. */
    private static final int ARM = 0xFFECEFF1;

    private Host host;
    private ShowcaseActivity activity;
    private TurntableView turntable;

    /** First start; the user plays the first track of the queue and comes back to the player page. */
    private void startAndPlay() throws Exception {
        startAndPlay(Tracks.sample());
    }

    private void startAndPlay(Tracks tracks) throws Exception {
        host = new Host(tracks.folder());
        activity = host.start();
        playFirstTrack();
    }

    private void playFirstTrack() {
        // key_next leads to the list whose first item is clicked, and back returns to the player
        // page. The turntable view is looked up again there, because the activity may be a new
        // one.
        activity.findViewById(R.id.key_next).performClick();
        host.run(500);
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        host.run(500);
        activity.findViewById(R.id.btn_back).performClick();
        turntable = activity.findViewById(R.id.turntable);
        // A second of drawing lets the skin settle with the track playing before tests read it.
        watch(1000);
    }

    /** Time passes while the screen is shown (drawn every 100 ms, as the display would). */
    private Bitmap watch(long millis) {
        View root = activity.getWindow().getDecorView();
        // One window-sized bitmap is reused, and each draw paints over it, so the bitmap returned
        // holds the last frame.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // For 500 ms this is five steps of 100 ms, or six draws counting the one before the loop.
        for (long t = 0; t < millis; t += 100) {
            host.run(100);
            root.draw(new Canvas(screen));
        }
        return screen;
    }

    private TurntableBase skin() {
        // The cast fails for a renderer that is not a TurntableBase.
        return (TurntableBase) turntable.renderer;
    }

    /** The user's finger at a point of the skin's drawing (the skin's own pixels), on the screen. */
    private void touch(int action, double x, double y) {
        int[] at = new int[2];
        turntable.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Window point = the view's window origin + the skin coordinate × scale + offset. For
        // example, origin 0, scale 2 and offset 10 put skin x 50 at 110.
        MotionEvent event = MotionEvent.obtain(now, now, action, (float) (at[0] + x * turntable.scale + turntable.offsetX),
                (float) (at[1] + y * turntable.scale + turntable.offsetY), 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(double x, double y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // A second after the tap lets its action take effect before the caller checks.
        watch(1000);
    }

    /** Drags the headshell from where it is drawn to the point at the given part of the arm's sweep. */
    private void dragHeadshell(double progress) {
        KnobDrawer arm = skin().tonearmModel;
        // The press starts at the headshell, at armLength from the pivot. Both points use one
        // mapping, because cos(θ+90°) = −sin θ and sin(θ+90°) = cos θ; an angle of 0 points
        // straight down.
        double angle = Math.toRadians(arm.spec.headshellAngle() + arm.currentAngle + 90);
        touch(MotionEvent.ACTION_DOWN, arm.originX + Math.cos(angle) * arm.armLength, arm.originY + Math.sin(angle) * arm.armLength);
        // Progress maps linearly from minAngle at 0 to maxAngle at 1. So 0.5 is mid-sweep, and a
        // negative value lies beyond minAngle.
        angle = Math.toRadians(arm.minAngle + progress * (arm.maxAngle - arm.minAngle));
        double x = arm.originX - Math.sin(angle) * arm.armLength;
        double y = arm.originY + Math.cos(angle) * arm.armLength;
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        watch(200);
    }

    private int spindleX() {
        // The spindle in skin coordinates is the deck's position plus the platter's centre within
        // the deck.
        return skin().deckX + skin().platterCenterX;
    }

    private int spindleY() {
        return skin().deckY + skin().platterCenterY;
    }

    @Test
    public void eachTurntableIsDrawnWithTheRecordTurningAndTheArmOnIt() throws Exception {
        // Indexed by TurntableModel ordinal, so this array must keep the enum's order and length.
        Class<?>[] skins = {Sl1200TurntableSkin.class, Palmer25Skin.class, TtxusbTurntableSkin.class, Psx2Skin.class,
                Qla95Skin.class, Pdx3kSkin.class, VinylTurntable.class, Qlf4TurntableSkin.class, ChampTurntable.class,
                TurntablePrimePainter.class, T92TurntableSkin.class};
        startAndPlay();
        for (TurntableModel model : TurntableModel.values()) {
            // The choice is stored and applied as at start, when the screen is made anew.
            UserSettings.setTurntableType(model);
            activity.recreate();
            host.run(500);
            // recreate makes a new activity, which is fetched from AppUtils because the old
            // reference is the destroyed one.
            activity = AppUtils.getShowcaseActivity();
            playFirstTrack();
            // rotation is static; comparing it before and after 500 ms of drawing shows that the
            // record turned.
            float rotation = TurntableBase.rotation;
            Bitmap screen = watch(500);
            // Each model's last frame is saved as a PNG under target/turntables, and the folder is
            // created if needed.
            File png = new File("target/turntables/" + model + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            assertEquals(skins[model.ordinal()], turntable.renderer.getClass());
            assertNotEquals(rotation, TurntableBase.rotation, 0.01f);
            KnobDrawer arm = skin().tonearmModel;
            assertTrue(model.name(), arm.minAngle < arm.maxAngle && arm.currentAngle >= arm.minAngle && arm.currentAngle <= arm.maxAngle);
            assertTrue(model.name(), armPixelsOverThePlatter(screen) > 0);
        }
    }

    /** Pixels of the tonearm's colour drawn over the platter. */
    private int armPixelsOverThePlatter(Bitmap screen) {
        int[] at = new int[2];
        turntable.getLocationInWindow(at);
        // Scans the platter square, platterSize on each side, mapped to the screen as touch does;
        // only exact matches of the arm colour count.
        int side = skin().platterSize;
        int count = 0;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int pixel = screen.getPixel(at[0] + (int) ((skin().deckX + skin().platterX + x) * turntable.scale + turntable.offsetX),
                        at[1] + (int) ((skin().deckY + skin().platterY + y) * turntable.scale + turntable.offsetY));
                if (pixel == ARM) count++;
            }
        }
        return count;
    }

    @Test
    public void platterTurnsAndTheArmFollowsThePlayingTrackReturnsAtItsEndAndBothStopAfterPause() throws Exception {
        // A 4 s track followed by a 60 s one, so the first ends within the watched frames.
        startAndPlay(new Tracks().add("A Short One", "Someone", "Demo", 1, 2001, "Jazz", 4)
                .add("B Long One", "Someone", "Demo", 2, 2001, "Jazz", 60));
        KnobDrawer arm = skin().tonearmModel;
        float rotation = TurntableBase.rotation;
        float angle = arm.currentAngle;
        watch(500);
        assertNotEquals(rotation, TurntableBase.rotation, 0.01f);
        // The arm has moved up from where it was without passing maxAngle.
        assertTrue(arm.currentAngle > angle && arm.currentAngle <= arm.maxAngle);

        // At the end of the record the arm swings inwards and is lifted, then set down on the next track.
        float furthest = 0;
        // Up to 60 frames of 100 ms, stopping once the view shows the second track; furthest keeps
        // the largest arm angle seen.
        for (int frame = 0; frame < 60 && !"B Long One".equals(turntable.getSongInfo().name); frame++) {
            watch(100);
            furthest = Math.max(furthest, skin().tonearmModel.currentAngle);
        }
        // A further second lets the arm come down on the new record.
        watch(1000);
        // The new record is a new drawing.
        arm = skin().tonearmModel;
        assertTrue(furthest > arm.maxAngle);
        assertEquals(SwitchState.Down, SharedState.direction);
        // After the swing, the arm lies within the first quarter of its range from minAngle.
        assertTrue(arm.currentAngle < arm.minAngle + (arm.maxAngle - arm.minAngle) / 4);

        activity.findViewById(R.id.key_play).performClick();
        // Three seconds after the pause, the platter must hold still for 300 ms and the arm must
        // rest exactly at the spec's parked angle.
        watch(3000);
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
        rotation = TurntableBase.rotation;
        watch(300);
        assertEquals(rotation, TurntableBase.rotation, 0f);
        assertEquals(arm.spec.parkedAngle(), arm.currentAngle, 0f);
    }

    @Test
    public void draggingTheHeadshellToTheMiddleSeeksToHalfTheTrackAndDroppingItOffThePlatterPauses() throws Exception {
        startAndPlay();
        dragHeadshell(0.5);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);
        // Mid-sweep is expected to land at 90000 ms, within 9000 ms, half the first sample track.
        assertEquals(90000, MediaPlaybackService.mediaPlayer.getCurrentPosition(), 9000);

        // Progress −0.8 puts the headshell beyond minAngle, off the platter, which pauses
        // playback.
        dragHeadshell(-0.8);
        watch(500);
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
    }

    @Test
    public void tappingTheStartButtonTogglesPlaybackAndTheLightsToggle() throws Exception {
        startAndPlay();
        // The cast assumes that the skin in use after the first start is the Sl1200 skin.
        Sl1200TurntableSkin skin = (Sl1200TurntableSkin) skin();
        // The button's centre: its left edge plus half its width, and likewise vertically.
        tap(skin.toggleX + skin.toggleWidth / 2, skin.toggleY + skin.toggleHeight / 2);
        assertEquals(PlaybackState.Paused, ServiceEvents.serviceState);
        tap(skin.toggleX + skin.toggleWidth / 2, skin.toggleY + skin.toggleHeight / 2);
        assertEquals(PlaybackState.Playing, ServiceEvents.serviceState);

        // Two pixels inside the control's corner; each tap flips the stored setting.
        tap(skin.strobingBacklightOnX + 2, skin.strobingBacklightOnY + 2);
        assertFalse(UserSettings.isStrobingBacklight());
        tap(skin.strobingBacklightOnX + 2, skin.strobingBacklightOnY + 2);
        assertTrue(UserSettings.isStrobingBacklight());
        tap(skin.illuminatorX + 2, skin.illuminatorY + 2);
        assertFalse(UserSettings.isStylusBacklight());
    }

    @Test
    public void tappingTheLabelOrTheTonearmBaseOpensTheVinylOrTurntableSettings() throws Exception {
        startAndPlay();
        // Tapping the spindle, on the label, moves to page 0 with the settings pager on item 1;
        // the tonearm pivot opens item 2.
        tap(spindleX(), spindleY());
        ViewPager settings = activity.findViewById(R.id.settings_pager);
        assertEquals(0, activity.getIndex());
        assertEquals(1, settings.getCurrentItem());

        activity.getPagerHelper().goToPage(1);
        watch(500);
        tap(skin().tonearmModel.originX, skin().tonearmModel.originY);
        assertEquals(0, activity.getIndex());
        assertEquals(2, settings.getCurrentItem());
    }

    @Test
    public void draggingTheDiscScratchesWhilePausedSilentlyAndPlaysOnRelease() throws Exception {
        startAndPlay();
        // Two fifths of the diameter is 80% of the radius from the spindle, on the record's
        // surface.
        int radius = skin().vinylDiameter * 2 / 5;
        touch(MotionEvent.ACTION_DOWN, spindleX() - radius, spindleY());
        watch(300);
        // Holding the disc pauses the service.
        assertEquals(PlaybackState.Paused, host.service(MediaPlayerService.class).state);
        // Moves the finger a quarter turn at a time, from left to top to right of the spindle,
        // after which lastDirection is no longer −1.
        touch(MotionEvent.ACTION_MOVE, spindleX(), spindleY() - radius);
        touch(MotionEvent.ACTION_MOVE, spindleX() + radius, spindleY());
        assertTrue(turntable.soundManager.lastDirection != -1);
        // Lifting the finger resumes playback.
        touch(MotionEvent.ACTION_UP, spindleX() + radius, spindleY());
        watch(500);
        assertEquals(PlaybackState.Playing, host.service(MediaPlayerService.class).state);
    }

    @Test
    public void textureQualityRebuildsAnimationQualitySetsTheFrameRateAndZoomEnlarges() throws Exception {
        startAndPlay();
        Object skin = turntable.renderer;
        // The listeners are called directly with the last option's index; the highest texture
        // setting replaces the renderer object.
        new RenderingTextureListener(null).onItemSelected(null, IntensityLevel.values().length - 1);
        watch(200);
        assertNotSame(skin, turntable.renderer);

        int delay = turntable.driver.frameDelayMs;
        // The highest animation quality changes the driver's frame delay.
        new RenderingAnimationListener(null).onItemSelected(null, QualityLevel.values().length - 1);
        assertNotEquals(delay, turntable.driver.frameDelayMs);

        // One zoom press moves to the second ZoomMode and makes the scaled width larger than the
        // view's width.
        activity.findViewById(R.id.btn_zoom).performClick();
        watch(200);
        assertEquals(ZoomMode.values()[1], turntable.getZoomLevel());
        assertTrue(turntable.scaledWidth > turntable.getWidth());
    }
}
