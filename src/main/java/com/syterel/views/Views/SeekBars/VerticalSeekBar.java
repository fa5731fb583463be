/*
 * Paints a vertical seek bar into the inherited thumbBitmap and maps vertical touches back to
 * progress. drawSeekBar clears the bitmap and draws eleven ticks, the background, a filled bar
 * from the thumb down to the track bottom with a round stop, the thumb drawable and an optional
 * label. It then copies the result onto the given canvas, rotated when orientation is non-zero.
 * onTouchEvent uses the same track inset, a quarter of the width plus padding, so drawing and
 * touch must be changed together. mimicEnabled combines with isEnabled to choose the on or off
 * colours and thumb.
 */
package com.syterel.views.Views.SeekBars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.music.AntiquityLog;
import app.musicbar.BarShape;
import app.musicbar.VerticalSeekBarBase;

public class VerticalSeekBar extends VerticalSeekBarBase {
    /**
     * Clearing this through setMimicEnabled draws the bar with off colours and thumbOff while it
     * stays enabled. Touch handling does not read it.
     */
    public boolean mimicEnabled = true;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawSeekBar(Canvas canvas, int width, int height, int orientation) {
        float ratio;
        int y;
        Bitmap bitmap;
        Paint paint;
        GradientDrawable gradientStop;
        Drawable drawable;

        // All drawing goes into the shared thumbBitmap, which is cleared first so the previous
        // frame cannot show through. It is detached from this canvas at the end.
        Canvas canvasSeekBar = new Canvas(thumbBitmap);
        canvasSeekBar.drawColor(0, PorterDuff.Mode.CLEAR);

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // This is the thumb's half-width. Width 90 gives 90 * 2 / 3 / 2 = 30, so the thumb is 60
        // px wide, and a non-circle shape makes its half-height 1.2 times that, 36.
        int thumbWidth = width * 2 / 3 / 2;
        int thumbHeight;

        if (switchType == BarShape.Circle) {
            thumbHeight = thumbWidth;
        } else {
            thumbHeight = (int) ((double) thumbWidth * 1.2);
        }

        int x1 = width / 4;
        int x2 = width - x1;
        int xCenter = width / 2;
        // The track is inset at both ends by the padding plus a quarter of the width, and height1
        // is its usable length.
        int height1 = height - paddingTop - paddingBottom - x1 * 2;
        // The step truncates. With height1 = 205 the ticks are 20 px apart, and the eleventh lands
        // 5 px above the track bottom.
        int yStep = height1 / 10;
        int y1 = paddingTop + x1;

        // scale ticks, every fifth one drawn longer
        for (int i = 0; i <= 10; ++i) {
            int xOffset;

            if (i % 5 == 0) {
                xOffset = width / 16;
            } else {
                xOffset = width / 8;
            }

            canvasSeekBar.drawLine(xOffset, y1, width - xOffset, y1, linePaint);

            y1 += yStep;
        }

        thumbBounds.set(x1 + 1, paddingTop, x2 - 1, height - paddingBottom);
        background.setBounds(thumbBounds);
        background.draw(canvasSeekBar);

        // Progress is measured upward from the bottom. Max 100 and progress 25 give a ratio of
        // 0.75, so y sits three quarters of the way down the track.
        ratio = (float) (getMax() - getProgress()) / (float) getMax();

        y = (int) ((float) height1 * ratio) + paddingTop + x1;

        // thumbBounds is reused here for the filled bar. It is a strip about width/8 wide, centred
        // on the track, running from y to one pixel past the track bottom.
        thumbBounds.set(xCenter - width / 16, y, xCenter + width / 16, height - paddingBottom - x1 + 1);

        // The stop's radius is half the bar width, and its centre is half that radius above the
        // bar bottom.
        int stopHeight = thumbBounds.width() / 2;

        // On API 16 and up, the bar is a top-to-bottom gradient from colorSeekBarTo to
        // colorSeekBarFrom, and the stop takes the lower colour. When off, the gradient runs from
        // colorSeekBarOff to 0 (transparent), so the stop is transparent. Older versions fill the
        // bar and the stop with one solid colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            int[] colors = new int[]{isEnabled() && this.isMimicEnabled() ? colorSeekBarTo : colorSeekBarOff,
                    isEnabled() && this.isMimicEnabled() ? colorSeekBarFrom : 0};

            gradientStop = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradientStop.setBounds(thumbBounds);
            gradientStop.draw(canvasSeekBar);

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[1]);
            canvasSeekBar.drawCircle(thumbBounds.centerX(), thumbBounds.bottom - stopHeight / 2, stopHeight, paint);
        } else {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isEnabled() && this.isMimicEnabled() ? colorSeekBarTo : colorSeekBarOff);
            canvasSeekBar.drawRect(thumbBounds, paint);
            canvasSeekBar.drawCircle(thumbBounds.centerX(), thumbBounds.bottom - stopHeight / 2, stopHeight, paint);
        }

        // thumbBounds is reused a third time, now centred on (xCenter, y) with the half-sizes
        // computed above, then moved one pixel right.
        thumbBounds.set(xCenter - thumbWidth, y - thumbHeight, xCenter + thumbWidth, y + thumbHeight);
        thumbBounds.offset(1, 0);

        drawable = isEnabled() && this.isMimicEnabled() ? thumbOn : thumbOff;

        drawRotated(drawable, canvasSeekBar, thumbBounds, orientation, xCenter, y);

        if (label != null && !label.isEmpty()) {
            // The label is centred horizontally on textBounds, which must already hold the
            // measured text, and raised by its height from the bottom.
            canvasSeekBar.drawText(label, xCenter - textBounds.width() / 2, height - textBounds.height(), textPaint);
        }

        // For a non-zero orientation, a rotated copy is drawn instead, which leaves thumbBitmap
        // unrotated for the next frame.
        if (orientation == 0) {
            bitmap = thumbBitmap;
        } else {
            bitmap = thumbBitmap;

            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvasSeekBar.setBitmap(null);
    }

    /**
     * Draws the drawable within bounds. Only for orientation 90 is the canvas matrix replaced by a
     * vertical flip about (px, py) shifted by one pixel; other values draw it unflipped. save and
     * restoreToCount undo the matrix change before returning.
     */
    public final void drawRotated(Drawable drawable, Canvas canvas, Rect bounds, int orientation, int px, int py) {
        drawable.setBounds(bounds);
        int saveCount = canvas.save();

        if (orientation == 90) {
            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, -1.0f, px, py);
            matrix.preTranslate(1.0f, 0.0f);
            canvas.setMatrix(matrix);
        }

        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public boolean isMimicEnabled() {
        return mimicEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Unlike the other bars, no request to block parent interception is made here.
            if (!this.isEnabled()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // The top of the track gives max and its bottom gives 0; the track is inset
                    // by the padding and a quarter of the width, as drawn.
                    int inset = getWidth() / 4;
                    int trackHeight = getHeight() - getPaddingTop() - getPaddingBottom() - inset * 2;
                    // Example: with padding 0, width 80 (inset 20) and height 240, trackHeight is
                    // 200. With max 100, y = 70 gives 100 * 50 / 200 = 25, so progress becomes 75.
                    // Touches past either track end give values above max or below 0.
                    double progress = getMax() * (event.getY() - getPaddingTop() - inset) / trackHeight;
                    setProgress(getMax() - (int) progress);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    break;
            }
        } catch (Exception e) {
            AntiquityLog.logException("VerticalSeekBar", e);
            return false;
        }
        return true;
    }

    public void setMimicEnabled(boolean enabled) {
        mimicEnabled = enabled;
    }
}
