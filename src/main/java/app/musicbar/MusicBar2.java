/*
 * Draws a horizontal playback bar with elapsed and total time labels, and moves its position
 * forward between outside updates. The handler keeps re-posting one shared tick runnable. That
 * runnable dispatches on playState to tickPlay, which steps once a second by wall-clock time, or
 * to tickSeek, which steps every 100 ms at 30x speed until an end is reached. Drawing goes through
 * an offscreen bitmap that updateLayout rebuilds after a measure or a duration change. Touches
 * turn the x coordinate into a time and pass it to the listener, which must be a
 * FragmentPlayerBase.
 */
package app.musicbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.locator.ServiceLocator;
import app.listener.Tagged;
import app.music.AntiquityLog;
import app.player.fragment.FragmentPlayerBase;
import app.resources2.AppDimens;
import app.resources2.AttrIds;
import app.resources2.StyleableAttrs;
import app.types.PlaybackCommand;
import app.types.SeekDirection;

public class MusicBar2 extends View implements Disposable {
	/**
	 * False means updateLayout must run on the next draw; onMeasure and setDuration reset it to
	 * false, and onDraw sets it to true only after a rebuild succeeds.
	 */
	public boolean sizeDirty = false;
	public PlaybackCommand playState = PlaybackCommand.Stop;
	public SeekDirection direction = SeekDirection.Forward;

	/**
	 * Position and wall-clock milliseconds captured when ticking starts; each tick derives the
	 * position from the time elapsed since startTime rather than by adding increments.
	 */
	public long startPosition;
	public long startTime;
	public Handler handler = new Handler();
	/**
	 * The same runnable instance is always posted, so a single removeCallbacks cancels whatever
	 * tick is pending.
	 */
	public final Runnable tickRunnable = new MusicBarTickRunnable(this);

	public long position, duration;
	public long tempPosition;

	/**
	 * Divisor for the fill width, set to 1 when duration is 0 so drawBars never divides by zero.
	 */
	public long safeDuration;
	public NinePatchDrawable backgroundDrawable, foregroundDrawable;
	public Drawable pointerDrawable;
	public int pointRadius;
	public int barHeight;
	public int barLength;
	public int margin;
    public Rect bounds = new Rect();
	public Paint textPaint = new Paint();
	/**
	 * Offscreen bitmap of width x height, replaced by updateLayout and handed to
	 * AppUtils.recycleBitmap by dispose.
	 */
	public Bitmap buffer;
	public int width, height;

	public String durationText;
	public int textColor;
	public int secondaryTextColor;
	public int durationTextWidth;
	public int textX;
	public int textBaseline;

	public MusicBar2.CompletionListenerList listeners = new MusicBar2.CompletionListenerList();
	public Tagged listener;

	public MusicBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs, defStyle);
	}

	public MusicBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs, 0);
	}

	public MusicBar2(Context context) {
		super(context);
		readAttributes(null, 0);
	}

	public static PlaybackCommand getPlayState(MusicBar2 _this) {
		return _this.playState;
	}

	public void stop() {
		try {
			stopTicking();
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	/**
	 * Draws the track, the fill and the pointer, reusing the bounds rect for each. The fill width
	 * is position * barLength / safeDuration; for example, position 30000, duration 120000 and
	 * barLength 400 give x = 100.
	 */
	public void drawBars(Canvas canvas) {
		Resources r = getResources();

		// Background
		bounds.set(margin, margin, margin + barLength, margin + barHeight);
		backgroundDrawable.setBounds(bounds);
		backgroundDrawable.draw(canvas);

		// Foreground
		int x = (int) ((position * barLength) / safeDuration);
		// Clamp the fill to at least barHeight wide, so even position 0 shows a fill one bar
		// height long.
		x = x < barHeight ? barHeight : x;
		bounds.set(margin, margin, margin + x, margin + barHeight);
		foregroundDrawable.setBounds(bounds);
		foregroundDrawable.draw(canvas);

		// Pointer
		bounds.set(margin + x - pointRadius - barHeight / 2, 0, margin + x + pointRadius - barHeight / 2, pointRadius * 2);
		pointerDrawable.setBounds(bounds);
		pointerDrawable.draw(canvas);
	}

	/**
	 * Reads the initial duration and position from XML (0 when absent), then loads dimensions,
	 * paint and theme drawables; any failure is only logged, which may leave the drawables unset.
	 */
	public final void readAttributes(AttributeSet attrs, int defStyle) {
		try {
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.MusicBarBase, defStyle, 0);

			try {
				duration = (long) a.getInt(StyleableAttrs.MusicBarBase_duration, 0);
				position = (long) a.getInt(StyleableAttrs.MusicBarBase_position, 0);
			}
			finally {
				// Recycle the TypedArray even if one of the reads throws.
				a.recycle();
			}

			loadResources();
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	/**
	 * Both seek directions use the Rewind state; the direction field alone picks the sign in
	 * tickSeek. The first tick runs after 100 ms.
	 */
	public void startSeek(SeekDirection direction) {
		try {
			this.direction = direction;

			playState = PlaybackCommand.Rewind;
			startPosition = position;
			startTime = System.currentTimeMillis();
			handler.postDelayed(tickRunnable, 100);
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	/**
	 * Renders into the offscreen buffer, then copies it to the view canvas; nothing is drawn while
	 * the buffer is missing or recycled, as before the first updateLayout.
	 */
	public void drawBuffer(Canvas canvas) {
		if (buffer != null && !buffer.isRecycled()) {
			Canvas c = new Canvas(buffer);
			// Clear the previous frame, because the bitmap is reused from draw to draw.
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			drawBars(c);
			drawTexts(c);

			canvas.drawBitmap(buffer, 0, 0, null);
			// Detach the bitmap from the temporary canvas.
			c.setBitmap(null);
		}
	}

	/**
	 * From here on, the position is startPosition plus elapsed milliseconds; the first tick comes
	 * one second later.
	 */
	public void play() {
		try {
			playState = PlaybackCommand.Play;
			startPosition = position;
			startTime = System.currentTimeMillis();

			handler.postDelayed(tickRunnable, 1000);
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	/**
	 * Draws the elapsed time textX from the left and the total time ending textX from the right
	 * edge, both on textBaseline; durationText and its width come from updateLayout.
	 */
	public void drawTexts(Canvas canvas) {
		textPaint.setColor(textColor);
		canvas.drawText(ServiceLocator.formatTime(position), textX, textBaseline, textPaint);

		textPaint.setColor(secondaryTextColor);
		canvas.drawText(durationText, width - textX - durationTextWidth, textBaseline, textPaint);
	}

	/**
	 * Cancels any pending tick and returns to Stop; position is kept, and only the tick origin is
	 * cleared.
	 */
	public void stopTicking() {
		try {
			if (handler != null)
				handler.removeCallbacks(tickRunnable);

			startPosition = 0;
			startTime = 0;
			playState = PlaybackCommand.Stop;
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	@Override
	public void dispose() {
		try {
			handler.removeCallbacks(tickRunnable);
			backgroundDrawable = null;
			foregroundDrawable = null;
			pointerDrawable = null;

			AppUtils.recycleBitmap(buffer);
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	/**
	 * Only switches the state; it posts no tick, so the bar advances only if a tick is already
	 * pending or a later setPosition calls play.
	 */
	public void resume() {
		try {
			playState = PlaybackCommand.Play;
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	/**
	 * textX is 1.5 margins and pointRadius is half the point diameter. The background and
	 * foreground theme drawables are cast to NinePatchDrawable, so the theme must supply
	 * nine-patches for them; colors default to 0 when unset.
	 */
	public void loadResources() {
		Resources r = getResources();

		textX = r.getDimensionPixelSize(AppDimens.music_bar_margin) * 3 / 2;
		textBaseline = r.getDimensionPixelSize(AppDimens.music_bar_font_baseline);
		textPaint.setTextSize(r.getDimensionPixelSize(AppDimens.music_bar_font_size));
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setDither(true);

		pointRadius = r.getDimensionPixelSize(AppDimens.music_bar_point_diameter) / 2;
		barHeight = r.getDimensionPixelSize(AppDimens.music_bar_height);
		margin = r.getDimensionPixelSize(AppDimens.music_bar_margin);

		TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] {
				AttrIds.attrMusicBarBackground,
				AttrIds.attrMusicBarForeground,
				AttrIds.attrMusicBarPointer,
                AttrIds.attrColorForeground,
                android.R.attr.textColorSecondary
		});

        backgroundDrawable = (NinePatchDrawable) a.getDrawable(0);
        foregroundDrawable = (NinePatchDrawable) a.getDrawable(1);
        pointerDrawable = a.getDrawable(2);
        textColor = a.getColor(3, 0);
        secondaryTextColor = a.getColor(4, 0);
        a.recycle();
	}

	/**
	 * Recomputes everything that depends on size or duration and replaces the buffer. barLength is
	 * the width minus a margin on each side, e.g. width 480 and margin 20 give 440. It needs width
	 * and height from onMeasure, because Bitmap.createBitmap throws on a zero size.
	 */
	public void updateLayout() {
		safeDuration = duration == 0 ? 1 : duration;
		durationText = ServiceLocator.formatTime(duration);
		durationTextWidth = (int) textPaint.measureText(durationText);
		barLength = width - margin * 2;
		AppUtils.recycleBitmap(buffer);
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public long getDuration() {
		return duration;
	}

	public long getPosition() {
		return position;
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);

			// The layout is rebuilt lazily here; if updateLayout throws, sizeDirty stays false and
			// the next draw tries again.
			if (sizeDirty == false) {
				updateLayout();
				sizeDirty = true;
			}

			drawBuffer(canvas);
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
			setMeasuredDimension(width, height);
			sizeDirty = false;
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			int margin = getResources().getDimensionPixelOffset(app.resources2.AppDimens.music_bar_margin);

			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				float time = (event.getX() - margin) / (width - margin * 2) * duration;
				int seek = Math.round(time);

				// The listener is cast to FragmentPlayerBase, so any other Tagged implementation
				// throws here and the exception is only logged.
				if (listener != null)
					((FragmentPlayerBase) listener).seekTo(this, seek);
			}

			return true;
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
			return false;
		}
	}

	/**
	 * Marks the layout for rebuilding, because safeDuration, the duration label and its width all
	 * depend on duration.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
		sizeDirty = false;
		invalidate();
	}

	/**
	 * Jumps to a new position and restarts ticking from it in the current state: Play and Rewind
	 * go through play or startSeek, which reset startPosition and startTime, and Stop cancels any
	 * pending tick.
	 */
	public void setPosition(long position) {
		try {
			PlaybackCommand temp = playState;

			if (playState == PlaybackCommand.Stop)
				stopTicking();

			this.position = position;
			invalidate();

			if (playState == PlaybackCommand.Play)
				play();
			else if (playState == PlaybackCommand.Rewind)
				startSeek(direction);
		}
		catch (Exception e) {
			AntiquityLog.logException("MusicBar", e);
		}
	}

	public void setPositionChangeListener(Tagged listener) {
		this.listener = listener;
	}

	/**
	 * Each call sets the position from elapsed wall-clock time, capped at duration, and then
	 * reschedules itself a second later. For example, startPosition 5000 with 3000 ms elapsed
	 * gives 8000.
	 */
	public static void tickPlay(MusicBar2 _this) {
		_this.tempPosition = _this.startPosition + System.currentTimeMillis() - _this.startTime;

		if (_this.tempPosition > _this.duration)
			_this.tempPosition = _this.duration;

		_this.position = _this.tempPosition;
		_this.invalidate();

		_this.handler.postDelayed(_this.tickRunnable, 1000);
	}

	/**
	 * Moves 30 ms of track for each elapsed millisecond; forward from 10000 after 2000 ms gives
	 * 70000. Reaching duration going forward or 0 going back clamps the position, notifies
	 * completion listeners and stops rescheduling, while the state stays Rewind.
	 */
	public static void tickSeek(MusicBar2 _this) {
		if (_this.direction == SeekDirection.Forward) {
			_this.tempPosition = _this.startPosition + 30 * (System.currentTimeMillis() - _this.startTime);

			if (_this.tempPosition >= _this.duration) {
				_this.position = _this.duration;
				_this.listeners.notifyListeners();
				_this.invalidate();
			}
			else {
				_this.position = _this.tempPosition;
				_this.invalidate();

				_this.handler.postDelayed(_this.tickRunnable, 100);
			}
		}
		else {
			_this.tempPosition = _this.startPosition - 30 * (System.currentTimeMillis() - _this.startTime);

			if (_this.tempPosition <= 0) {
				_this.position = 0;
				_this.listeners.notifyListeners();
				_this.invalidate();
			}
			else {
				_this.position = _this.tempPosition;
				_this.invalidate();

				_this.handler.postDelayed(_this.tickRunnable, 100);
			}
		}
	}

	/**
	 * Called by tickSeek when a seek reaches either end of the track.
	 */
	public interface CompletionListener {
		public void onCompleted();
	}

	/**
	 * Inner class, so each list belongs to its MusicBar2; it calls onCompleted on every item in
	 * iteration order and does nothing while items is null.
	 */
	public class CompletionListenerList extends app.debounce.ListenerList<CompletionListener> {
		public void notifyListeners() {
			if (items != null) {
				for (CompletionListener i : items)
					i.onCompleted();
			}
		}
	}
}
