/*
 * Abstract square volume dial. Subclasses read attributes, load the bitmaps and draw, and this
 * base turns drags into a 0..1 volume over a 300-degree arc from -150 to 150 degrees, with 0
 * straight up. Each move or release recomputes the volume, redraws and notifies the listener.
 * onMeasure squares the view and clears initialized, so the next onDraw reloads bitmaps at the new
 * size. The drawing helpers place ticks, dots and the needle around centerX and centerY with radii
 * scaled by size. Those centre fields are read but never assigned here.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.ui.page2.PageVolume;
import app.listener.VolumeChangedListener;

public abstract class VolumeViewBase extends View {
    /**
     * Filled by the subclass's loadBitmaps and released through recycleBitmaps.
     */
    public Bitmap dialBitmap;
    public Bitmap scaleBitmap;
    public Bitmap needleBitmap;
    public Bitmap needleDimBitmap;
    public Bitmap shadowBitmap;
    public Bitmap dotBitmap;
    public Bitmap tickOnBitmap;
    public Bitmap tickOffBitmap;
    public Bitmap ringBitmap;
    public double angle;
    /**
     * Linear 0..1 dial value: 0 at -150 degrees and 1 at 150 degrees.
     */
    public float volume;
    public int centerX;
    public int centerY;
    public int size;
    public int sideLength;
    /**
     * A value of -1 means no touch yet; updateVolumeFromTouch does nothing while either coordinate
     * is -1.
     */
    public int touchX = -1;
    public int touchY = -1;
    /**
     * Set to false by onMeasure so that onDraw calls loadBitmaps again before drawing.
     */
    public boolean initialized;
    public Rect bounds = new Rect();
    /**
     * Shared by the needle and dot helpers; each use resets it before building its
     * rotate-then-translate transform.
     */
    public Matrix drawMatrix = new Matrix();
    public int lastWidth;
    public int lastHeight;
    /**
     * End-stop latches: once a drag passes an end, the value stays pinned there while the finger
     * crosses the dead zone at the bottom of the dial.
     */
    public boolean pastMaxAngle;
    public boolean pastMinAngle;
    public VolumeChangedListener volumeListener;
    /**
     * Starting at -1 makes the first move differ by at least 1, so it always passes the 0.05
     * reporting threshold.
     */
    public float previousVolume = -1.0f;
    
    public VolumeViewBase(Context context) {
        super(context);
        new Paint();
        initStyle(null, 0);
    }
    
    public VolumeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Paint();
        initStyle(attrs, 0);
    }
    
    public VolumeViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Paint();
        initStyle(attrs, 0);
    }
    
    /**
     * Exceptions from the subclass's readAttributes are logged, not thrown, so construction still
     * completes; attrs and defStyle are not passed on.
     */
    public final void initStyle(AttributeSet attrs, int defStyle) {
        try {
            readAttributes();
        } catch (Exception error) {
            AntiquityLog.logException("VolumeViewBase", error);
        }
    }
    
    public abstract void readAttributes();
    
    public abstract void loadBitmaps();
    
    public abstract void drawContent(Canvas canvas);
    
    /**
     * The fields keep their references and initialized is unchanged, so bitmaps are reloaded only
     * after the next onMeasure.
     */
    public final void recycleBitmaps() {
        AppUtils.recycleBitmap(dialBitmap);
        AppUtils.recycleBitmap(scaleBitmap);
        AppUtils.recycleBitmap(needleBitmap);
        AppUtils.recycleBitmap(needleDimBitmap);
        AppUtils.recycleBitmap(shadowBitmap);
        AppUtils.recycleBitmap(dotBitmap);
        AppUtils.recycleBitmap(tickOnBitmap);
        AppUtils.recycleBitmap(tickOffBitmap);
        AppUtils.recycleBitmap(ringBitmap);
    }
    
    public void recycleBitmapsSafely() {
        try {
            recycleBitmaps();
        } catch (Exception error) {
            AntiquityLog.logException("VolumeViewBase", error);
        }
    }
    
    public float getVolume() {
        return volume;
    }
    
    public void setVolume(float volume) {
        // Both 0 and 1 are accepted. NaN fails both comparisons and is therefore stored.
        if (volume > 1.0f || volume < 0.0f) {
            throw new IllegalArgumentException();
        } else {
            this.volume = volume;
            invalidate();
        }
    }
    
    // Maps the touch point to a dial angle clamped to -150..150 degrees and stores it as a 0..1 volume
    public final void updateVolumeFromTouch() {
        double angle;
        if (touchX != -1 && touchY != -1) {
            // Screen y grows downward, so dy is flipped to make up positive. atan2(dx, dy) then
            // gives 0 straight up and 90 to the right, for example.
            int dx = touchX - centerX;
            int dy = centerY - touchY;
            angle = Math.toDegrees(Math.atan2(dx, dy));
            // When already latched at the minimum, a reading above 90 means the finger swung
            // through the bottom gap, so it stays pinned at -150.
            if (pastMinAngle && angle > 90.0) {
                pastMinAngle = true;
                angle = -150.0;
            } else if (pastMaxAngle && angle < -90.0) {
                pastMaxAngle = true;
                angle = 150.0;
            } else if (angle <= -150.0) {
                pastMinAngle = true;
                angle = -150.0;
            } else if (angle >= 150.0) {
                pastMaxAngle = true;
                angle = 150.0;
            } else {
                pastMaxAngle = false;
                pastMinAngle = false;
            }
            // Example: a touch right of centre gives 90 degrees, so (90 + 150) / 300 = 0.8; -150
            // gives 0 and 150 gives 1.
            volume = (float) (angle - -150.0) / 300.0f;
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The side is the smaller measured dimension; size keeps the same value as the scale for
        // every radius.
        sideLength = Math.min(getMeasuredWidth(), getMeasuredHeight());
        size = sideLength;
        setMeasuredDimension(sideLength, sideLength);
        initialized = false;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Bitmaps load lazily on the first draw after measuring; loading or drawing exceptions
            // are logged so a failed frame does not propagate.
            if (!initialized) {
                loadBitmaps();
                initialized = true;
            }
            drawContent(canvas);
        } catch (Exception error) {
            AntiquityLog.logException("VolumeViewBase", error);
        }
    }
    
    public void drawTicks(Canvas canvas, double angle, int bitmapWidth, int bitmapHeight, boolean dimmed) {
        drawTickRing(canvas, angle, bitmapWidth, bitmapHeight, dimmed, false);
    }
    
    public void drawMarks(Canvas canvas, double angle, boolean dimmed) {
        // The loop places 31 marks, -150 to 150 inclusive every 10 degrees, on a radius of 0.378
        // of size.
        int radius = (int) ((float) size * 0.378);
        int halfWidth = tickOnBitmap.getWidth() / 2;
        int halfHeight = tickOnBitmap.getHeight() / 2;
        Rect dest = new Rect();
        for (double i = -150.0; i <= 151.0; i += 10.0) {
            // Subtracting pi/2 rotates so that 0 degrees points straight up, matching
            // updateVolumeFromTouch.
            double rad = Math.toRadians(i) - 1.5707963267948966;
            double dx = (double) centerX + Math.cos(rad) * ((double) radius);
            double dy = (double) centerY + Math.sin(rad) * ((double) radius);
            // Eleven marks, one every 30 degrees (-150, -120, ... 150), draw at full bitmap size;
            // the others are shrunk by a factor of 1.6 into dest.
            if (i % 30.0 == 0.0) {
                // A mark lights when it is at or below the needle angle, unless the angle is
                // exactly -150 (zero volume) or dimmed is set.
                Bitmap tickBitmap = (i <= angle && angle != -150.0 && !dimmed) ? tickOnBitmap : tickOffBitmap;
                canvas.drawBitmap(tickBitmap, (float) dx - (float) halfWidth, (float) dy - (float) halfHeight, AppUtils.getSharedPaint());
            } else {
                float scaledWidth = (float) halfWidth / 1.6f;
                float scaledHeight = (float) halfHeight / 1.6f;
                dest.set((int) ((float) dx - scaledWidth), (int) ((float) dy - scaledHeight), (int) ((float) dx + scaledWidth), (int) ((float) dy + scaledHeight));
                Bitmap tickBitmap = (i <= angle && angle != -150.0 && !dimmed) ? tickOnBitmap : tickOffBitmap;
                canvas.drawBitmap(tickBitmap, null, dest, AppUtils.getSharedPaint());
            }
        }
    }
    
    public void drawTickRing(Canvas canvas, double angle, int bitmapWidth, int bitmapHeight, boolean dimmed, boolean withGradient) {
        if (!dimmed) {
            int radius = (int) ((float) size * 0.37);
            int halfWidth = bitmapWidth / 2;
            int halfHeight = bitmapHeight / 2;
            // Dots run every 3 degrees from -149 up to but not including the angle; for angle 0
            // that is -149 to -2, or 50 dots.
            for (int i = -149; i < (int) angle; i += 3) {
                double rad = Math.toRadians((double) i) - 1.5707963267948966;
                double dx = (double) centerX + Math.cos(rad) * ((double) radius);
                double dy = (double) centerY + Math.sin(rad) * ((double) radius);
                dx -= (double) halfWidth;
                dy -= (double) halfHeight;
                dy += 0.5;
                drawMatrix.reset();
                // Each dot is rotated by its own angle about its centre, then moved to its point
                // on the ring.
                drawMatrix.postRotate((float) i, (float) halfWidth, (float) halfHeight);
                drawMatrix.postTranslate((float) dx, (float) dy);
                if (withGradient) {
                    Paint paint = AppUtils.getSharedPaint();
                    // Alpha starts near 20 at -150 and rises about 1.12 per degree, reaching the
                    // 255 cap at 60 degrees (20 + 210 × 1.119 = 255).
                    int alpha = (int) Math.min(20.0f + ((float) (i + 150)) * 1.1190476f, 255.0);
                    paint.setAlpha(alpha);
                    canvas.drawBitmap(dotBitmap, drawMatrix, paint);
                    // The paint is shared by every draw call, so full opacity is restored after
                    // each dot.
                    paint.setAlpha(255);
                } else {
                    canvas.drawBitmap(dotBitmap, drawMatrix, AppUtils.getSharedPaint());
                }
            }
        }
    }
    
    public void drawNeedle(Canvas canvas, double angle, boolean dimmed, float scale) {
        double angleRad = Math.toRadians(angle);
        int halfWidth = needleBitmap.getWidth() / 2;
        // The needle centre sits size × scale from the dial centre, less half the needle width;
        // drawDefaultNeedle uses 0.28.
        int dist = (int) ((float) size * scale) - halfWidth;
        double rad = angleRad - 1.5707963267948966;
        double dx = (double) centerX + Math.cos(rad) * ((double) dist);
        double dy = (double) centerY + Math.sin(rad) * ((double) dist);
        dx -= (double) halfWidth;
        dy -= (double) (needleBitmap.getWidth() / 2);
        drawMatrix.reset();
        drawMatrix.postRotate((float) angle, (float) (needleBitmap.getWidth() / 2), (float) (needleBitmap.getHeight() / 2));
        drawMatrix.postTranslate((float) dx, (float) dy);
        // The dim needle also shows while the minimum end-stop latch is set.
        Bitmap needle = pastMinAngle || dimmed ? needleDimBitmap : needleBitmap;
        canvas.drawBitmap(needle, drawMatrix, AppUtils.getSharedPaint());
    }
    
    public void drawDefaultNeedle(Canvas canvas, double angle, boolean dimmed) {
        drawNeedle(canvas, angle, dimmed, 0.28f);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions 2, 1 and 3 are ACTION_MOVE, ACTION_UP and ACTION_CANCEL. ACTION_DOWN only
        // reaches return true, which keeps the gesture for the later moves.
        int action = event.getAction();
        if (action == 2) {
            // This blocks the parent from taking over the gesture while the dial is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            updateVolumeFromTouch();
            invalidate();
            float volumeDiff = Math.abs(volume - previousVolume);
            // Reports are throttled: a move from 0.50 to 0.53 sends nothing, but one to 0.56 does.
            // previousVolume advances even with no listener set.
            if (volumeDiff >= 0.05) {
                float volCurve;
                if (volumeListener != null) {
                    volCurve = AppUtils.volumeCurve(volume);
                    ((PageVolume) volumeListener).onVolumeChanged(this, volume, volCurve);
                }
                previousVolume = volume;
            }
        } else if (action == 1) {
            // A release always reports the final volume, whatever the threshold, and does not
            // update previousVolume.
            getParent().requestDisallowInterceptTouchEvent(false);
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            updateVolumeFromTouch();
            invalidate();
            if (volumeListener != null) {
                float volCurve = AppUtils.volumeCurve(volume);
                ((PageVolume) volumeListener).onVolumeChanged(this, volume, volCurve);
            }
        } else if (action == 3) {
            // A cancel only gives interception back to the parent; the volume keeps its last
            // value.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }
    
    /**
     * Only one listener is held; a new call replaces it, and null stops notifications.
     */
    public void setVolumeChangedListener(VolumeChangedListener listener) {
        volumeListener = listener;
    }
}
