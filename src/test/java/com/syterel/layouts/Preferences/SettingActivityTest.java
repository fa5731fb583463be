/*
 * Checks the four settings screens under Robolectric by driving them as a user would and then
 * reading what they changed. Each test starts the main activity through Host over a sample folder,
 * and setup then opens settings from its menu. After that, open() clicks a row on the root
 * ThemeSettingsFragment taken from ServiceLocator, builds the SettingActivity from the intent the
 * click started, and returns its fragment. Assertions read switches through checked(), the static
 * stores UserSettings and SettingsPrefs, window flags and the service intents Host records, while
 * choose() picks an entry in a list dialog by tag and position.
 */
package com.syterel.layouts.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.TwoStatePreference;
import android.view.WindowManager;
import android.widget.ListView;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import app.activity3.ThemeSettingsFragment;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.prefs.SettingsPrefs;
import app.settings2.UserSettings;
import app.turntable.options.IntensityLevel;
import app.turntable.options.QualityLevel;
import app.turntable.options.SoundLevel;
import app.types.ArtworkKind;
import app.ui.dialog.DialogOptionListBase;
import app.widget.PreferenceFragmentBase;
import host.Host;
import host.Tracks;

/** The four settings screens, each opened from its row on the root settings page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Shared by setup and the tests; showcase is replaced when a test restarts the app.
     */
    private Host host;
    private ShowcaseActivity showcase;

    /**
     * Runs before each test, so the root settings fragment is open before any test calls open().
     */
    @Before
    public void start() throws Exception {
        host = new Host(Tracks.sample().folder());
        showcase = host.start();
        showcase.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        host.run(500);
    }

    @Test
    public void autoPauseTurnedOffIsStillOffAfterARestart() {
        PreferenceFragmentBase page = open("btn_playback");
        Host.clickPreference(page, "chk_auto_pause");
        // The screen's own back button, not the system back key, is what must finish the
        // SettingActivity.
        page.getActivity().findViewById(R.id.btn_back).performClick();
        assertTrue(page.getActivity().isFinishing());

        // The settings caches are forgotten on the restart, so the value comes from storage.
        showcase = host.restart(showcase);
        // The restarted activity has no settings page open yet, so the menu step from setup is
        // repeated before open() can click a row.
        showcase.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        host.run(500);
        page = open("btn_playback");
        // Only auto-pause was clicked before the restart, so auto-play must still hold its default
        // of on.
        assertFalse(checked(page, "chk_auto_pause"));
        assertTrue(checked(page, "chk_auto_play"));

        // Unplugging the headset no longer asks the player to pause.
        Application app = RuntimeEnvironment.getApplication();
        host.run(600);
        // A plug is sent before the unplug so that the unplug follows a plugged headset.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        host.run(100);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // Idling the main looper runs the receivers before the started-service queue is read
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent;
        // Drains every service intent started so far; none may end in PAUSE_BECOMING_NOISY, and an
        // empty queue also passes.
        while ((sent = shadowOf(app).getNextStartedService()) != null) {
            assertFalse(sent.getAction().endsWith("PAUSE_BECOMING_NOISY"));
        }
    }

    @Test
    public void playbackChoicesAreStored() {
        PreferenceFragmentBase page = open("btn_playback");
        // The list position is the enum ordinal, so the dialog's rows must keep SoundLevel's order
        // for Loud to be picked.
        choose(page, "btn_vinyl_noise_level", "chooseVinylNoiseLevel", SoundLevel.Loud.ordinal());
        Host.clickPreference(page, "chk_scratching");
        Host.clickPreference(page, "chk_auto_play");
        host.run(500);

        assertEquals(SoundLevel.Loud, UserSettings.getVinylNoiseLevel());
        // The fallback is true, so this passes only if false was actually written, not if the key
        // is missing.
        assertFalse(UserSettings.preferences.getBoolean("Scratching", true));
        assertFalse(SettingsPrefs.preferences.getBoolean("AutoPlay", true));
        // The volume is sent again to the player after the noise level changes.
        assertEquals(AppUtils.volumeCurve(SettingsPrefs.getVolume()),
                host.service(MediaPlayerService.class).defaultVolume, 0.001f);
    }

    @Test
    public void renderingChoicesAreStoredAndFollowChangesFromTheTurntable() {
        PreferenceFragmentBase page = open("btn_rendering");
        choose(page, "btn_animation_quality", "chooseAnimationQuality", QualityLevel.Low.ordinal());
        choose(page, "btn_texture_quality", "chooseTextureQuality", IntensityLevel.High.ordinal());
        Host.clickPreference(page, "chk_smooth_tonearm_animation");
        Host.clickPreference(page, "chk_platter_indertia");
        Host.clickPreference(page, "chk_stylus_backlight");
        Host.clickPreference(page, "chk_strobing_backlight");

        // A default of -1 matches no ordinal, so a missing key fails instead of passing by chance.
        assertEquals(QualityLevel.Low.ordinal(), UserSettings.preferences.getInt("AnimationQuality", -1));
        assertEquals(IntensityLevel.High.ordinal(), UserSettings.preferences.getInt("TextureQuality", -1));
        // Each of these four switches was clicked once from on, and the fallback of true demands a
        // stored false for every key.
        for (String key : new String[]{"SmoothTonearmMovement", "PlatterInertia", "StylusBacklight", "StrobingBacklight"}) {
            assertFalse(key, UserSettings.preferences.getBoolean(key, true));
        }
        // A backlight switched on the turntable shows on the open page.
        UserSettings.setStylusBacklight(true);
        // The page is not reopened, so the switch must change on the open screen when the value is
        // set from code.
        assertTrue(checked(page, "chk_stylus_backlight"));
    }

    @Test
    public void notificationControlsNeedNotifications() {
        // Systems before Android 8 open the app's own notifications screen from the row.
        int sdk = Build.VERSION.SDK_INT;
        // The SDK level is lowered only while the page is built, and finally puts the real value
        // back even if open() throws, so the rest of the test runs at the runner's level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        PreferenceFragmentBase page;
        try {
            page = open("btn_notifications");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // On this SDK level the screen shows exactly two rows.
        assertEquals(2, ((ListView) page.getView().findViewById(android.R.id.list)).getCount());

        // Turning notifications off must clear the controls switch both on screen and in storage.
        Host.clickPreference(page, "chk_use_notifications");
        assertFalse(checked(page, "chk_notification_controls"));
        assertFalse(SettingsPrefs.preferences.getBoolean("NotificationControls", true));

        // The rule also works the other way: switching controls on turns notifications back on.
        Host.clickPreference(page, "chk_notification_controls");
        assertTrue(checked(page, "chk_use_notifications"));
        assertTrue(SettingsPrefs.isUseNotifications());
    }

    @Test
    public void appearanceChoicesAreStoredAndApplied() {
        PreferenceFragmentBase page = open("btn_appearance");
        Host.clickPreference(page, "chk_keep_screen_on");
        Host.clickPreference(page, "chk_hide_status_bar");
        // The flags come from the main activity's window, so these switches must change that
        // window directly without a restart.
        int flags = AppUtils.getShowcaseActivity().getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Host.clickPreference(page, "chk_album_covers");
        Host.clickPreference(page, "chk_abc_listing");
        Host.clickPreference(page, "chk_expand_status_bar");
        assertFalse(SettingsPrefs.preferences.getBoolean("AlbumCovers", true));
        assertFalse(SettingsPrefs.preferences.getBoolean("ABCListing", true));
        assertFalse(SettingsPrefs.preferences.getBoolean("ExpandStatusBar", true));

        choose(page, "btn_notifications_images", "chooseNotificationImageType", ArtworkKind.StylizedImages.ordinal());
        assertEquals(ArtworkKind.StylizedImages, SettingsPrefs.getNotificationImageType());
        // Going back to album covers tells the user about them.
        choose(page, "btn_notifications_images", "chooseNotificationImageType", ArtworkKind.AlbumCovers.ordinal());
        // Choosing album covers leaves a second dialog under its own tag, separate from the list
        // dialog.
        assertNotNull(page.getFragmentManager().findFragmentByTag("dialogNotificationImageType"));

        // The plain background recreates the main screen and this screen in the solid-colour theme.
        Host.clickPreference(page, "chk_background_quality");
        host.run(500);
        assertFalse(SettingsPrefs.preferences.getBoolean("HighBackgroundQuality", true));
        // The activity from setup is destroyed, and the one AppUtils now returns carries the
        // solid-colour theme.
        assertTrue(showcase.isDestroyed());
        assertEquals(R.style.GrayLimeSolidColorTheme, AppUtils.getShowcaseActivity().getThemeResId());

        // Hiding the navigation bar recreates the main screen and restarts this one.
        page = open("btn_appearance");
        // Held so the recreation can be shown by this instance being destroyed.
        ShowcaseActivity before = AppUtils.getShowcaseActivity();
        Host.clickPreference(page, "chk_hide_navigation_bar");
        host.run(500);
        // The fallback is false, so only a stored true passes.
        assertTrue(SettingsPrefs.preferences.getBoolean("HideNavigationBar", false));
        assertTrue(before.isDestroyed());
        assertTrue(page.getActivity().isFinishing());
    }

    /** Clicks the row on the root settings page and opens the screen it starts. */
    private PreferenceFragmentBase open(String key) {
        // Works only after setup has opened settings, because the root fragment comes from
        // ServiceLocator.
        Host.clickPreference(ServiceLocator.get(ThemeSettingsFragment.class), key);
        // The intent the row's click started on the main activity, which is then used to build the
        // screen.
        Intent intent = shadowOf(AppUtils.getShowcaseActivity()).getNextStartedActivity();
        // setup() takes the activity through its create, start and resume steps before the
        // fragment is read.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        host.run(500);
        return activity.settingsRef.get();
    }

    private static boolean checked(PreferenceFragmentBase page, String key) {
        // The cast throws if the key names a preference that is not a two-state one.
        return ((TwoStatePreference) page.preferenceManager.findPreference(key)).isChecked();
    }

    private void choose(PreferenceFragmentBase page, String key, String dialogTag, int index) {
        Host.clickPreference(page, key);
        host.run(300);
        // The tag must match the one the screen shows the dialog under; a wrong tag gives null,
        // and the next line then fails.
        DialogOptionListBase dialog = (DialogOptionListBase) page.getFragmentManager().findFragmentByTag(dialogTag);
        // Makes the row view at index from the adapter and passes index as both position and id,
        // as a real tap on that row would.
        dialog.listView.performItemClick(dialog.listView.getAdapter().getView(index, null, dialog.listView), index, index);
        host.run(300);
    }
}
