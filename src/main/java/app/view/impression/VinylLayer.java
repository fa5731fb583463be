/*
 * Draws a turntable record onto a fixed-size canvas in this order: a shadow bitmap, the saved
 * disc's layered drawables, a rendered label rotated by a time-picked angle, and a spindle image
 * on top. setBounds must run before loadBitmaps, which scales both bitmaps to the pixel sizes.
 * drawVinyl needs those bitmaps and does nothing when no disc is saved. dispose recycles the two
 * bitmaps.
 */
package app.view.impression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.catalog.MediaNotificationHelper;
import app.catalog.VinylCatalog;
import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.model.Song;
import app.model2.VinylItem;
import app.turntable.options.LabelColoring;
import app.turntable.options.RecordSize;
import app.turntable.skin.LabelRenderer;

import com.vega.stereo.R;

public class VinylLayer implements Disposable {

    public double canvasWidth;
    public double canvasHeight;

    public double left;
    public double top;
    public double size;
    public double vinylSize;
    public double spindleSize;

    public double rotation;
    public double shadowOffset;

    public Bitmap vinylBitmap;
    public Bitmap spindleBitmap;

    public VinylLayer(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        // Both start proportional to canvas width; a 1200 px canvas gives 1.0. rotation is later
        // passed to the label renderer.
        rotation = canvasWidth / 1200;
        shadowOffset = canvasWidth / 1200;
    }

    public void setBounds(double left, double top, double size, double vinylSize) {
        this.left = left * canvasWidth;
        this.top = top * canvasHeight;
        this.size = size * canvasWidth;
        this.vinylSize = vinylSize * canvasWidth;

        // The floor of 1 px keeps the spindle bitmap's scaled size above zero. Example: size 400
        // gives 52 px.
        spindleSize = Math.max(this.size * 0.13, 1.0);
    }

    public void loadBitmaps(Context c) {
        AppUtils.recycleBitmap(vinylBitmap);

        Bitmap vinyl = BitmapFactory.decodeResource(c.getResources(),
                R.drawable.impression_view_vinyl_shadow);

        vinylBitmap = Bitmap.createScaledBitmap(vinyl, (int) vinylSize, (int) vinylSize, false);
        if (vinyl != vinylBitmap) vinyl.recycle();

        AppUtils.recycleBitmap(spindleBitmap);

        Bitmap spindle = BitmapFactory.decodeResource(c.getResources(),
                R.drawable.impression_view_vinyl_spindle);

        spindleBitmap = Bitmap.createScaledBitmap(spindle, (int) spindleSize, (int) spindleSize, false);
        if (spindle != spindleBitmap) spindle.recycle();
    }

    public void drawVinyl(Context c, Canvas canvas, Song song) {
        VinylItem disc = MediaNotificationHelper.getSavedDisc();
        if (disc == null) {
            return;
        }

        // Any saved disc that is not LP12 is replaced by the first catalog disc for drawing.
        if (disc.recordSize != RecordSize.LP12) {
            disc = MediaNotificationHelper.discs.get(0);
        }

        // vinyl
        canvas.drawBitmap(vinylBitmap, (int) (left - shadowOffset), (int) (top - shadowOffset), AppUtils.getSharedPaint());

        Rect rect = new Rect();
        rect.set(0, 0, (int) size, (int) size);
        rect.offset((int) left, (int) top);

        if (disc != null && disc.discResId != -1) {
            MediaNotificationHelper.drawResource(c.getResources(), canvas, disc.discResId, rect);
        }

        if (disc != null && disc.movableResId != -1) {
            // Multi-coloured labels are decoded and cropped to a circle; the others are drawn
            // straight from the resource.
            if (disc.labelColoring == LabelColoring.MultiColored) {

                Bitmap b = BitmapFactory.decodeResource(c.getResources(), disc.movableResId);
                MediaNotificationHelper.drawBitmap(canvas, AppUtils.toCircleBitmap(b, true), rect);
            } else {
                MediaNotificationHelper.drawResource(c.getResources(), canvas, disc.movableResId, rect);
            }
        }

        if (disc != null && disc.shineResId != -1) {
            MediaNotificationHelper.drawResource(c.getResources(), canvas, disc.shineResId, rect);
        }

        // label
        final int originalSize = 2980;

        LabelRenderer lblv = new LabelRenderer();

        Rect rect2 = new Rect();

        // Label sizes are in the units of a 2980-wide original. Example: with size 600, the 1010
        // label gives 1010/2980*600 ≈ 203.4, so 203 px, and the 850 label gives ≈ 171 px.
        final float labelFullSizeF = (disc != null && disc.recordSize.ordinal() == 2 ? 850 : 1010);
        double labelDarkSize = labelFullSizeF / originalSize * size;
        int digsynLabelSize = (int) (Math.round(labelDarkSize));
        double labelRotation = rotation;

        if (disc.recordSize == RecordSize.Single7) {
            // This factor equals 850/1010, the ratio of the two label sizes above.
            labelRotation *= 0.8415841584158416;
        }

        lblv.updateLabel(c.getResources(), digsynLabelSize, labelRotation, VinylCatalog.findActiveLabel(), song);

        rect2.set(0, 0, digsynLabelSize, digsynLabelSize);

        Bitmap labelBitmap = Bitmap.createScaledBitmap(lblv.getBitmap(), digsynLabelSize, digsynLabelSize, false);

        int multiplier = 0;
        // The label angle is picked from lastUpdateTime mod 6. For example, a remainder of 4 gives
        // 45 degrees. A negative time gives a negative remainder and falls to the default of 0.
        switch((int) (MediaNotificationHelper.lastUpdateTime % (long) 6)) {
            default:            multiplier = 0; break;
            case 1:             multiplier = -25; break;
            case 2:             multiplier = -45; break;
            case 3:             multiplier = 25; break;
            case 4:             multiplier = 45; break;
            case 5:             multiplier = 115; break;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate((float) multiplier, (float) (digsynLabelSize / 2), (float) (digsynLabelSize / 2));
        // Rotation pivots on the label's centre; the translation then centres the label inside the
        // disc square.
        matrix.postTranslate((int)(left + (size - digsynLabelSize) / 2), (int)(top + (size - digsynLabelSize) / 2));
        canvas.drawBitmap(labelBitmap, matrix, AppUtils.getSharedPaint());

        // spindle hole
        if (spindleBitmap != null) {
            // Drawn last so the spindle sits over the label, centred in the disc square.
            canvas.drawBitmap(spindleBitmap, (int)(left + (size - spindleSize) / 2), (int)(top + (size - spindleSize) / 2), AppUtils.getSharedPaint());
        }
    }

    @Override
    public void dispose() {
        AppUtils.recycleBitmap(vinylBitmap);
        AppUtils.recycleBitmap(spindleBitmap);
    }
}
