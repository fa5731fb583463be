/*
 * Renders a rotating knob image onto a canvas, using bitmaps scaled to the drawer's size fields,
 * which must hold the wanted sizes before loadBitmaps runs. loadBitmaps frees earlier bitmaps,
 * builds the matrix and a square buffer, and loads the base, optional indicator and optional ring
 * images. draw depends on that matrix, buffer and base bitmap. draw turns a normalized value into
 * degrees, re-renders the rotated base into the buffer only when that angle moves, then paints the
 * ring for the SwitchState and the buffer. valueAngle produces that normalized value from a touch
 * through the KnobSpec.
 */
package app.tuning.presets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import app.common.adapter.AppUtils;
import app.model2.VinylItem;
import app.turntable.options.SwitchState;

public class KnobDrawer {
    public Bitmap baseBitmap;
    public Bitmap buffer;
    public float currentAngle;
    public Bitmap downBitmap;
    public int height;
    public Bitmap indicatorBitmap;
    public int indicatorHeight;
    public int indicatorWidth;
    public float lastAngle;
    public float maxAngle;
    public float minAngle;
    public int baseHitSize;
    public int originX;
    public int originY;
    public int pivotX;
    public int pivotY;
    public int pointerX;
    public int pointerY;
    public int ringHeight;
    public int ringWidth;
    public int ringX;
    public int ringY;
    public Matrix rotationMatrix;
    public KnobParams spec;
    public int width;
    public Bitmap upBitmap;
    public Bitmap normalBitmap;
    public int armLength;
    public int headshellHitRadius;

    public KnobDrawer(KnobParams spec) {
        this.currentAngle = 0;
        // Starting far from any real angle makes the first draw see a change of at least 0.15 and
        // render the buffer.
        this.lastAngle = -999;
        this.spec = spec;
    }

    /**
     * The touch is measured around (originX, originY), and the record's size picks the angle
     * range. The result is clamped to [-1, 1], and 0 is returned when there is no record.
     */
    public float valueAngle(int touchX, int touchY, VinylItem record) {
        if (record != null) {
            return ((KnobSpec) spec).getNormalizedAngle(touchX, touchY, originX, originY, record.recordSize);
        }
        return 0;
    }

    /**
     * Each of the six bitmap fields goes to AppUtils.recycleBitmap. loadBitmaps calls this first,
     * so a reload does not keep the previous set.
     */
    public final void recycle() {
        AppUtils.recycleBitmap(buffer);
        AppUtils.recycleBitmap(baseBitmap);
        AppUtils.recycleBitmap(indicatorBitmap);
        AppUtils.recycleBitmap(downBitmap);
        AppUtils.recycleBitmap(normalBitmap);
        AppUtils.recycleBitmap(upBitmap);
        if (rotationMatrix != null) {
            rotationMatrix.reset();
            rotationMatrix = null;
        }
    }

    public void loadBitmaps(Context context, int backgroundResId, int indicatorResId, int downResId, int normalResId, int upResId) {
        Resources resources = context.getResources();
        recycle();
        rotationMatrix = new Matrix();
        baseBitmap = AppUtils.loadScaledResourceBitmap(resources, backgroundResId, width, height);
        if (indicatorResId != -1) {
            indicatorBitmap = AppUtils.loadScaledResourceBitmap(resources, indicatorResId, indicatorWidth, indicatorHeight);
        }
        // The buffer side is the larger of width and height: 300 by 500 gives a 500 by 500 buffer.
        int bufferSize = Math.max(width, height);
        buffer = Bitmap.createBitmap(bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
        // Ring bitmaps load only when ringWidth > 0, and a resource id of -1 skips that bitmap.
        if (ringWidth > 0) {
            if (downResId != -1) {
                downBitmap = AppUtils.loadScaledResourceBitmap(resources, downResId, ringWidth, ringHeight);
            }
            if (normalResId != -1) {
                normalBitmap = AppUtils.loadScaledResourceBitmap(resources, normalResId, ringWidth, ringHeight);
            }
            if (upResId != -1) {
                upBitmap = AppUtils.loadScaledResourceBitmap(resources, upResId, ringWidth, ringHeight);
            }
        }
    }

    public void draw(Canvas canvas, float angle, SwitchState switchState, VinylItem record) {
        // With no record, or an angle outside both ranges, the knob rests at the parked angle.
        currentAngle = spec.parkedAngle();
        if (record != null) {
            // 0 maps to minAngle and 1 to maxAngle, and values up to 2 run past maxAngle. With min
            // 20 and max 40, 0.5 gives 30 and 1.5 gives 50.
            if (angle >= 0.0f && angle <= 2.0f) {
                currentAngle = minAngle + ((maxAngle - minAngle) * angle);
            } else if (angle < 0.0f && angle > -1.0f) {
                // currentAngle still holds the parked angle here. With parked angle 5 and min 20, -0.5 gives
                // 20 - 7.5 = 12.5.
                currentAngle = minAngle - ((currentAngle - minAngle) * angle);
                rotationMatrix.postRotate(currentAngle, pivotX, pivotY);
            }
        }
        // Redraw the rotated knob into the buffer only when the angle changed noticeably.
        if (buffer == null || buffer.isRecycled() || Math.abs(currentAngle - lastAngle) >= 0.15f) {
            rotationMatrix.reset();
            rotationMatrix.postRotate(currentAngle, pivotX, pivotY);
            // After rotating about (pivotX, pivotY), the image shifts right by height - width -
            // pivotX. Height 500, width 300 and pivotX 100 give a shift of 100.
            rotationMatrix.postTranslate(height - width - pivotX, 0.0f);
            Canvas bufferCanvas = new Canvas(buffer);
            // The buffer is reused across frames, so it is cleared to transparent before each new
            // render.
            bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            bufferCanvas.drawBitmap(baseBitmap, rotationMatrix, AppUtils.getSharedPaint());
            Bitmap indicator = indicatorBitmap;
            if (indicator != null) {
                bufferCanvas.drawBitmap(indicator, (height - width) + (pointerX - originX), (pointerY - originY) + pivotY, null);
            }
            bufferCanvas.setBitmap(null);
            // Remembered so that later frames skip rendering while the angle changes by less than
            // 0.15.
            lastAngle = currentAngle;
        }
        if (buffer != null && !buffer.isRecycled()) {
            Bitmap ringBitmap = null;
            // Down and Up choose their own rings, and any other state, including null, uses
            // normalBitmap. A ring that was never loaded is not drawn.
            if (switchState == SwitchState.Down) {
                ringBitmap = downBitmap;
            } else if (switchState == SwitchState.Up) {
                ringBitmap = upBitmap;
            } else {
                ringBitmap = normalBitmap;
            }
            if (ringBitmap != null) {
                canvas.drawBitmap(ringBitmap, ringX, ringY, null);
            }
            // srcRect is the destination: a square with side height, placed at (originX - (height
            // - width), originY - pivotY). With height 500, width 300, origin (400, 600) and
            // pivotY 100 it runs from (200, 500) to (700, 1000). The whole buffer is scaled into
            // it.
            Rect srcRect = new Rect(0, 0, height, height);
            srcRect.offset(originX - (height - width), originY - pivotY);
            canvas.drawBitmap(buffer, null, srcRect, null);
        }
    }
}
