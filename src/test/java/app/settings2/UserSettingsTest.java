/*
 * Checks how each plinth finish maps to a theme style resource and back. By default every finish
 * gets its image theme. Once the HighBackgroundQuality preference is turned off and the process
 * restarts, each finish gets its solid-colour theme instead. A stored finish index past the last
 * one reads back as the default.
 */
package app.settings2;

import static org.junit.Assert.assertEquals;

import com.vega.stereo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.SettingsPrefs;
import app.turntable.options.PlinthFinish;
import host.Host;
import host.Tracks;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
    private Host host;

    /** The app starts as a new process. */
    @Before
    public void start() throws Exception {
        host = new Host(new Tracks().folder());
    }

    @Test
    public void eachFinishHasItsThemeWithTheImageOrTheSolidBackground() {
        // Both arrays are indexed by finish ordinal, so their order must follow PlinthFinish's
        // declaration order.
        int[] image = {R.style.IvoryPurpleTheme, R.style.GrayLimeTheme, R.style.TeakTheme, R.style.WalnutTheme, R.style.EbonyTheme};
        int[] solid = {R.style.IvoryPurpleSolidColorTheme, R.style.GrayLimeSolidColorTheme, R.style.TeakSolidColorTheme,
                R.style.WalnutSolidColorTheme, R.style.EbonySolidColorTheme};
        for (PlinthFinish finish : PlinthFinish.values()) {
            assertEquals(image[finish.ordinal()], UserSettings.getThemeResId(finish));
            // The reverse lookup accepts a solid-colour style as well and still yields the same
            // finish.
            assertEquals(finish, UserSettings.getThemeFromResId(solid[finish.ordinal()]));
        }
        // The preference is committed before the restart so the new process starts with it already
        // stored.
        SettingsPrefs.preferences.edit().putBoolean("HighBackgroundQuality", false).commit();
        host.newProcess();
        for (PlinthFinish finish : PlinthFinish.values()) {
            assertEquals(solid[finish.ordinal()], UserSettings.getThemeResId(finish));
        }

        // A stored finish that no longer exists gives the default one.
        UserSettings.preferences.edit().putInt("Theme", PlinthFinish.values().length).commit();
        // The stored value is values().length, one past the highest ordinal.
        assertEquals(UserSettings.defaultTheme, UserSettings.getTheme());
    }
}
