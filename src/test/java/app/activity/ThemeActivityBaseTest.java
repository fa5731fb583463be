/*
 * Checks that each plinth finish picked in the theme dialog themes the settings screen opened
 * after it. For every finish the test selects its row, opens the Playback section, and compares
 * the theme's resolved background attribute with that finish's colour.
 */
package app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import com.syterel.layouts.Preferences.SettingActivity;
import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import app.activity3.ThemeSelectionListener;
import app.settings.SettingsSection;
import app.turntable.options.PlinthFinish;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityBaseTest {
    @Test
    public void eachChosenFinishThemesTheNextScreen() throws Exception {
        // An empty temporary folder is enough, since no tracks are needed to open the settings.
        new Host(Files.createTempDirectory("music").toFile());
        // The colours follow PlinthFinish's declaration order and are indexed by ordinal.
        int[] backgrounds = {R.color.ivory_purple_background, R.color.gray_lime_background, R.color.teak_background,
                R.color.walnut_background, R.color.ebony_background};
        Set<Integer> seen = new HashSet<>();
        for (PlinthFinish finish : PlinthFinish.values()) {
            // The theme dialog of the settings page hands the chosen row to this listener.
            new ThemeSelectionListener(null).onItemSelected(null, finish.ordinal());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                    .putExtra("Title", "Playback").putExtra("Type", SettingsSection.Playback);
            // A fresh activity is built on each pass so it takes up the theme chosen just before.
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
            assertEquals("Playback", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.attrColorBackground, value, true);
            // The finish's name is the failure message, so a mismatch names the finish at fault.
            assertEquals(finish.name(), activity.getResources().getColor(backgrounds[finish.ordinal()]), value.data);
            seen.add(value.data);
        }
        // Five distinct values mean no two finishes share a background colour.
        assertEquals(5, seen.size());
    }
}
