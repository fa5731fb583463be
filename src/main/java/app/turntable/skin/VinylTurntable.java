/*
 * Builds and paints a turntable skin whose disc shadow depends on record size. updateSize adds two
 * scaled values to the base layout. setup recycles old bitmaps and pre-renders the background,
 * record, label overlay and foreground at those sizes, so it must run after sizing. draw
 * composites the layers each frame and turns only the record, by TurntableBase.rotation.
 * recordBitmap is swapped under the instance lock in setup and rebuildBitmaps and read under that
 * lock in draw.
 */
package app.turntable.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.common.adapter.AppUtils;
import app.model.Song;
import app.catalog.MediaNotificationHelper;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.RecordSize;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;
import app.layout.LayoutUtils;

import com.vega.stereo.R;

/**
 * Skin drawn in layers: background, rotating record, fixed label, tonearm, then foreground, each
 * at an offset from deckX/deckY.
 */
public class VinylTurntable extends TurntableBase {

    /**
     * Pixel shift of the disc shadow to the right and down, set in updateSize.
     */
    public int shadowOffset;
    /**
     * Height of the background art and the foreground bitmap, separate from the base
     * backgroundHeight that sizes the background bitmap.
     */
    public int backgroundHeight2;

    public Matrix rotationMatrix;
    public Bitmap backgroundBitmap;
    public Bitmap recordBitmap;
    public Bitmap labelBitmap;
    public Bitmap foregroundBitmap;

    @Override
    public void setup(Song song) {
        this.song = song;

        Resources resources = this.context.getResources();

        recycleBitmaps();

        drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);

        // Only the tonearm drawable is supplied; the four other slots get -1.
        setTonearmBounds(R.drawable.tt_at727_tonearm, -1, -1, -1, -1);

        rotationMatrix = new Matrix();

        // Gen Background bmp.
        Bitmap backgroundBmp = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(backgroundBmp);

        Rect rectDst = new Rect();

        // The shadow is drawn first, so the background art painted next covers it except where
        // that art is transparent.
        if (settings != null) {
            int vinylDiameter2 = vinylDiameter;

            // Compound assignment on an int truncates: with vinylDiameter 1200, a Single7 gives
            // 699 and an EP10 gives 999; other sizes keep the full diameter.
            if (settings.recordSize == RecordSize.Single7)
                vinylDiameter2 *= 0.583;

            if (settings.recordSize == RecordSize.EP10)
                vinylDiameter2 *= 0.833;

            LayoutUtils.fitRect(platterSize, vinylDiameter2, 2, rectDst, 0, 0, vinylDiameter2, vinylDiameter2);

            rectDst.offset(platterX, platterY);

            // Example at scale 0.5: shadowOffset is 30, so the shadow sits 30 px right of and 30
            // px below the platter-fitted rectangle.
            rectDst.offset(shadowOffset, shadowOffset);

            MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_at727_disc_shadow, rectDst);
        }

        // Reuses rectDst for the full background; when backgroundHeight2 differs from the bitmap
        // height, the art is drawn to backgroundHeight2.
        rectDst.set(0, 0, backgroundWidth, backgroundHeight2);

        MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_at727_background, rectDst);

        // discResId is passed as a drawable resource id; -1 skips this layer.
        if (settings != null && settings.discResId != -1) {
            // The disc is fitted at the full vinylDiameter whatever the recordSize, then moved to
            // the platter position.
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rectDst, 0, 0, vinylDiameter, vinylDiameter);

            rectDst.offset(platterX, platterY);

            MediaNotificationHelper.drawResource(resources, canvas, settings.discResId, rectDst);
        }

        canvas.setBitmap(null);

        backgroundBitmap = backgroundBmp;

        synchronized (this) {
            recordBitmap = createRecordBitmap(resources);
        }

        // Gen Label bmp.
        Bitmap labelBmp = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(labelBmp);

        rectDst = new Rect();

        // Shine and label shadow form a still overlay that draw paints unrotated above the
        // spinning record.
        if (settings != null && settings.shineResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rectDst, 0, 0, vinylDiameter, vinylDiameter);

            MediaNotificationHelper.drawResource(resources, canvas, settings.shineResId, rectDst);
        }

        if (labelInfo != null) {
            LayoutUtils.fitRect(platterSize, labelDiameter, 2, rectDst, 0, 0, labelDiameter, labelDiameter);

            MediaNotificationHelper.drawResource(resources, canvas, R.drawable.label_shadow, rectDst);
        }

        canvas.setBitmap(null);

        labelBitmap = labelBmp;

        // Gen Foreground bmp.
        foregroundBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_at727_foreground, backgroundWidth, backgroundHeight2);
    }

    /**
     * Platter-sized square holding the movable record art and the song label, both fitted about
     * its centre so draw can spin it about the middle; called under the instance lock from setup
     * and rebuildBitmaps.
     */
    public final Bitmap createRecordBitmap(Resources resources) {
        Bitmap recordBmp = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(recordBmp);

        Rect rectDst = new Rect();

        if (settings != null && settings.movableResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rectDst, 0, 0, vinylDiameter, vinylDiameter);

            // Multi-coloured art is decoded and cut to a circle before drawing; other art is drawn
            // straight from the drawable.
            if (settings.labelColoring == LabelColoring.MultiColored) {
                Bitmap multiLabelBmp = BitmapFactory.decodeResource(resources, settings.movableResId);
                multiLabelBmp = AppUtils.toCircleBitmap(multiLabelBmp, true);

                MediaNotificationHelper.drawBitmap(canvas, multiLabelBmp, rectDst);
            }
            else
                MediaNotificationHelper.drawResource(resources, canvas, settings.movableResId, rectDst);
        }

        // labelRenderer is read after drawLabel has run in both callers.
        if (labelRenderer != null) {
            LayoutUtils.fitRect(platterSize, labelDiameter, 2, rectDst, 0, 0, labelDiameter, labelDiameter);

            MediaNotificationHelper.drawBitmap(canvas, labelRenderer.getBitmap(), rectDst);
        }

        canvas.setBitmap(null);

        return recordBmp;
    }

    /**
     * Example at scale 0.5: backgroundHeight2 becomes 1174 and shadowOffset 30.
     */
    @Override
    public void updateSize(int width, int height, Alignment alignment) {
        super.updateSize(width, height, alignment);

        backgroundHeight2 = (int) Math.round(2348 * scale);

        shadowOffset = (int) Math.round(60 * scale);
    }

    /**
     * The base result takes priority. Only a None result is turned into Vinyl, when the point lies
     * within half of vinylDiameter of the platter centre, using the full diameter even for smaller
     * record sizes.
     */
    @Override
    public HighlightPart hitTest(int x, int y) {
        HighlightPart hittest = super.hitTest(x, y);

        if (hittest == HighlightPart.None) {
            int pivotX = deckX + platterCenterX;
            int pivotY = deckY + platterCenterY;

            if (MediaNotificationHelper.isInCircle(pivotX, pivotY, vinylDiameter / 2, x, y))
                hittest = HighlightPart.Vinyl;
        }

        return hittest;
    }

    /**
     * setup must have run first, since every bitmap and rotationMatrix are used here without null
     * checks.
     */
    @Override
    public void draw(Canvas canvas, long time, boolean isSeeking, PlaybackCommand pbCommand, float rotation, float tonearmAngle, SwitchState tonearmSwitch) {
        super.draw(canvas, time, isSeeking, pbCommand, rotation, tonearmAngle, tonearmSwitch);

        // Background
        canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);

        // Record, turned by the shared record angle
        rotationMatrix.reset();
        // Rotation about the bitmap centre comes before translation to the platter position, so
        // the record spins in place.
        rotationMatrix.postRotate(TurntableBase.rotation, platterSize / 2, platterSize / 2);
        rotationMatrix.postTranslate(deckX + platterX, deckY + platterY);

        // Holds the lock that setup and rebuildBitmaps take when replacing recordBitmap.
        synchronized (this) {
            canvas.drawBitmap(recordBitmap, rotationMatrix, AppUtils.getSharedPaint());
        }

        // Label
        canvas.drawBitmap(labelBitmap, deckX + platterX, deckY + platterY, null);

        // Tonearm
        if (tonearmModel != null)
            tonearmModel.draw(canvas, tonearmAngle, tonearmSwitch, settings);

        // Foreground
        canvas.drawBitmap(foregroundBitmap, deckX, deckY, null);
    }

    /**
     * Regenerates only the label and the record bitmap inside one lock, so draw waits for the new
     * record; the background and foreground are kept.
     */
    @Override
    public void rebuildBitmaps() {
        Resources resources = this.context.getResources();

        synchronized (this) {
            drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);

            recordBitmap = createRecordBitmap(resources);
        }
    }

    /**
     * Also resets and nulls rotationMatrix; called at the start of setup and from dispose.
     */
    public final void recycleBitmaps() {
        AppUtils.recycleBitmap(backgroundBitmap);
        AppUtils.recycleBitmap(foregroundBitmap);
        AppUtils.recycleBitmap(labelBitmap);
        AppUtils.recycleBitmap(recordBitmap);

        if (rotationMatrix != null) {
            rotationMatrix.reset();
            rotationMatrix = null;
        }
    }

    /**
     * Base cleanup runs first, then this skin's bitmaps are freed.
     */
    @Override
    public void dispose() {
        super.dispose();

        recycleBitmaps();
    }
}
