/*
 * Draws the volume dial once for each plinth finish and checks one pixel on the pointer: unmuted
 * it must match the needle bitmap's centre colour, muted the dim bitmap's, and the two must
 * differ. Each pass stores the finish, builds a new 200 × 200 dial, lays it out and sets half
 * volume before drawing. At the end, an error-level log from the view fails the test.
 */
package com.syterel.vinylage.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.prefs.SettingsPrefs;
import app.settings2.UserSettings;
import app.turntable.options.PlinthFinish;
import host.Host;
import host.Tracks;

/** The volume dial in the skin of each plinth finish. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolumeViewTest {
    /**
     * Made before each test; its constructor starts the app as a new process, so statics left by
     * an earlier test do not carry over.
     */
    private Host host;

    /** The app starts as a new process. */
    @Before
    public void start() throws Exception {
        host = new Host(new Tracks().folder());
    }

    @Test
    public void eachFinishDrawsItsDialWithThePointerAtTheVolumeAndDimmedWhenMuted() {
        for (PlinthFinish finish : PlinthFinish.values()) {
            // The finish as the theme chooser stores it.
            UserSettings.preferences.edit().putInt("Theme", finish.ordinal()).commit();
            UserSettings.themeLoaded = false;
            VolumeView dial = new VolumeView(RuntimeEnvironment.getApplication());
            dial.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            dial.layout(0, 0, 200, 200);
            dial.setVolume(0.5f);

            // Half volume points straight up; the pointer's middle is 0.28 of the size from the centre.
            SettingsPrefs.setVolumeMute(false);
            // Row 100 - 56 + 8 = 52 in column 100 lies 8 px below the pointer's middle, which is
            // 0.28 × 200 = 56 px above the centre; the test expects the pointer to cover that
            // pixel.
            assertEquals(finish.name(), centre(dial.needleBitmap), draw(dial).getPixel(100, 100 - 56 + 8));
            SettingsPrefs.setVolumeMute(true);
            assertEquals(finish.name(), centre(dial.needleDimBitmap), draw(dial).getPixel(100, 100 - 56 + 8));
            assertNotEquals(centre(dial.needleBitmap), centre(dial.needleDimBitmap));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.startsWith("ANTIQUITY-VolumeView"))
                assertNotEquals(item.tag + " " + item.msg, Log.ERROR, item.type);
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The view must be laid out first, because at zero width createBitmap throws.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
