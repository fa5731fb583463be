/*
 * Drives the root settings page with Robolectric. Before each test the app starts over
 * Tracks.sample() and settings opens from the options menu. Rows are clicked through
 * Host.clickPreference on the ThemeSettingsFragment fetched fresh from ServiceLocator each time.
 * Intents that rows start are read back from the shadow's record, and sub-screens are built by
 * hand with Robolectric.buildActivity. The theme tests choose Walnut and compare a drawn
 * background pixel. The reset tests check the stored preferences, the toast, the player's default
 * volume and which queue pages receive the reset.
 */
package app.settings.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.layouts.Preferences.SettingActivity;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.activity3.ThemeSettingsFragment;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.playlist.fragment.PlaylistActionFragment;
import app.prefs.SettingsPrefs;
import app.settings2.UserSettings;
import app.turntable.options.PlinthFinish;
import app.ui.dialog.DialogEnumChoice;
import app.ui.dialog.DialogMessageBox;
import host.Host;
import host.Tracks;

/** The root settings page, the first tab of the settings page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PageSettingsBaseTest {
    private Host host;
    private ShowcaseActivity showcase;

    @Before
    public void start() throws Exception {
        host = new Host(Tracks.sample().folder());
        showcase = host.start();
        // The options item is handed straight to onOptionsItemSelected as a RoboMenuItem, with no
        // menu shown.
        showcase.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        host.run(500);
    }

    @Test
    public void eachRowOpensItsOwnScreen() {
        // assertScreen compares keys in order, so adding, removing or reordering a preference on a
        // sub-screen fails this test.
        assertScreen("btn_playback", "Playback",
                "btn_vinyl_noise_level", "chk_scratching", "chk_auto_pause", "chk_auto_play");
        assertScreen("btn_rendering", "Rendering", "btn_animation_quality", "btn_texture_quality",
                "chk_smooth_tonearm_animation", "chk_platter_indertia", "chk_stylus_backlight", "chk_strobing_backlight");
        assertScreen("btn_appearance", "Appearance", "chk_background_quality", "chk_album_covers",
                "chk_abc_listing", "chk_hide_status_bar", "chk_hide_notch_area", "chk_hide_navigation_bar",
                "chk_keep_screen_on", "chk_expand_status_bar", "btn_notifications_images");

        // From Android 8 on (here 15) the notifications row opens the system's settings for the app.
        Host.clickPreference(page(), "btn_notifications");
        Intent intent = shadowOf(showcase).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(showcase.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void walnutThemeRedrawsTheMainScreenInWalnutColours() {
        assertEquals(showcase.getColor(R.color.gray_lime_background_image), backgroundPixel(showcase));

        chooseWalnut();

        // The theme change recreates the main activity; AppUtils.getShowcaseActivity returns the
        // new instance, which must differ from the first.
        ShowcaseActivity recreated = AppUtils.getShowcaseActivity();
        assertNotEquals(showcase, recreated);
        // The theme is stored as the enum ordinal under "Theme"; the -1 default makes a missing
        // key fail.
        assertEquals(PlinthFinish.Walnut.ordinal(), UserSettings.preferences.getInt("Theme", -1));
        assertEquals(recreated.getColor(R.color.walnut_background_image), backgroundPixel(recreated));
    }

    @Test
    public void resetToDefaultsAsksFirstAndPutsTheSettingsBack() {
        // Each of these is set away from its default so that the reset has something to undo.
        SettingsPrefs.setHideStatusBar(true);
        SettingsPrefs.setVolume(0.3f);
        UserSettings.setStylusBacklight(false);

        DialogMessageBox dialog = askToReset();
        // Cancelling must leave all three values as they were set.
        dialog.negativeButton.performClick();
        host.run(300);
        assertTrue(SettingsPrefs.isHideStatusBar());
        assertEquals(0.3f, SettingsPrefs.getVolume(), 0f);
        assertFalse(UserSettings.isStylusBacklight());

        dialog = askToReset();
        dialog.positiveButton.performClick();
        host.run(500);
        // Each lookup uses the opposite of the expected default as its fallback, so the reset must
        // write false, 0.7 and true rather than only remove the keys.
        assertFalse(SettingsPrefs.preferences.getBoolean("HideStatusBar", true));
        assertEquals(0.7f, SettingsPrefs.preferences.getFloat("Volume", 0f), 0f);
        assertTrue(UserSettings.preferences.getBoolean("StylusBacklight", false));
        assertEquals(showcase.getString(R.string.pref_reset_to_defaults_done), ShadowToast.getTextOfLatestToast());
        // The player gets the default volume as the volume bar sends it, through the curve.
        assertEquals(AppUtils.volumeCurve(0.7f), host.service(MediaPlayerService.class).defaultVolume, 0.001f);
    }

    @Test
    public void afterAThemeChangeTheResetReachesOnlyThePagesOnScreen() {
        chooseWalnut();

        // The reset comes after the theme change has recreated the screen, which can leave old
        // fragments behind in ServiceLocator.fragments.
        askToReset().positiveButton.performClick();
        host.run(500);
        Host.assertNoAppErrors();
        int queuePages = 0;
        // Among the registered fragments exactly one PlaylistActionFragment must remain, and it
        // must be added and showing its list.
        for (WeakReference<Fragment> entry : ServiceLocator.fragments) {
            if (entry.get() instanceof PlaylistActionFragment) {
                queuePages++;
                assertTrue(entry.get().isAdded());
                assertEquals(View.VISIBLE, ((PlaylistActionFragment) entry.get()).listView.getVisibility());
            }
        }
        assertEquals(1, queuePages);
    }

    @Test
    public void privacyPolicyLinkAndSoftwareVersion() throws Exception {
        Host.clickPreference(page(), "pref_privacy_policy");
        Intent intent = shadowOf(showcase).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // startsWith accepts both http and https links.
        assertTrue(intent.getData().getScheme().startsWith("http"));

        PackageInfo info = showcase.getPackageManager().getPackageInfo(showcase.getPackageName(), 0);
        // The version row's summary must equal the installed package's versionName.
        assertEquals(info.versionName, page().preferenceManager.findPreference("pref_software_version").getSummary());
    }

    private ThemeSettingsFragment page() {
        // Looked up on each call because a theme change replaces the page.
        return ServiceLocator.get(ThemeSettingsFragment.class);
    }

    /** Settings tab, Theme, Walnut: the main screen is made again in the new theme. */
    private void chooseWalnut() {
        Host.clickPreference(page(), "btn_theme");
        host.run(300);
        DialogEnumChoice dialog = (DialogEnumChoice) page().getFragmentManager().findFragmentByTag("chooseTheme");
        int walnut = PlinthFinish.Walnut.ordinal();
        // getView with no convert view builds the row even when it is not laid out. The ordinal
        // serves as both position and id, so the dialog rows must follow PlinthFinish order.
        dialog.listView.performItemClick(dialog.listView.getAdapter().getView(walnut, null, dialog.listView), walnut, walnut);
        host.run(1000);
    }

    private DialogMessageBox askToReset() {
        Host.clickPreference(page(), "btn_reset_to_defaults");
        host.run(300);
        return (DialogMessageBox) page().getFragmentManager().findFragmentByTag("cleanSettings");
    }

    private void assertScreen(String row, String title, String... keys) {
        Host.clickPreference(page(), row);
        Intent intent = shadowOf(showcase).getNextStartedActivity();
        // Built from the recorded intent so the sub-screen's title and preference list can be
        // read.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        host.run(300);
        assertEquals(title, ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        ListAdapter adapter = ((ListView) activity.settingsRef.get().getView().findViewById(android.R.id.list)).getAdapter();
        List<String> shown = new ArrayList<>();
        // Collects the key of every adapter item, in order, including items not on screen.
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(((Preference) adapter.getItem(i)).getKey());
        }
        assertEquals(Arrays.asList(keys), shown);
    }

    /** A pixel of the settings page's background, beside the list, as drawn on the screen. */
    private static int backgroundPixel(ShowcaseActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the whole screen is drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Reads the pixel 2 from the left edge and 10 above the bottom, e.g. (2, 1910) on a view
        // 1920 high.
        return bitmap.getPixel(2, root.getHeight() - 10);
    }
}
