/*
 * Paints the prime skin as cached, platter-sized layers that draw centers on the platter. setup
 * must follow updateSize, because it sizes every bitmap from platterSize, vinylDiameter,
 * labelDiameter and stumpSize. draw stacks the background, the disc layer (stored in labelBitmap),
 * the rotating layer that holds the movable art and label (stored in headshellBitmap), the shine
 * layer, the stump and the tonearm. rebuildBitmaps replaces the rotating layer under the instance
 * lock, which draw also takes, so a swap does not happen in the middle of a draw.
 */
package app.turntable.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.vega.stereo.R;

import app.catalog.MediaNotificationHelper;
import app.common.adapter.AppUtils;
import app.model.Song;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;
import app.layout.LayoutUtils;

public class TurntablePrimePainter extends TurntableBase {
    public static float discRotation;
    public int stumpSize;
    public Bitmap backgroundBitmap;
    public Bitmap labelBitmap;
    public Bitmap headshellBitmap;
    public Bitmap vinylBitmap;
    public Bitmap stumpBitmap;
    public Matrix rotationMatrix;

    @Override
    public HighlightPart hitTest(int x, int y) {
        // The vinyl circle is checked only when no other part was hit. Because the label circle is
        // checked first, Vinyl covers the ring between the label and the record edge.
        HighlightPart part = super.hitTest(x, y);

        if (part == HighlightPart.None && MediaNotificationHelper.isInCircle(deckX + platterCenterX, deckY + platterCenterY, vinylDiameter/2, x, y)) {
            part = HighlightPart.Vinyl;
        }
        return part;
    }

    @Override
    public void updateSize(int availableWidth, int availableHeight, Alignment alignment) {
        super.updateSize(availableWidth, availableHeight, alignment);
        // At scale 0.4, the stump square is 640 pixels on a side.
        stumpSize = (int)Math.round(1600 * scale);
    }

    @Override
    public void setup(Song coverArt) {
        this.song = coverArt;
        Resources resources = context.getResources();

        // Bitmaps from an earlier setup are released before new ones are made.
        recycleBitmaps();

        // The label must be rendered first, because createHeadshotBitmap paints the label
        // renderer's bitmap into the rotating layer.
        drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);

        setTonearmBounds(R.drawable.tt_prime_tonearm, R.drawable.tt_prime_tonearm_foreground, -1, -1,-1);
        rotationMatrix = new Matrix();
        backgroundBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_prime_background, backgroundWidth, backgroundHeight);

        // Each layer is a square platterSize on a side, which draw centers on the platter
        // center.
        Bitmap bitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas internal = new Canvas(bitmap);
        Rect tempRect = new Rect();

        if (settings != null && settings.discResId != -1) {
            // fitRect fills tempRect, which then serves as the destination for the disc art inside
            // the platter-sized bitmap.
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, tempRect, 0, 0, vinylDiameter, vinylDiameter);
            MediaNotificationHelper.drawResource(resources, internal, settings.discResId, tempRect);
        }
        // Detaches the canvas so the finished bitmap is no longer bound to it.
        internal.setBitmap(null);
        labelBitmap = bitmap;

        // Taking the lock that draw uses means draw reads either the old layer or the new one.
        synchronized (this) {
            headshellBitmap = createHeadshotBitmap(resources);
        }

        bitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        internal = new Canvas(bitmap);
        tempRect = new Rect();

        if (settings != null && settings.shineResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, tempRect, 0, 0, vinylDiameter, vinylDiameter);
            MediaNotificationHelper.drawResource(resources, internal, settings.shineResId, tempRect);
        }
        internal.setBitmap(null);
        vinylBitmap = bitmap;
        stumpBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_prime_stump, stumpSize, stumpSize);
    }

    @Override
    public void draw(Canvas canvas, long time, boolean loading, PlaybackCommand command, float angle, float speed, SwitchState podState) {
        super.draw(canvas, time, loading, command, angle, speed, podState);

        canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);

        int halfSize = platterSize / 2;
        int centerOffsetX = deckX + platterCenterX - halfSize;
        int centerOffsetY = deckY + platterCenterY - halfSize;
        canvas.drawBitmap(labelBitmap, centerOffsetX, centerOffsetY, null);

        // The matrix rotates around the bitmap's own center and then translates to the screen
        // offset. Reversing these steps would spin the layer around the wrong point. Example:
        // platterSize 800 rotates around (400, 400).
        rotationMatrix.reset();
        rotationMatrix.postRotate(rotation, halfSize, halfSize);
        rotationMatrix.postTranslate(centerOffsetX, centerOffsetY);

        synchronized (this) {
            canvas.drawBitmap(headshellBitmap, rotationMatrix, AppUtils.getSharedPaint());
        }

        canvas.drawBitmap(vinylBitmap, deckX + platterCenterX - platterSize/2, deckY + platterCenterY - platterSize/2, null);
        halfSize = stumpSize / 2;
        canvas.drawBitmap(stumpBitmap, deckX + platterCenterX - halfSize, deckY + platterCenterY - halfSize, null);

        // discRotation advances ten times faster than rotation and is wrapped in the same way.
        // Example: an angle of 2 adds 20.
        discRotation += angle * 10;

        if (discRotation >= 360.0) {
            discRotation -= 360.0;
        } else if (discRotation <= -360.0) {
            discRotation += 360.0;
        }
        // The tonearm is drawn last so it sits above the record layers.
        if (tonearmModel != null) {
            tonearmModel.draw(canvas, speed, podState, settings);
        }
    }

    /**
     * Returns a new platter-sized bitmap on each call. The movable art is drawn at vinylDiameter,
     * with the label bitmap on top at labelDiameter.
     */
    public final Bitmap createHeadshotBitmap(Resources resources) {
        Bitmap bitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas internal = new Canvas(bitmap);
        Rect tempRect = new Rect();

        if (settings != null && settings.movableResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, tempRect, 0, 0, vinylDiameter, vinylDiameter);

            // For MultiColored labels, the full resource is decoded and cropped to a circle before
            // it is drawn. For other colorings, the resource is drawn directly.
            if (settings.labelColoring == LabelColoring.MultiColored) {
                Bitmap asset = BitmapFactory.decodeResource(resources, settings.movableResId);
                MediaNotificationHelper.drawBitmap(internal, AppUtils.toCircleBitmap(asset, true), tempRect);
            } else {
                MediaNotificationHelper.drawResource(resources, internal, settings.movableResId, tempRect);
            }
        }

        if (labelRenderer != null) {
            LayoutUtils.fitRect(platterSize, labelDiameter, 2, tempRect, 0, 0, labelDiameter, labelDiameter);
            MediaNotificationHelper.drawBitmap(internal, labelRenderer.getBitmap(), tempRect);
        }

        internal.setBitmap(null);

        return bitmap;
    }

    @Override
    public void rebuildBitmaps() {
        Resources resources = context.getResources();

        synchronized (this) {
            drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);
            headshellBitmap = createHeadshotBitmap(resources);
        }
    }

    public final void recycleBitmaps() {
        AppUtils.recycleBitmap(backgroundBitmap);
        AppUtils.recycleBitmap(labelBitmap);
        AppUtils.recycleBitmap(headshellBitmap);
        AppUtils.recycleBitmap(vinylBitmap);
        AppUtils.recycleBitmap(stumpBitmap);

        if (rotationMatrix != null) {
            rotationMatrix.reset();
            rotationMatrix = null;
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        recycleBitmaps();
    }
}
