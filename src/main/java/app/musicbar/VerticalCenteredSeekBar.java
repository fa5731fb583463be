/*
 * Vertical seek bar centred on its midpoint. It draws an 11-tick scale, a fill growing from the
 * middle toward the thumb, and the thumb, all into the inherited thumbBitmap before copying that
 * onto the view. Touch turns y into progress, flipped so the top is max, and snaps values near the
 * middle onto it.
 */
package app.musicbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;

import app.music.AntiquityLog;

public class VerticalCenteredSeekBar extends VerticalSeekBarBase {
	public VerticalCenteredSeekBar(Context context) {
		super(context);
	}

    @Override
	public void drawSeekBar(Canvas canvas, int w, int h, int r) {
		Canvas offscreen = new Canvas(thumbBitmap);
		offscreen.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);

		int paddingBottom = getPaddingBottom();
		int paddingTop = getPaddingTop();
		int l = w * 2 / 3;
		int halfBar = w / 16;

		int thumbWidth = l / 2;
		int thumbHeight = switchType == BarShape.Circle ? thumbWidth : (int) (thumbWidth * 1.2);

		int margin = w / 4;
		int centerX = w / 2;
		int height = h - paddingTop - paddingBottom;
		int drawHeight = height - margin * 2;
		int multiple = drawHeight / 10;
		int start = paddingTop + margin;
		int length;

		// Eleven ticks; every fifth one (top, middle, bottom) is longer because its inset is w/16
		// instead of w/8.
		for (int i = 0; i < 11; i++) {
			length = i % 5 == 0 ? w / 16 : w / 8;
			offscreen.drawLine(length, start, w - length, start, linePaint);
			start += multiple;
		}

		thumbBounds.set(margin + 1, paddingTop, w - margin - 1, h - paddingBottom);
		background.setBounds(thumbBounds);
		background.draw(offscreen);

		// The thumb centre runs from the top at max to the bottom at 0; e.g. progress 75 of 100
		// puts it a quarter of drawHeight below the top.
		float percent = (float) (getMax() - getProgress()) / getMax();
		int topHeight = (int) (drawHeight * percent);
		start = topHeight + paddingTop + margin;
		int middle = height / 2 + paddingTop;

		// The fill spans from the middle to the thumb centre, whichever of the two lies higher.
		thumbBounds.set(centerX - halfBar, Math.min(middle, start), centerX + halfBar, Math.max(middle, start));

		// On API 16 and above, the fill is a gradient that starts at the middle end with
		// colorSeekBarFrom; older versions get a flat fill.
		if (Build.VERSION.SDK_INT >= 16) {
			int[] colors = new int[] {
					isEnabled() ? colorSeekBarFrom : colorSeekBarOff,
					isEnabled() ? colorSeekBarTo : 0
			};
			GradientDrawable temp = new GradientDrawable(middle < start ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP, colors);
			temp.setBounds(thumbBounds);
			temp.draw(offscreen);
		}
		else {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(isEnabled() ? colorSeekBarTo : colorSeekBarOff);
			offscreen.drawRect(thumbBounds, paint);
		}

		// The thumb box is 2 * thumbWidth by 2 * thumbHeight, centred on the thumb position and
		// shifted 1 px right.
		thumbBounds.set(centerX - thumbWidth, start - thumbHeight, centerX + thumbWidth, start + thumbHeight);
		thumbBounds.offset(1, 0);
		Drawable temp = isEnabled() ? thumbOn : thumbOff;
		temp.setBounds(thumbBounds);
		temp.draw(offscreen);

		if (label != null && label.isEmpty() == false)
			offscreen.drawText(label, centerX - textBounds.width() / 2, h - textBounds.height(), textPaint);

		canvas.drawBitmap(thumbBitmap, 0, 0, null);
		offscreen.setBitmap(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (!isEnabled()) {
				return false;
			}

			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
				int margin = getWidth() / 4;
				int drawHeight = getHeight() - getPaddingTop() - getPaddingBottom() - margin * 2;
				// Inverse of the drawing mapping: y is measured from the top of the scale as a
				// fraction of drawHeight times max, then flipped so that the top gives max.
				int coordinate = (int) (getMax() * (event.getY() - getPaddingTop() - margin) / drawHeight);
				int result = (int)(getMax() - coordinate);

				// Snap to the middle: with max 100, any result from 46 to 54 becomes 50.
				if (Math.abs(getMax() / 2.0f - result) < getMax() / 20.0f)
					setProgress((int) (getMax() / 2.0f));
				else
					setProgress(result);

				onSizeChanged(getWidth(), getHeight(), 0, 0);
			}

			return true;
		}
		catch (Exception e) {
			AntiquityLog.logException("VerticalCenteredSeekBar", e);
			return false;
		}
	}
}
