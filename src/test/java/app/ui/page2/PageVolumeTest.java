/*
 * Exercises the Volume tab of the settings end to end. Each test starts the app through a Host,
 * usually plays the queue's first track so the player has an audio session, then opens Settings
 * and the fourth tab. It then drives the volume dial, the mute and max toggles, the equalizer
 * bands, the presets and bass boost by touch and click. Robolectric shadows give the equalizer
 * five bands and two presets, and, in two tests, a bass boost with settable strength. Results are
 * read from the player's volume, the music stream, the effect objects and SettingsPrefs, and most
 * tests end by requiring no error logs under this page's tags.
 */
package app.ui.page2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.syterel.views.Views.SeekBars.VerticalSeekBar;
import com.syterel.views.Views.SlidingTabStrip.SlidingTabLayout;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.App;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import app.activity3.ThemeSettingsFragment;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.model.Playlist;
import app.musicbar.VerticalCenteredSeekBar;
import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.playlist.fragment.PlaylistActionFragment;
import app.prefs.SettingsPrefs;
import app.ui.dialog.DialogEditBox;
import app.ui.dialog.DialogMessageBox;
import app.ui.dialog.EqPresetListDialog;
import host.Host;
import host.Tracks;

/** The Volume tab of the settings: the volume dial, its toggles and the equalizer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PageVolumeTest.DeviceEqualizer.class)
public class PageVolumeTest {
    /**
     * The device's equalizer as a phone reports it: five bands of -15..15 dB around 60 Hz to
     * 14 kHz, and two presets that set the band levels when used.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Band centre frequencies in millihertz, the unit Equalizer uses, one per band: 60000 is
         * 60 Hz. The array length is the number of bands the preset loop below sets.
         */
        static final int[] CENTRES = {60000, 230000, 910000, 3600000, 14000000};
        static final String[] PRESETS = {"Normal", "Rock"};
        /**
         * Band levels in millibels, indexed [preset][band]. Rock's 500 on band 0 shows as progress
         * 500 + 1500 on its bar, whose middle is 1500.
         */
        static final short[][] LEVELS = {{0, 0, 0, 0, 0}, {500, 300, -100, 300, 500}};
        /**
         * The Equalizer being shadowed, needed to run its real constructor.
         */
        @RealObject
        Equalizer real;
        /**
         * The session passed at construction, compared in a test against the media player's
         * session id.
         */
        int audioSession;

        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            // The session is recorded before the real constructor runs, so it is set even for an
            // equalizer that is built but not used.
            this.audioSession = audioSession;
            Shadow.invokeConstructor(Equalizer.class, real,
                    ClassParameter.from(int.class, priority), ClassParameter.from(int.class, audioSession));
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // duplicate leaves the caller's buffer position untouched; native byte order matches
            // how the key's int fields are read.
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            // The first int is the parameter id. For the per-band and per-preset ids, the int at
            // offset 4 is the index into CENTRES or PRESETS.
            int id = key.getInt(0);
            ByteBuffer value = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            if (id == 1) { // level range
                // -1500 to 1500 millibels is the -15..15 dB range, so level 0 shows as progress
                // 1500 in the bars.
                value.putShort((short) -1500).putShort((short) 1500);
            } else if (id == 3) { // centre frequency of a band
                value.putInt(CENTRES[key.getInt(4)]);
            } else if (id == 7) { // number of presets
                value.putShort((short) PRESETS.length);
            } else if (id == 8) { // preset name
                // A preset name is written as its bytes followed by a zero byte that ends the
                // string.
                value.put(PRESETS[key.getInt(4)].getBytes()).put((byte) 0);
            } else {
                // Any other id gets the parent shadow's default answer.
                return super.getDefaultParameter(parameter);
            }
            // flip sets the limit to the bytes written and the position to 0, so the caller reads
            // only the value.
            value.flip();
            return Optional.of(value);
        }

        @Implementation
        @Override
        protected int native_setParameter(int keySize, byte[] key, int valueSize, byte[] value) {
            ByteBuffer k = ByteBuffer.wrap(key).order(ByteOrder.nativeOrder());
            // Only a 4-byte key with id 6 counts as using a preset. The value's first short is the
            // preset index into LEVELS.
            if (keySize == 4 && k.getInt(0) == 6) { // a preset is used: it sets the band levels
                short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
                for (int band = 0; band < CENTRES.length; band++) {
                    // Each band's level is written under an 8-byte key: the int 2 followed by the
                    // band index.
                    byte[] bandKey = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putInt(2).putInt(band).array();
                    byte[] level = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(LEVELS[preset][band]).array();
                    // Goes through the parent so later getBandLevel calls return the preset's
                    // levels; with Rock, band 2 reads -100.
                    super.native_setParameter(8, bandKey, 2, level);
                }
            }
            // The preset parameter itself is passed on as well, so it is stored like any other
            // parameter.
            return super.native_setParameter(keySize, key, valueSize, value);
        }
    }

    /** A device whose bass boost has a settable strength. */
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Answering parameter 0 with the int 1 makes the bass boost report that its strength
            // can be set.
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == 0) { // strength supported
                // The absolute putInt leaves the position at 0, so all four bytes stay readable.
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    /**
     * Made once per test instance and reused by later restarts, so the same tracks come back after
     * host.close.
     */
    private File music;
    private Host host;
    private ShowcaseActivity showcase;
    private PageVolume page;

    /** Starts the app, plays the first track of the queue and opens the Volume tab of the settings. */
    private void playAndOpenVolumeTab() throws Exception {
        if (music == null)
            music = Tracks.sample().folder();
        host = new Host(music);
        showcase = host.start();
        shadowOf(showcase).clickMenuItem(R.id.action_playlist);
        host.run(1000);
        PlaylistActionFragment queue = ServiceLocator.get(PlaylistActionFragment.class);
        // Row 0 is the first track. Playing it creates the media player and the audio session the
        // effects attach to.
        queue.listView.performItemClick(queue.listView.getChildAt(0), 0, 0);
        host.run(2000);
        // Playback must be running before the tab opens, because the effect rows only show once a
        // session exists.
        assertEquals(PlaybackState.Playing, host.service(MediaPlayerService.class).getState());
        openVolumeTab();
    }

    /** Options menu, Settings, then the Volume tab. */
    private void openVolumeTab() {
        shadowOf(showcase).clickMenuItem(R.id.action_settings);
        host.run(500);
        SettingsFragment settings = ServiceLocator.get(SettingsFragment.class);
        ((SlidingTabLayout) settings.tabs).mTabStrip.getChildAt(3).performClick();
        host.run(500);
        // Tab index 3 is Volume.
        assertEquals(3, settings.pager.getCurrentItem());
        page = ServiceLocator.get(PageVolume.class);
        look();
    }

    /** The screen is drawn, as the user sees it. */
    private void look() {
        View root = showcase.getWindow().getDecorView();
        // The bitmap is discarded; only the drawing pass over the window matters.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The user drags the dial's pointer to (x, y) and lets go. */
    private void turnDial(float x, float y) {
        View dial = page.volumeView;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one point, so the pointer jumps there, stays and is released.
            // Down and event times are 0 and metaState is 0.
            dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        host.run(500);
    }

    /** The user touches a bar at fraction y of its scale (0 top, 1 bottom). */
    private void touchBar(View bar, float y) {
        // The scale is drawn inset by the padding and a quarter of the width at each end.
        int inset = bar.getWidth() / 4;
        // Example: a bar 40 wide has an inset of 10. With 5 px padding at top and bottom and a
        // height of 300, top is 15, the scale is 300 - 5 - 10 - 15 = 270, and y 0.25 lands at 15 +
        // 67.5 = 82.5.
        float top = bar.getPaddingTop() + inset;
        float scale = bar.getHeight() - bar.getPaddingBottom() - inset - top;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same point in the bar's horizontal centre, with no move between
            // them.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, top + y * scale, 0));
        }
        host.run(300);
    }

    private static float playerVolume() {
        // Reads the left volume last set on the static media player, which is what the dial and
        // mute drive.
        return shadowOf(MediaPlaybackService.mediaPlayer).getLeftVolume();
    }

    private SeekBar band(int index) {
        // Bands are the container's children in order, 0 being the lowest centre frequency.
        return (SeekBar) page.eqView.bandContainer.getChildAt(index);
    }

    private static Equalizer equalizer() {
        // The equalizer kept in the app's cache, whose band levels the bars set.
        return App.instance.getCache().equalizer;
    }

    private <T extends Fragment> T dialog(String tag) {
        // Runs the looper first so a dialog just requested has been added before the lookup; the
        // result is null when no fragment has the tag.
        host.run(300);
        @SuppressWarnings("unchecked")
        T dialog = (T) showcase.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog;
    }

    /**
     * Errors the app logged (and caught) in the classes of this page, its dialogs and the effects
     * (other logs may come from threads of earlier tests in the same JVM).
     */
    private static List<String> errors() {
        List<String> tags = Arrays.asList("PageVolume", "EQView", "VolumeView", "VolumeViewBase", "VerticalSeekBar",
                "VerticalSeekBarBase", "VerticalCenteredSeekBar", "DialogEQPresetList", "DialogEQPresetAdapter",
                "DialogEditBox", "DialogOptionListBase", "fxEqualizer", "fxBassBoost", "MediaPlayerService", "PageSettings");
        List<String> errors = new ArrayList<>();
        // Only ERROR entries count. Tags are compared with "ANTIQUITY-" removed, so both the plain
        // and the prefixed form of a listed tag are caught.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.type == Log.ERROR && tags.contains(item.tag.replace("ANTIQUITY-", "")))
                errors.add(item.tag + " " + item.msg);
        return errors;
    }

    @Test
    public void turningTheDialToHalfSetsThePlayersVolumeAndItIsKeptAfterARestart() throws Exception {
        playAndOpenVolumeTab();
        View dial = page.volumeView;
        // Straight up is the middle of the dial's 300-degree sweep.
        turnDial(dial.getWidth() / 2f, dial.getHeight() * 0.1f);

        // Half the sweep reads 0.5 on the dial, and the player receives the volume curve of 0.5,
        // not 0.5 itself.
        assertEquals(0.5f, page.volumeView.getVolume(), 0.001f);
        assertEquals(AppUtils.volumeCurve(0.5f), playerVolume(), 0.001f);

        // The app is closed, its process ends, and the user opens it again and plays a track.
        host.close();
        // A new Host on the same folder is a fresh process, so the 0.5 must come back from stored
        // settings.
        playAndOpenVolumeTab();
        assertEquals(0.5f, page.volumeView.getVolume(), 0.001f);
        assertEquals(AppUtils.volumeCurve(0.5f), playerVolume(), 0.001f);
        // The error list is the assertion message, so a failure shows what was logged.
        assertEquals(errors().toString(), 0, errors().size());
    }

    @Test
    public void muteSilencesUnmuteRestoresAndTurningTheDialUnmutes() throws Exception {
        playAndOpenVolumeTab();
        float before = playerVolume();
        assertTrue(page.muteToggle.isChecked()); // the sound is on

        page.muteToggle.performClick();
        host.run(500);
        assertEquals(0f, playerVolume(), 0.001f);
        // Mute sets the player to 0 and also stores the muted state.
        assertTrue(SettingsPrefs.isVolumeMute());

        page.muteToggle.performClick();
        host.run(500);
        // Unmuting restores exactly the volume from before muting.
        assertEquals(before, playerVolume(), 0.001f);

        page.muteToggle.performClick();
        host.run(500);
        // Turning the dial to its end while muted brings the sound back at full volume.
        View dial = page.volumeView;
        turnDial(dial.getWidth() * 0.6f, dial.getHeight() * 0.95f);
        assertFalse(SettingsPrefs.isVolumeMute());
        assertTrue(page.muteToggle.isChecked());
        // The full end of the dial gives the player 1 and clears the stored mute.
        assertEquals(1f, playerVolume(), 0.001f);
        assertEquals(errors().toString(), 0, errors().size());
    }

    @Test
    public void maxRaisesTheMusicStreamByAQuarterAndLowersItAgain() throws Exception {
        playAndOpenVolumeTab();
        AudioManager audio = (AudioManager) showcase.getSystemService(Context.AUDIO_SERVICE);
        // The phone's music volume stands at 8 of 15 (set with its volume keys).
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);

        // Max raises the stream by a quarter of 8, which is 2, giving 10. Turning it off takes the
        // same step away, back to 8. Neither click needs a looper run to take effect.
        page.maxVolumeToggle.performClick();
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The boost is stored under "VolumeBoost", which isVolumeBoost reads.
        assertTrue(SettingsPrefs.preferences.getBoolean("VolumeBoost", false));

        page.maxVolumeToggle.performClick();
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(SettingsPrefs.isVolumeBoost());
    }

    @Test
    public void effectRowsAreHiddenUntilAPlayerSessionExistsThenTheBandsAppear() throws Exception {
        // With no music the service makes no player: no audio session, no effects.
        host = new Host(new Tracks().folder());
        // The Host's folder is an empty Tracks set, so nothing plays.
        showcase = host.start();
        openVolumeTab();
        // INVISIBLE rather than GONE, so the effect rows keep their space in the layout.
        assertEquals(View.INVISIBLE, page.rootView.findViewById(R.id.lay_eq).getVisibility());
        assertEquals(View.INVISIBLE, page.rootView.findViewById(R.id.lay_bb).getVisibility());
        assertEquals(0, page.eqView.bandContainer.getChildCount());

        // With music a track plays: the player's audio session gets the effects.
        host.close();
        playAndOpenVolumeTab();
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.lay_eq).getVisibility());
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.lay_bb).getVisibility());
        // The shadow's recorded session shows the equalizer was built on the player's audio
        // session.
        assertEquals(MediaPlaybackService.mediaPlayer.getAudioSessionId(), ((DeviceEqualizer) Shadow.extract(equalizer())).audioSession);
        String[] labels = new String[5];
        for (int i = 0; i < 5; i++) {
            labels[i] = ((VerticalCenteredSeekBar) band(i)).getLabel();
        }
        // Labels are formatted from CENTRES: 60000 becomes "60 Hz" and 3600000 becomes "3.6 kHz".
        assertArrayEquals(new String[]{"60 Hz", "230 Hz", "910 Hz", "3.6 kHz", "14 kHz"}, labels);
        // Without an equalizer turned on the bands stay in the middle and can't be moved.
        assertEquals(1500, band(0).getProgress());
        assertFalse(band(0).isEnabled());
        assertEquals(errors().toString(), 0, errors().size());
    }

    @Test
    public void bassBoostOnADeviceWithoutItWarnsAndIsStillStored() throws Exception {
        playAndOpenVolumeTab();
        page.bassBoostToggle.performClick();
        host.run(300);
        // This test has no DeviceBassBoost shadow, so strength is not supported. The toast still
        // warns, yet the setting is stored, the effect is enabled and the strength bar is hidden.
        assertEquals(showcase.getString(R.string.bassboost_can_be_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsPrefs.isUseBassBoost());
        assertTrue(App.instance.getLoader().bassBoost.getEnabled());
        assertEquals(View.GONE, page.eqView.bassBoostSeekBar.getVisibility());
    }

    @Test
    public void movingABandStoresItsLevelOnTheEqualizerAndTurningItOffCentresTheBands() throws Exception {
        playAndOpenVolumeTab();
        page.eqToggle.performClick();
        host.run(300);
        // Turning the equalizer on is what enables the bars.
        assertTrue(band(0).isEnabled());

        // The scale runs from +1500 at the top to -1500 at the bottom, so a quarter down gives
        // 1500 - 0.25 * 3000 = 750.
        touchBar(band(0), 0.25f);
        assertEquals(750, equalizer().getBandLevel((short) 0));
        // The level is also written to SettingsPrefs, which is where turning the equalizer on
        // again reads 750 back from.
        assertEquals(750, SettingsPrefs.getEqBand((short) 0, (short) 0));

        page.eqToggle.performClick();
        host.run(300);
        // Off centres the live level at 0 but keeps the stored one.
        assertEquals(0, equalizer().getBandLevel((short) 0));
        assertFalse(band(0).isEnabled());
        page.eqToggle.performClick();
        host.run(300);
        assertEquals(750, equalizer().getBandLevel((short) 0));

        // Reset centres the bands.
        page.eqView.resetButton.performClick();
        // No looper run is needed; the reset reaches the equalizer during the click.
        assertEquals(0, equalizer().getBandLevel((short) 0));
        assertEquals(1500, band(0).getProgress());
        assertEquals(errors().toString(), 0, errors().size());
    }

    @Test
    public void aSavedPresetIsListedFirstBuiltInPresetsMoveTheBarsAndASavedOneCanBeDeleted() throws Exception {
        playAndOpenVolumeTab();
        page.eqToggle.performClick();
        // The top of the scale, +1500, is the level the Warm preset keeps for band 0.
        touchBar(band(0), 0f);

        page.eqView.savePresetButton.performClick();
        DialogEditBox name = dialog("askEQPresetName");
        // With no PresetN saved yet, the suggestion is Preset1.
        assertEquals("Preset1", name.editValue.getText().toString());
        name.editValue.setText("  ");
        name.positiveButton.performClick();
        // A blank name is refused with a toast and the dialog stays open.
        assertEquals(showcase.getString(R.string.msgbox_value_not_entered), ShadowToast.getTextOfLatestToast());
        assertTrue(name.isAdded());
        name.editValue.setText("Warm");
        name.positiveButton.performClick();
        host.run(500);
        assertEquals("Warm", page.eqView.presetText.getText().toString());
        // The suggested name counts on from the highest PresetN saved.
        page.eqView.savePresetButton.performClick();
        name = dialog("askEQPresetName");
        // "Warm" is not a PresetN name, so the suggestion stays Preset1; after Preset1 is saved it
        // becomes Preset2.
        assertEquals("Preset1", name.editValue.getText().toString());
        name.positiveButton.performClick();
        page.eqView.savePresetButton.performClick();
        name = dialog("askEQPresetName");
        assertEquals("Preset2", name.editValue.getText().toString());
        // Cancelled, so no Preset2 is stored.
        name.negativeButton.performClick();

        page.eqView.presetText.performClick();
        EqPresetListDialog chooser = dialog("choosePreset");
        // Saved presets come first, in the order saved, then the device's two.
        assertEquals(Arrays.asList("Warm", "Preset1", "Normal", "Rock"), names(chooser));
        // Row 3 is Rock; its position and id are both 3.
        chooser.listView.performItemClick(chooser.listView.getChildAt(3), 3, 3);
        host.run(300);
        assertEquals("Rock", page.eqView.presetText.getText().toString());
        // Rock's levels of 500 and -100 plus the middle offset of 1500.
        assertEquals(500 + 1500, band(0).getProgress());
        assertEquals(-100 + 1500, band(2).getProgress());

        // Choosing Warm again brings its levels back.
        page.eqView.presetText.performClick();
        chooser = dialog("choosePreset");
        chooser.listView.performItemClick(chooser.listView.getChildAt(0), 0, 0);
        host.run(300);
        assertEquals(1500, equalizer().getBandLevel((short) 0));

        page.eqView.presetText.performClick();
        chooser = dialog("choosePreset");
        // The row's own button deletes that saved preset, after a confirmation dialog.
        chooser.listView.getChildAt(0).findViewById(R.id.button).performClick();
        DialogMessageBox confirm = dialog("deleteUserEQPreset");
        confirm.getDialog().findViewById(R.id.positive_button).performClick();
        host.run(300);
        // The chooser that is still open updates its list at once, without being reopened.
        assertEquals(Arrays.asList("Preset1", "Normal", "Rock"), names(chooser));
        chooser.dismiss();
        page.eqView.presetText.performClick();
        assertEquals(Arrays.asList("Preset1", "Normal", "Rock"), names(dialog("choosePreset")));
        assertEquals(errors().toString(), 0, errors().size());
    }

    @Test
    @Config(shadows = DeviceBassBoost.class)
    public void theBassBoostBarSetsTheStrengthOnADeviceThatHasIt() throws Exception {
        playAndOpenVolumeTab();
        SeekBar bar = page.eqView.bassBoostSeekBar;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // On a device with settable strength the bar shows, but it stays disabled until bass boost
        // is on.
        assertFalse(bar.isEnabled());

        page.bassBoostToggle.performClick();
        host.run(300);
        // With strength supported no warning toast appears.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(bar.isEnabled());
        touchBar(bar, 0.25f);
        BassBoost bassBoost = App.instance.getLoader().bassBoost;
        assertTrue(bassBoost.getEnabled());
        // A quarter down gives 750, so the strength scale runs from 1000 at the top to 0 at the
        // bottom.
        assertEquals(750, bassBoost.getRoundedStrength());
        assertEquals(750, SettingsPrefs.preferences.getInt("BassBoostLevel", 0));
        assertEquals(errors().toString(), 0, errors().size());
    }

    @Test
    @Config(shadows = DeviceBassBoost.class)
    public void aLabelledBarDrawnTurnedNinetyDegreesKeepsItsLabelBelowTheScale() throws Exception {
        playAndOpenVolumeTab();
        VerticalSeekBar bar = (VerticalSeekBar) page.eqView.bassBoostSeekBar;
        // Full progress fixes the thumb's place, so both drawings differ only in orientation.
        bar.setProgress(bar.getMax());
        int[] upright = labelRows(bar, 0);
        assertTrue(Arrays.stream(upright).anyMatch(pixel -> pixel != 0));
        // Drawing turned 90 degrees must leave the label rows exactly as in the upright drawing.
        assertArrayEquals(upright, labelRows(bar, 90));
    }

    /** The bar's picture before it is turned: the rows below its scale, where the label stands. */
    private static int[] labelRows(VerticalSeekBar bar, int orientation) {
        // The canvas is square at the bar's height so either orientation fits. The compared rows
        // are read from thumbBitmap, the bar's own picture.
        bar.drawSeekBar(new Canvas(Bitmap.createBitmap(bar.height, bar.height, Bitmap.Config.ARGB_8888)), bar.width, bar.height, orientation);
        int top = bar.height - bar.getPaddingBottom();
        int[] pixels = new int[bar.width * (bar.height - top)];
        // Copies the rows from bar.height minus the bottom padding down to the bottom edge, where
        // the label sits.
        bar.thumbBitmap.getPixels(pixels, 0, bar.width, 0, top, bar.width, bar.height - top);
        return pixels;
    }

    @Test
    public void resetToDefaultsTurnsTheEffectsOffAndTheVolumeTabShowsIt() throws Exception {
        playAndOpenVolumeTab();
        page.eqToggle.performClick();
        touchBar(band(0), 0f);
        page.bassBoostToggle.performClick();
        // A point on the left at mid-height turns the dial well away from its default.
        turnDial(page.volumeView.getWidth() * 0.1f, page.volumeView.getHeight() * 0.5f);

        SettingsFragment settings = ServiceLocator.get(SettingsFragment.class);
        ((SlidingTabLayout) settings.tabs).mTabStrip.getChildAt(0).performClick();
        // Tab 0 holds the preferences list that contains the reset entry.
        host.run(500);
        ThemeSettingsFragment root = ServiceLocator.get(ThemeSettingsFragment.class);
        ListView list = root.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if ("btn_reset_to_defaults".equals(((Preference) list.getAdapter().getItem(i)).getKey()))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        host.run(300);
        DialogMessageBox question = (DialogMessageBox) root.getFragmentManager().findFragmentByTag("cleanSettings");
        // Confirms the reset.
        question.positiveButton.performClick();
        host.run(500);

        // The bands are centred, their levels kept for the next time the equalizer is on.
        assertEquals(0, equalizer().getBandLevel((short) 0));
        assertEquals(1500, SettingsPrefs.getEqBand((short) 0, (short) 0));
        assertFalse(App.instance.getLoader().bassBoost.getEnabled());
        assertFalse(page.eqToggle.isChecked());
        assertFalse(page.bassBoostToggle.isChecked());
        assertFalse(band(0).isEnabled());
        // The dial returns to its default of 0.7.
        assertEquals(0.7f, page.volumeView.getVolume(), 0.001f);
        assertEquals(errors().toString(), 0, errors().size());
    }

    private List<String> names(EqPresetListDialog chooser) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = chooser.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((Playlist) adapter.getItem(i)).name);
        return names;
    }
}
