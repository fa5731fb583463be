/*
 * Renders a record label into a bitmap and compares the pixels. A printed label changes with the
 * song's text, including the year. A cover label shows the cover bitmap held by AppUtils; when no
 * cover is set it matches the printed label exactly. That cover bitmap is static state, so the
 * test clears it again after using it.
 */
package app.turntable.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.catalog.VinylCatalog;
import app.common.adapter.AppUtils;
import app.model.Song;
import app.model2.ModelEntry;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelRendererTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private final LabelRenderer renderer = new LabelRenderer();

    private Bitmap render(ModelEntry label, Song song) {
        // Every render uses size 400 and factor 0.4, so bitmaps from different calls have the same
        // dimensions and can be compared position by position.
        return renderer.renderLabel(resources, 400, 0.4, label, song);
    }

    /**
     * Walks a's size and expects b to be at least as large. A result of 0 means the two pictures
     * are identical.
     */
    private static int differingPixels(Bitmap a, Bitmap b) {
        int count = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) count++;
            }
        }
        return count;
    }

    @Test
    public void theLabelShowsTheSongsTextOrTheAlbumCover() {
        ModelEntry cover = VinylCatalog.getLabels().get(0);
        ModelEntry printed = VinylCatalog.getLabels().get(1);
        Song song = new Song();
        song.name = "So What";
        song.artist = "Miles Davis";
        song.album = "Kind of Blue";
        song.year = 1959;

        Bitmap blank = render(printed, null);
        Bitmap withText = render(printed, song);
        assertNotEquals(0, differingPixels(blank, withText));
        // Dropping the year from 1959 to 0 must change the picture, which shows the year is drawn.
        song.year = 0;
        assertNotEquals(0, differingPixels(withText, render(printed, song)));

        // Without a cover the cover label falls back to the printed one.
        AppUtils.setCoverBitmap(null);
        assertEquals(0, differingPixels(render(printed, song), render(cover, song)));

        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        AppUtils.setCoverBitmap(red);
        // (200, 200) is the centre of the 400-pixel label, where the red 50x50 cover must show
        // once scaled.
        assertEquals(Color.RED, render(cover, null).getPixel(200, 200));
        // Clears the shared cover again so later renders in the same process see none.
        AppUtils.setCoverBitmap(null);
    }
}
