/*
 * VerticalSeekBar drawn with a 90-degree argument, whose touch input maps the horizontal x
 * position across the full width to progress.
 */
package app.musicbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.music.AntiquityLog;

import com.syterel.views.Views.SeekBars.VerticalSeekBar;

public class RotatedSeekBar extends VerticalSeekBar {
	public RotatedSeekBar(Context context) {
		super(context);
	}

	public RotatedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotatedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			if (needsRefresh == false) {
				// Load the drawables once, on the first draw
				loadDrawables(height, width);
				needsRefresh = true;
			}

			// Height and width are passed in swapped order, together with the 90-degree argument.
			drawSeekBar(canvas, height, width, 90);
		}
		catch (Exception e) {
			AntiquityLog.logException("HorizontalSeekBarBase", e);
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // A disabled bar returns false so that the touch is left unconsumed.
            if (!isEnabled()) {
                return false;
            }

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                // Progress is the x fraction of the width times max, e.g. x 150 of width 300 with
                // max 100 gives 50; ACTION_UP also sets it, so releasing keeps the final point.
                setProgress((int) (getMax() * event.getX() / getWidth()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
            }

			return true;
        } catch (Exception e) {
            AntiquityLog.logException("HorizontalSeekBarBase", e);
			return false;
        }
    }
}
