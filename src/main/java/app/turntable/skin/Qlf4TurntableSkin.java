/*
 * Renders one turntable skin onto a Canvas by building its bitmaps once in setup() and stacking
 * them each frame in draw(). updateSize() must run before setup(), because setup() scales the
 * backlight, knob and tumbler art to the pixel sizes that updateSize() computes. draw() needs the
 * matrix and bitmaps that setup() creates, and releaseBitmaps() nulls the matrix again. The
 * rotating dots layer is the one bitmap that is replaced after setup(): rebuildBitmaps() and
 * draw() both touch it while holding this object's lock. Two RepeatGuards filter the tonearm and
 * playback state before draw() picks a tumbler image.
 */
package app.turntable.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.vega.stereo.R;

import app.catalog.MediaNotificationHelper;
import app.common.adapter.AppUtils;
import app.input.guard.RepeatGuard;
import app.layout.LayoutUtils;
import app.model.Song;
import app.settings2.UserSettings;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.RecordSize;
import app.turntable.options.SpeedRpm;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

public class Qlf4TurntableSkin extends TurntableBase {
	
	/**
	 * Screen-pixel sizes and positions set by updateSize(); each X/Y already includes the
	 * deckX/deckY offset, so draw() uses them directly.
	 */
	public int backlightWidth, backlightHeight;
	public int backlightX, backlightY;
	public int knobWidth, knobHeight;
	public int knobLeftX, knobLeftY;
	public int knobCenterX, knobCenterY;
	public int tumblerWidth, tumblerHeight;
	public int tumblerUpX, tumblerUpY;
	public int tumblerDownX, tumblerDownY;
	
	/**
	 * Reused on every frame to rotate the dots layer. It is created in setup() and nulled by
	 * releaseBitmaps(), so draw() would throw if it ran before setup() or after a release.
	 */
	public Matrix tonearmMatrix;
	
	public Bitmap backgroundBitmap;
	public Bitmap platterBitmap;
	public Bitmap platterDotsBitmap;
	public Bitmap backlightBitmap;
	public Bitmap knobLeftBitmap;
	public Bitmap knobCenterBitmap;
	public Bitmap knobRightBitmap;
	public Bitmap tumblerUpBitmap;
	public Bitmap tumblerCenterBitmap;
	public Bitmap tumblerDownBitmap;
	
	/**
	 * Both guards are fed a state on each draw() call, and draw() reads back repeated,
	 * initialValue and lastValue from them to choose a tumbler image.
	 */
	public RepeatGuard<SwitchState> liftState;
	public RepeatGuard<SwitchState> stylusState;
	
	public Qlf4TurntableSkin() {
		liftState = new RepeatGuard<SwitchState>(SwitchState.Switching);
		stylusState = new RepeatGuard<SwitchState>(SwitchState.Switching);
	}
	
	@Override
	public void setup(Song song) {
		Resources res = context.getResources();
		super.song = song;
		
		// Frees the bitmaps from any earlier setup() before new ones replace them; this also nulls
		// the matrix, which is why it is created again below.
		releaseBitmaps();
		
		drawLabel(res, settings, labelInfo, song, scale, labelDiameter);
		
		// Passes -1 for the last three resource slots, the same value this class uses elsewhere to
		// mean "no resource".
		setTonearmBounds(
			R.drawable.tt_qlf4_tonearm,
			R.drawable.tt_qlf4_tonearm_foreground,
			-1,
			-1,
			-1
		);
		
		tonearmMatrix = new Matrix();
		
		Bitmap bitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect destRc = new Rect(0, 0, backgroundWidth, backgroundHeight);
		
		MediaNotificationHelper.drawResource(res, canvas, R.drawable.tt_qlf4_background, destRc);
		
		if(settings != null && settings.discResId != -1) {
			// The disc rect is worked out in platter coordinates, then shifted by
			// platterX/platterY because this bitmap covers the whole deck.
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, destRc, 0, 0, vinylDiameter, vinylDiameter);
			destRc.offset(platterX, platterY);
			MediaNotificationHelper.drawResource(res, canvas, settings.discResId, destRc);
		}
		
		// Detaches the canvas from the bitmap before the bitmap is stored for drawing.
		canvas.setBitmap(null);
		backgroundBitmap = bitmap;
		
		// Taken under the lock that draw() and rebuildBitmaps() use for the same field.
		synchronized(this) {
			platterDotsBitmap = createPlatterDots(res);
		}

		// This platter-sized layer never rotates; draw() places it over the rotating dots so that
		// shine, label shadow and foreground stay fixed.
		bitmap = Bitmap.createBitmap(platterSize, platterSize, Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		destRc = new Rect();
		
		if(settings != null && settings.shineResId != -1) {
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, destRc, 0, 0, vinylDiameter, vinylDiameter);
			MediaNotificationHelper.drawResource(res, canvas, settings.shineResId, destRc);
		}
		
		if(labelInfo != null) {
			LayoutUtils.fitRect(platterSize, labelDiameter, 2, destRc, 0, 0, labelDiameter, labelDiameter);
			MediaNotificationHelper.drawResource(res, canvas, R.drawable.label_shadow, destRc);
		}

		// Reset to the full platter, because the fitRect calls above may have left the rect at a
		// smaller size.
		destRc.set(0, 0, platterSize, platterSize);
		MediaNotificationHelper.drawResource(res, canvas, R.drawable.tt_qlf4_platter_foreground, destRc);
		
		canvas.setBitmap(null);
		platterBitmap = bitmap;
		
		backlightBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_qlf4_backlight, backlightWidth, backlightHeight);
		knobLeftBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_qlf4_knob_left, knobWidth, knobHeight);
		knobCenterBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_qlf4_knob_center, knobWidth, knobHeight);
		knobRightBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_qlf4_knob_right, knobWidth, knobHeight);
		tumblerUpBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_qlf4_tumbler_up, tumblerWidth, tumblerHeight);
		tumblerCenterBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_qlf4_tumbler_center, tumblerWidth, tumblerHeight);
		tumblerDownBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_qlf4_tumbler_down, tumblerWidth, tumblerHeight);
	}
	
	/**
	 * Builds the layer that rotates: platter dots, then the movable disc art fitted to the vinyl
	 * diameter, then the rendered label on top. Multi-coloured labels are decoded and cut to a
	 * circle first; other colourings are drawn straight from the resource.
	 */
	public final Bitmap createPlatterDots(Resources res) {
		Bitmap bitmap = Bitmap.createBitmap(platterSize, platterSize, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect destRc = new Rect(0, 0, platterSize, platterSize);

		MediaNotificationHelper.drawResource(res, canvas, R.drawable.tt_qlf4_platter_dots, destRc);
		
		if(settings != null && settings.movableResId != -1) {
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, destRc, 0, 0, vinylDiameter, vinylDiameter);
			if(settings.labelColoring == LabelColoring.MultiColored) {
				Bitmap resBitmap = BitmapFactory.decodeResource(res, settings.movableResId);
				resBitmap = AppUtils.toCircleBitmap(resBitmap, true);
				MediaNotificationHelper.drawBitmap(canvas, resBitmap, destRc);
			} else {
				MediaNotificationHelper.drawResource(res, canvas, settings.movableResId, destRc);
			}
		}
		
		if(labelRenderer != null) {
			LayoutUtils.fitRect(platterSize, labelDiameter, 2, destRc, 0, 0, labelDiameter, labelDiameter);
			MediaNotificationHelper.drawBitmap(canvas, labelRenderer.getBitmap(), destRc);
		}
		
		canvas.setBitmap(null);
		
		return bitmap;
	}
	
	@Override
	public HighlightPart hitTest(int x, int y) {
		// The base class result wins. This skin only adds targets when the base class reports no
		// hit, so their order also settles overlaps.
		HighlightPart part = super.hitTest(x, y);
		
		if(part == HighlightPart.None &&
			MediaNotificationHelper.isInCircle(tumblerDownX, tumblerDownY, tumblerWidth, x, y))
		{
			part = HighlightPart.ToggleButton;
		}
		
		// Tests a circle around the platter centre in screen coordinates, with half the vinyl
		// diameter passed as the radius argument.
		if(part == HighlightPart.None &&
			MediaNotificationHelper.isInCircle(deckX + platterCenterX, deckY + platterCenterY,
			vinylDiameter / 2, x, y))
		{
			part = HighlightPart.Vinyl;
		}
		
		return part;
	}
	
	@Override
	public void updateSize(int width, int height, Alignment alignment) {
		// Must come first, because scale, deckX and deckY come from the base class.
		super.updateSize(width, height, alignment);
		
		// Art units times scale, rounded. For example, scale 0.25 gives backlightX = deckX +
		// round(356.25) = deckX + 356.
		backlightWidth = (int) Math.round(scale * 406.0);
		backlightHeight = (int) Math.round(scale * 109.0);
		backlightX = deckX + (int) Math.round(scale * 1425.0);
		backlightY = deckY + (int) Math.round(scale * 3047.0);
		
		knobWidth = (int) Math.round(scale * 250.0);
		knobHeight = (int) Math.round(scale * 250.0);
		tumblerWidth = (int) Math.round(scale * 425.0);
		tumblerHeight = (int) Math.round(scale * 425.0);
		
		knobLeftX = deckX + (int) Math.round(scale * 60.0);
		knobLeftY = deckY + (int) Math.round(scale * 2873.0);
		knobCenterX = deckX + (int) Math.round(scale * 3626.0);
		knobCenterY = deckY + (int) Math.round(scale * 1938.0);
		
		tumblerUpX = deckX + (int) Math.round(scale * 3665.0);
		tumblerUpY = deckY + (int) Math.round(scale * 2353.0);
		tumblerDownX = deckX + (int) Math.round(scale * 3665.0);
		tumblerDownY = deckY + (int) Math.round(scale * 2849.0);
	}
	
	@Override
	public void draw(Canvas canvas, long clockMs, boolean inTurntableView, PlaybackCommand command, float rpm, float playPosition, SwitchState tonearmState) {
		// Checked before tonearmState is overwritten below, so the guard always sees the incoming
		// value.
		liftState.check(tonearmState);
		
		// The lift tumbler follows the guard only while playing at a known position; otherwise it
		// shows the centre (Switching) image. For example, a stop command with playPosition -1
		// puts both tumblers in the centre.
		if(command == PlaybackCommand.Play && playPosition >= 0) {
			tonearmState = liftState.repeated ? liftState.initialValue : liftState.lastValue;
		} else {
			tonearmState = SwitchState.Switching;
		}
		
		// Fed Down while playing and Up otherwise. When not playing and playPosition is -1, the Up
		// result is replaced by Switching.
		stylusState.check(command == PlaybackCommand.Play ? SwitchState.Down : SwitchState.Up);
		SwitchState stylusBlStatus = stylusState.repeated ?
			stylusState.initialValue : stylusState.lastValue;
		
		if(command != PlaybackCommand.Play && playPosition == -1) {
			stylusBlStatus = SwitchState.Switching;
		}
		
		// background
		super.draw(canvas, clockMs, inTurntableView, command, rpm, playPosition, tonearmState);
		
		canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);
		
		// backlight
		if(command == PlaybackCommand.Play &&
			UserSettings.isStrobingBacklight())
		{
			canvas.drawBitmap(backlightBitmap, backlightX, backlightY, null);
		}
		
		// platter
		tonearmMatrix.reset();
		tonearmMatrix.postRotate(rotation,
			platterSize / 2,
			platterSize / 2);
		tonearmMatrix.postTranslate(deckX + platterX, deckY + platterY);

		synchronized(this) {
			canvas.drawBitmap(platterDotsBitmap, tonearmMatrix, AppUtils.getSharedPaint());
		}
		
		canvas.drawBitmap(platterBitmap,
			deckX + platterX,
			deckY + platterY, null);
		
		// knobs
		canvas.drawBitmap(settings != null && settings.speed == SpeedRpm.Rpm33 ?
			knobRightBitmap : knobLeftBitmap, knobLeftX, knobLeftY, null);
		canvas.drawBitmap(settings != null && settings.recordSize == RecordSize.LP12 ?
			knobRightBitmap : settings != null && settings.recordSize == RecordSize.Single7 ?
			knobLeftBitmap : knobCenterBitmap, knobCenterX, knobCenterY, null);
		
		// tumblers
		canvas.drawBitmap(
			tonearmState == SwitchState.Down ? tumblerDownBitmap : tonearmState == SwitchState.Up ? tumblerUpBitmap : tumblerCenterBitmap,
			tumblerUpX, tumblerUpY, null
		);
		
		canvas.drawBitmap(
			stylusBlStatus == SwitchState.Down ? tumblerDownBitmap : stylusBlStatus == SwitchState.Up ? tumblerUpBitmap : tumblerCenterBitmap,
			tumblerDownX, tumblerDownY, null
		);

		// Drawn last so the tonearm lies over the platter and controls.
		if(tonearmModel != null) {
			tonearmModel.draw(canvas, playPosition, tonearmState, settings);
		}
	}
	
	@Override
	public void rebuildBitmaps() {
		Resources res = context.getResources();
		synchronized(this) {
			drawLabel(res, settings, labelInfo, song, scale, labelDiameter);
			platterDotsBitmap = createPlatterDots(res);
		}
	}
	
	/**
	 * Recycles every bitmap, but the fields keep their references, so setup() must run again
	 * before the next draw().
	 */
	public final void releaseBitmaps() {
		AppUtils.recycleBitmap(backgroundBitmap);
		AppUtils.recycleBitmap(platterBitmap);
		AppUtils.recycleBitmap(platterDotsBitmap);
		AppUtils.recycleBitmap(backlightBitmap);
		AppUtils.recycleBitmap(knobLeftBitmap);
		AppUtils.recycleBitmap(knobCenterBitmap);
		AppUtils.recycleBitmap(knobRightBitmap);
		AppUtils.recycleBitmap(tumblerUpBitmap);
		AppUtils.recycleBitmap(tumblerCenterBitmap);
		AppUtils.recycleBitmap(tumblerDownBitmap);
		
		if(tonearmMatrix != null) {
			tonearmMatrix.reset();
			tonearmMatrix = null;
		}
	}
	
	@Override
	public void dispose() {
		// Base class resources go first, then this skin's bitmaps and matrix.
		super.dispose();
		releaseBitmaps();
	}
}
