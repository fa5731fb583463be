/*
 * Draws a square cover image with a drop shadow onto a canvas of fixed size. setBounds turns
 * fractional bounds into pixels and must run before loadShadow, which scales the shadow to the
 * pixel height. drawCover reloads the artwork on every call, recycling the previous bitmap, and
 * falls back to a theme blank cover. dispose recycles both bitmaps the layer owns.
 */
package app.view.impression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.catalog.MediaNotificationHelper;
import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.model.Song;

import com.vega.stereo.R;

public class CoverLayer implements Disposable {

    public double canvasWidth;
    public double canvasHeight;

    public double left;
    public double top;
    public double width;
    public double height;

    public Bitmap coverBitmap;
    public Bitmap shadowBitmap;

    public double shadowOffset;

    public CoverLayer(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /**
     * Arguments are fractions of the canvas. Height is scaled by canvas width too, so equal width
     * and height fractions give a square in pixels. Example: width 0.35 on a 1000 px canvas gives
     * 350 px and a shadow offset of 10.
     */
    public void setBounds(double left, double top, double width, double height) {
        this.left = left * canvasWidth;
        this.top = top * canvasHeight;
        this.width = width * canvasWidth;
        this.height = height * canvasWidth;

        shadowOffset = this.width / 35.0;
    }

    public void loadShadow(Context c) {
        AppUtils.recycleBitmap(shadowBitmap);

        Bitmap pic = BitmapFactory.decodeResource(
                c.getResources(), R.drawable.impression_view_cover_shadow);

        shadowBitmap = Bitmap.createScaledBitmap(pic, (int) height, (int) height, false);
        if (pic != shadowBitmap) pic.recycle();
    }

    /**
     * Needs shadowBitmap from loadShadow whenever bitmap is non-null. The unrotated shadow is
     * shifted up and left by shadowOffset behind the image.
     */
    public void drawBitmapAt(Context c, Canvas canvas, Bitmap bitmap, int left, int top, double rotation) {
        if (bitmap != null) {
            if (rotation == 0) {
                // draw bitmap with drop shadow
                canvas.drawBitmap(shadowBitmap, (int)(left - shadowOffset), (int)(top - shadowOffset), AppUtils.getSharedPaint());
                canvas.drawBitmap(bitmap, left, top, AppUtils.getSharedPaint());
            } else {
                // draw rotated bitmap with drop shadow

                // shadow-only
                Matrix matrix = new Matrix();
                matrix.postRotate((float) rotation, (float) (height / 2.0f), (float) (height / 2.0f));
                matrix.postTranslate((int)(left + shadowOffset), (int)(top - shadowOffset * 2.5));
                // Post-concatenation applies this scale after the translation, so the shadow's
                // position shrinks by 4% along with its size.
                matrix.postScale(0.96f, 0.96f);
                canvas.drawBitmap(shadowBitmap, matrix, AppUtils.getSharedPaint());

                // bitmap
                matrix.reset();
                // Rotation pivots on the bitmap's centre, taken from the layer width, before
                // moving it to left/top.
                matrix.postRotate((float) rotation, (float) (width / 2.0f), (float) (width / 2.0f));
                matrix.postTranslate(left, top);
                canvas.drawBitmap(bitmap, matrix, AppUtils.getSharedPaint());
            }
        }
    }

    public void drawCover(Context c, Canvas canvas, Song song) {
        int left = (int) this.left;
        int top = (int) this.top;

        AppUtils.recycleBitmap(coverBitmap);

        // The artwork is requested at the layer's pixel width; the blank cover is scaled to the
        // same square.
        coverBitmap = MediaNotificationHelper.loadArtwork(song, (int) width);
        if (coverBitmap == null) {
            Bitmap pic = BitmapFactory.decodeResource(c.getResources(),
                    AppUtils.getThemeResourceId(c.getTheme(), R.attr.attrImpressionBlankCover));

            coverBitmap = Bitmap.createScaledBitmap(pic, (int) width, (int) width, false);
            if (pic != coverBitmap) pic.recycle();
        }

        drawBitmapAt(c, canvas, coverBitmap, left, top, 0.0);
    }

    @Override
    public void dispose() {
        AppUtils.recycleBitmap(coverBitmap);
        AppUtils.recycleBitmap(shadowBitmap);
    }
}
