/*
 * Builds and paints one turntable skin on an Android canvas. updateSize derives pixel sizes and
 * offsets from scale and the deck origin. setup then recycles old bitmaps and pre-renders a
 * background, a rotating record, a still label overlay and several scaled parts at those sizes, so
 * it must run again after a resize. draw composites these each frame from deckX/deckY, turning the
 * record by TurntableBase.rotation and a roller by its own static angle. The record bitmap is
 * swapped under the instance lock in setup and rebuildBitmaps, and draw reads it under the same
 * lock.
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
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;
import app.layout.LayoutUtils;

import com.vega.stereo.R;

public class ChampTurntable extends TurntableBase {

    public int spindleSize;
    public float rollerSize;
    public float tonearmX;
    public float tonearmY;
    public int tonearmFgX;
    public int tonearmFgY;
    public int powerX;
    public int powerY;
    public int powerSize;
    public int tonearmWidth;
    public int tonearmHeight;
    /**
     * Static, so the roller angle is shared by every ChampTurntable instance and survives setup
     * and dispose; draw keeps it within about -360 to 360 degrees.
     */
    public static float rotationAngle;

    /**
     * Reused each frame for the record and then the roller; it is null after recycleBitmaps until
     * the next setup, so draw must not run in between.
     */
    public Matrix rotationMatrix;
    public Bitmap backgroundBitmap;
    public Bitmap recordBitmap;
    public Bitmap labelBitmap;
    public Bitmap spindleBitmap;
    public Bitmap rollerBitmap;
    public Bitmap powerOnBitmap;
    public Bitmap tonearmForegroundBitmap;

    @Override
    public void setup(Song song) {
        this.song = song;

        Resources resources = context.getResources();

        // Frees bitmaps from an earlier setup before new ones replace them; this also nulls
        // rotationMatrix, which is recreated a few lines below.
        recycleBitmaps();

        drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);

        // Passes this skin's tonearm, holder and lift drawables; the tonearm itself is drawn later
        // through tonearmModel.
        setTonearmBounds(R.drawable.tt_champ_tonearm, R.drawable.tt_champ_tonearm_holder, R.drawable.tt_palmer25_tonearm_lift_down, R.drawable.tt_palmer25_tonearm_lift_sw, R.drawable.tt_palmer25_tonearm_lift_up);

        rotationMatrix = new Matrix();

        // Gen background bmp.
        Bitmap backgroundBmp = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(backgroundBmp);

        Rect rectDst = new Rect(0, 0, backgroundWidth, backgroundHeight);

        // The background art fills the whole backgroundWidth by backgroundHeight bitmap, and the
        // disc layer goes on top of it, offset to the platter position inside the bitmap.
        MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_champ_background, rectDst);

        // discResId is used as a drawable resource id; -1 skips this layer.
        if (settings != null && settings.discResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rectDst, 0, 0, vinylDiameter, vinylDiameter);

            rectDst.offset(platterX, platterY);

            MediaNotificationHelper.drawResource(resources, canvas, settings.discResId, rectDst);
        }

        // Detaches the bitmap from the canvas before it is kept as a field.
        canvas.setBitmap(null);

        backgroundBitmap = backgroundBmp;

        // Takes the same lock draw uses, so a frame never paints recordBitmap while the reference
        // is being replaced.
        synchronized (this) {
            recordBitmap = createRecordBitmap(resources);
        }

        // Gen Label bmp.
        Bitmap labelBmp = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(labelBmp);

        rectDst = new Rect();

        // The label bitmap is platter-sized and drawn unrotated over the record, so shine, label
        // shadow and spindle stay still while the record beneath turns.
        if (settings != null && settings.shineResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rectDst, 0, 0, vinylDiameter, vinylDiameter);

            MediaNotificationHelper.drawResource(resources, canvas, settings.shineResId, rectDst);
        }

        if (labelInfo != null) {
            LayoutUtils.fitRect(platterSize, labelDiameter, 2, rectDst, 0, 0, labelDiameter, labelDiameter);

            MediaNotificationHelper.drawResource(resources, canvas, R.drawable.label_shadow, rectDst);
        }

        LayoutUtils.fitRect(platterSize, spindleSize, 2, rectDst, 0, 0, spindleSize, spindleSize);

        MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_champ_spindle, rectDst);

        canvas.setBitmap(null);

        labelBitmap = labelBmp;

        // Load bmp.
        spindleBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_champ_spindle, spindleSize, spindleSize);
        // rollerSize is a float holding an even integer from updateSize, so the cast loses
        // nothing.
        rollerBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_champ_roller, (int) rollerSize, (int) rollerSize);
        powerOnBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_champ_power_on, powerSize, powerSize);
        tonearmForegroundBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_champ_tonearm_foreground, tonearmWidth, tonearmHeight);
    }

    /**
     * Each size here scales a design-space pixel value by scale, and most positions add the deck
     * origin. Example at scale 0.5: spindleSize 200, powerSize 117, powerX deckX+119, and the
     * tonearm foreground is 203 by 400.
     */
    @Override
    public void updateSize(int width, int height, Alignment alignment) {
        super.updateSize(width, height, alignment);

        // Args.
        int spindleSize2 = (int) Math.round(400 * scale);
        spindleSize = spindleSize2;

        // Keep the roller size even so it rotates around its exact center
        int rollerSize2 = (int) (465 * scale);
        // Example: scale 0.3 gives 465*0.3=139.5, truncated to 139, which is odd, so it becomes
        // 140; scale 0.5 gives 232, which is kept.
        if (rollerSize2 % 2 != 0)
            rollerSize2++;

        rollerSize = rollerSize2;

        // These two floats place the roller bitmap's top-left corner in draw; they are not used
        // for the tonearm model.
        tonearmX = deckX + (float) (418 * scale);
        tonearmY = deckY + (float) (362 * scale);

        powerSize = (int) Math.round(234 * scale);
        powerX = deckX + (int) Math.round(238 * scale);
        powerY = deckY + (int) Math.round(242 * scale);

        tonearmWidth = (int) Math.round(405 * scale);
        tonearmHeight = (int) Math.round(800 * scale);

        // This is a large horizontal offset, so with scale 0.5 the tonearm foreground starts 1720
        // px right of deckX.
        tonearmFgX = deckX + (int) Math.round(3440 * scale);
        tonearmFgY = deckY + (int) Math.round(39 * scale);
    }

    /**
     * Builds a platter-sized square holding the movable record art and the song label, both fitted
     * about the same centre, so rotating the square about its middle spins them in place. Called
     * from setup and rebuildBitmaps while holding the instance lock.
     */
    public final Bitmap createRecordBitmap(Resources resources) {
        Bitmap recordBmp = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(recordBmp);

        Rect rectDst = new Rect(0, 0, platterSize, platterSize);

        if (settings != null && settings.movableResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rectDst, 0, 0, vinylDiameter, vinylDiameter);

            // For multi-coloured labels the resource is decoded and cut to a circle before
            // drawing; otherwise the drawable is drawn directly.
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
     * The base result wins; only when it reports None does a point inside the vinyl circle count
     * as Vinyl.
     */
    @Override
    public HighlightPart hitTest(int x, int y) {
        HighlightPart hittest = super.hitTest(x, y);

        if (hittest == HighlightPart.None) {
            int pivotX = deckX + platterCenterX;
            int pivotY = deckY + platterCenterY;

            // The radius uses integer division, so a vinylDiameter of 801 gives 400.
            if (MediaNotificationHelper.isInCircle(pivotX, pivotY, vinylDiameter / 2, x, y))
                hittest = HighlightPart.Vinyl;
        }

        return hittest;
    }

    /**
     * Layers are painted in a fixed order, each later one covering the earlier ones: background,
     * rotating record, still label, roller, power light while playing, tonearm, then tonearm
     * foreground.
     */
    @Override
    public void draw(Canvas canvas, long time, boolean isSeeking, PlaybackCommand pbCommand, float rotation, float tonearmAngle, SwitchState tonearmSwitch) {
        super.draw(canvas, time, isSeeking, pbCommand, rotation, tonearmAngle, tonearmSwitch);

        // Background
        canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);

        // Records, turned by the shared record angle
        rotationMatrix.reset();
        // Rotation about the bitmap centre is applied first and translation second; in the other
        // order the record would swing around the canvas origin instead of spinning in place.
        rotationMatrix.postRotate(TurntableBase.rotation, platterSize / 2, platterSize / 2);
        rotationMatrix.postTranslate(deckX + platterX, deckY + platterY);

        synchronized (this) {
            canvas.drawBitmap(recordBitmap, rotationMatrix, AppUtils.getSharedPaint());
        }

        // Label
        canvas.drawBitmap(labelBitmap, deckX + platterX, deckY + platterY, null);

        // Roller
        rotationAngle += rotation * 10;

        // Each frame adds rotation*10 degrees, and one subtraction or addition brings the angle
        // back: 355 plus a step of 12 gives 367, then 7.
        if (rotationAngle >= 360)
            rotationAngle -= 360;

        if (rotationAngle <= -360)
            rotationAngle += 360;

        // The same matrix is reset and reused for the roller, which spins about its own centre at
        // tonearmX/tonearmY.
        rotationMatrix.reset();
        rotationMatrix.postRotate(rotationAngle, rollerSize / 2, rollerSize / 2);
        rotationMatrix.postTranslate(tonearmX, tonearmY);

        // Uses the same monitor as the record swap.
        synchronized (this) {
            canvas.drawBitmap(rollerBitmap, rotationMatrix, AppUtils.getSharedPaint());
        }

        // Power
        if (pbCommand == PlaybackCommand.Play)
            canvas.drawBitmap(powerOnBitmap, powerX, powerY, null);

        // Tonearm
        if (tonearmModel != null)
            tonearmModel.draw(canvas, tonearmAngle, tonearmSwitch, settings);

        // Tonearm Foreground
        canvas.drawBitmap(tonearmForegroundBitmap, tonearmFgX, tonearmFgY, null);
    }

    /**
     * Rebuilds only the label and the record bitmap, keeping the background and other parts; both
     * steps share one lock, so draw waits until the new record is ready.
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
     * Called at the start of setup and from dispose.
     */
    public final void recycleBitmaps() {
        AppUtils.recycleBitmap(backgroundBitmap);
        AppUtils.recycleBitmap(recordBitmap);
        AppUtils.recycleBitmap(labelBitmap);
        AppUtils.recycleBitmap(spindleBitmap);
        AppUtils.recycleBitmap(rollerBitmap);
        AppUtils.recycleBitmap(powerOnBitmap);
        AppUtils.recycleBitmap(tonearmForegroundBitmap);

        if (rotationMatrix != null) {
            rotationMatrix.reset();
            rotationMatrix = null;
        }
    }

    /**
     * Lets the base release its resources first, then frees this skin's bitmaps.
     */
    @Override
    public void dispose() {
        super.dispose();

        recycleBitmaps();
    }
}
