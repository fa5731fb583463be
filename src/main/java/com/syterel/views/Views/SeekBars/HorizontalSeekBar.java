/*
 * Turns touches on a horizontal bar into progress. On every touch it first asks the
 * InterceptController from ServiceLocator to stop parents intercepting. Then, if the bar is
 * enabled, it maps the x position linearly onto 0..getMax() and calls onSizeChanged after each
 * change. Exceptions are logged, and the event is then reported as unhandled.
 */
package com.syterel.views.Views.SeekBars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.music.AntiquityLog;
import app.listener.InterceptController;
import app.musicbar.RotatedSeekBar;
import app.locator.ServiceLocator;

public class HorizontalSeekBar extends RotatedSeekBar {

    public HorizontalSeekBar(Context context) {
        super(context);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // This runs before the enabled check, so parents are blocked from intercepting even
            // when the bar is disabled and the event returns false.
            InterceptController fooInterceptController = ServiceLocator.get(InterceptController.class);
            if (fooInterceptController != null) {
                fooInterceptController.requestDisallowInterceptTouchEvent(true);
            }
        } catch (Exception e) {
            AntiquityLog.logException("HorizontalSeekBar", e);
        }

        double fooProgress = 0;

        try {
            if (!this.isEnabled()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // The map is linear and unclamped. On a 200 px bar with max 100, x = 50 gives
                    // 100 * 50 / 200 = 25, and a drag past either edge yields a value outside
                    // 0..max.
                    fooProgress = getMax() * event.getX() / getWidth();
                    setProgress((int) fooProgress);
                    // Reuses onSizeChanged with the current size, passing zeros as the old size,
                    // after each progress change.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    break;
            }

        } catch (Exception e) {
            AntiquityLog.logException("HorizontalSeekBarBase", e);
            return false;
        }

        return true;
    }
}
