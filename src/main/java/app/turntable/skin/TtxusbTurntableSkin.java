/*
 * Renders a turntable skin with an LCD speed display, a stepped roller, a power light and a stylus
 * illumination. As in the other skins, updateSize() turns art coordinates into screen pixels, and
 * setup() builds and scales the bitmaps from those sizes. draw() stacks them on each frame. A
 * single reused matrix first rotates the platter dots and then the roller. The dots layer is
 * swapped by rebuildBitmaps() under this object's lock, which draw() also holds while painting it.
 * releaseBitmaps() recycles the bitmaps and drops the matrix, so setup() must run again before the
 * next draw().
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
import app.layout.LayoutUtils;
import app.model.Song;
import app.settings2.UserSettings;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.SpeedRpm;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

public class TtxusbTurntableSkin extends TurntableBase {
	
	/**
	 * Screen-pixel geometry from updateSize(); the X/Y values include deckX/deckY. rollerX/rollerY
	 * is the roller's centre, while the others are top-left corners.
	 */
	public int powerX, powerY;
	public int powerWidth, powerHeight;
	
	public int lcdX, lcdY;
	public int lcdWidth, lcdHeight;
	
	public int rollerX, rollerY;
	public int rollerSize;
	
	public int stylusX, stylusY;
	public int stylusWidth, stylusHeight;
	
	public int illuminationX, illuminationY;
	public int illuminationWidth, illuminationHeight;
	
	public int toggleRadius;
	public int toggleLeftX, toggleLeftY;
	public int toggleRightX, toggleRightY;
	
	/**
	 * Reused twice per frame: first for the dots layer, then for the roller.
	 */
	public Matrix tonearmMatrix;
	
	public Bitmap backgroundBitmap;
	public Bitmap platterBitmap;
	public Bitmap platterDotsBitmap;
	public Bitmap powerBitmap;
	public Bitmap illuminationBitmap;
	public Bitmap lcdBitmap;
	public Bitmap rollerBitmap;
	
	@Override
	public void setup(Song song) {
		Resources res = context.getResources();
		super.song = song;
		
		releaseBitmaps();
		
		drawLabel(res, settings, labelInfo, song, scale, labelDiameter);
		
		// Unlike skins that pass -1 here, this one supplies tonearm lift images for the down,
		// switching and up states.
		setTonearmBounds(
			R.drawable.tt_ttxusb_tonearm,
			R.drawable.tt_ttxusb_tonearm_foreground,
			R.drawable.tt_ttxusb_tonearm_lift_down,
			R.drawable.tt_ttxusb_tonearm_lift_sw,
			R.drawable.tt_ttxusb_tonearm_lift_up
		);
		
		tonearmMatrix = new Matrix();
		
		Bitmap bitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect destRc = new Rect(0, 0, backgroundWidth, backgroundHeight);
		
		MediaNotificationHelper.drawResource(res, canvas, R.drawable.tt_ttxusb_background, destRc);
		
		if(settings != null && settings.discResId != -1) {
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, destRc, 0, 0, vinylDiameter, vinylDiameter);
			destRc.offset(platterX, platterY);
			MediaNotificationHelper.drawResource(res, canvas, settings.discResId, destRc);
		}
		
		canvas.setBitmap(null);
		backgroundBitmap = bitmap;
		
		// Same lock as draw() and rebuildBitmaps(), since both of them use this field.
		synchronized(this) {
			platterDotsBitmap = createPlatterDots(res);
		}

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

		// Reset to the full platter, because the fitRect calls above leave the rect at vinyl or
		// label size.
		destRc.set(0, 0, platterSize, platterSize);
		MediaNotificationHelper.drawResource(res, canvas, R.drawable.tt_ttxusb_platter_foreground, destRc);
		
		canvas.setBitmap(null);
		platterBitmap = bitmap;

		illuminationBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_ttxusb_illumination, illuminationWidth, illuminationHeight);
		powerBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_ttxusb_power_on, powerWidth, powerHeight);
		
		// Stays null when settings is null or the speed is none of the three handled values;
		// draw() checks for null before drawing it.
		lcdBitmap = null;
		if(settings != null) {
			if(settings.speed == SpeedRpm.Rpm33) {
				lcdBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_ttxusb_lcd_33rpm_on, lcdWidth, lcdHeight);
			} else if(settings.speed == SpeedRpm.Rpm45) {
				lcdBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_ttxusb_lcd_45rpm_on, lcdWidth, lcdHeight);
			} else if(settings.speed == SpeedRpm.Rpm78) {
				lcdBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_ttxusb_lcd_78rpm_on, lcdWidth, lcdHeight);
			}
		}

		rollerBitmap = AppUtils.loadScaledResourceBitmap(res, R.drawable.tt_ttxusb_lcd_roller, rollerSize, rollerSize);
	}
	
	/**
	 * Builds the rotating layer: dots, then the movable disc art fitted to the vinyl diameter (cut
	 * to a circle for multi-coloured labels), then the rendered label on top.
	 */
	public final Bitmap createPlatterDots(Resources res) {
		Bitmap bitmap = Bitmap.createBitmap(platterSize, platterSize, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect destRc = new Rect(0, 0, platterSize, platterSize);

		MediaNotificationHelper.drawResource(res, canvas, R.drawable.tt_ttxusb_dots, destRc);
		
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
		// Extra targets are tried only when the base class finds nothing, in this order: stylus
		// rectangle, left toggle, right toggle, vinyl. The first match wins where areas overlap.
		HighlightPart part = super.hitTest(x, y);
		
		if(part == HighlightPart.None &&
			MediaNotificationHelper.isInRect(stylusX, stylusY, stylusWidth, stylusHeight, x, y))
		{
			part = HighlightPart.StylusBacklight;
		}
		
		// Both toggle circles report the same ToggleButton part.
		if(part == HighlightPart.None &&
			MediaNotificationHelper.isInCircle(toggleLeftX, toggleLeftY, toggleRadius, x, y))
		{
			part = HighlightPart.ToggleButton;
		}
		
		if(part == HighlightPart.None &&
			MediaNotificationHelper.isInCircle(toggleRightX, toggleRightY, toggleRadius, x, y))
		{
			part = HighlightPart.ToggleButton;
		}
		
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
		super.updateSize(width, height, alignment);
		
		// Art units times scale, rounded. For example, scale 0.5 gives powerX = deckX +
		// round(1423.5) = deckX + 1424. These sizes must be set before setup() reads them.
		powerWidth = (int) Math.round(scale * 300.0);
		powerHeight = (int) Math.round(scale * 300.0);
		
		powerX = deckX + (int) Math.round(scale * 2847.0);
		powerY = deckY + (int) Math.round(scale * 28.0);
		
		lcdWidth = (int) Math.round(scale * 695.0);
		lcdHeight = (int) Math.round(scale * 749.0);
		
		lcdX = deckX + (int) Math.round(scale * 3122.0);
		lcdY = deckY + (int) Math.round(scale * 2318.0);
		
		rollerSize = (int) Math.round(scale * 482.0);
		
		rollerX = deckX + (int) Math.round(scale * 3455.0);
		rollerY = deckY + (int) Math.round(scale * 2701.0);
		
		stylusWidth = (int) Math.round(scale * 240.0);
		stylusHeight = (int) Math.round(scale * 240.0);
		stylusX = deckX + (int) Math.round(scale * 2490.0);
		stylusY = deckY + (int) Math.round(scale * 3110.0);
		
		illuminationWidth = (int) Math.round(scale * 827.0);
		illuminationHeight = (int) Math.round(scale * 1267.0);
		
		illuminationX = deckX + (int) Math.round(scale * 1847.0);
		illuminationY = deckY + (int) Math.round(scale * 1976.0);
		
		// With scale 0.5 this gives a radius of 325 px. Because the art offset is 0, the left
		// toggle centre sits exactly at the deck origin.
		toggleRadius = (int) Math.round(scale * 650.0);
		
		toggleLeftX = deckX + (int) Math.round(scale * 0.0);
		toggleLeftY = deckY + (int) Math.round(scale * 0.0);
		toggleRightX = deckX + (int) Math.round(scale * 0.0);
		toggleRightY = deckY + (int) Math.round(scale * 2670.0);
	}
	
	@Override
	public void draw(Canvas canvas, long clockMs, boolean inTurntableView, PlaybackCommand command, float rpm, float playPosition, SwitchState tonearmState) {
		// background
		super.draw(canvas, clockMs, inTurntableView, command, rpm, playPosition, tonearmState);
		
		canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);
		
		// platter
		tonearmMatrix.reset();
		// Pivots on the platter centre in local coordinates before moving onto the deck.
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

		// illumination
		if(UserSettings.isStylusBacklight()) {
			canvas.drawBitmap(illuminationBitmap, illuminationX, illuminationY, null);
		}

		// lcd
		if(command == PlaybackCommand.Play) {
			if(lcdBitmap != null) {
				canvas.drawBitmap(lcdBitmap, lcdX, lcdY, null);
			}
			
			// roller, rotated in 15 degree steps
			int offset = rollerSize / 2;
			
			tonearmMatrix.reset();
			// Truncation makes the roller turn in 15-degree jumps. For example, rotation 37.9
			// gives (int)2.52 = 2, so 30 degrees; rotation -20 gives (int)-1.33 = -1, so -15
			// degrees. The reset above is needed because the matrix still holds the dots
			// transform.
			tonearmMatrix.postRotate((int)(rotation / 15) * 15, offset, offset);
			// Moving by half the roller size places the bitmap's centre on rollerX/rollerY.
			tonearmMatrix.postTranslate(rollerX - offset, rollerY - offset);
			canvas.drawBitmap(rollerBitmap, tonearmMatrix, AppUtils.getSharedPaint());
			
			// power
			canvas.drawBitmap(powerBitmap, powerX, powerY, null);
		}

		// Drawn last so the tonearm covers everything else.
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
	 * Recycles each bitmap without clearing the fields, and drops the matrix that setup() creates
	 * again.
	 */
	public final void releaseBitmaps() {
		AppUtils.recycleBitmap(backgroundBitmap);
		AppUtils.recycleBitmap(platterBitmap);
		AppUtils.recycleBitmap(platterDotsBitmap);
		AppUtils.recycleBitmap(powerBitmap);
		AppUtils.recycleBitmap(illuminationBitmap);
		AppUtils.recycleBitmap(lcdBitmap);
		AppUtils.recycleBitmap(rollerBitmap);
		
		if(tonearmMatrix != null) {
			tonearmMatrix.reset();
			tonearmMatrix = null;
		}
	}
	
	@Override
	public void dispose() {
		// Releases base class resources first, then this skin's bitmaps.
		super.dispose();
		releaseBitmaps();
	}
}
