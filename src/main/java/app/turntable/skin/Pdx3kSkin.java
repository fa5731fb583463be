/*
 * Draws one turntable skin from prebuilt layers. updateSize turns fixed design coordinates into
 * scaled canvas sizes and positions. setup renders the label, then bakes a static background with
 * the disc groove, a rotating platter of dots, vinyl and label, a fixed foreground of shine, label
 * shadow and overlay, and the LED and backlight images. draw composites these every frame,
 * rotating the platter by the inherited angle, so setup must run after updateSize and before draw.
 * platterBitmap is swapped and drawn under the object lock, so rebuildBitmaps can refresh the
 * label and platter while frames are drawn.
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
import app.layout.LayoutUtils;
import app.model.Song;
import app.settings2.UserSettings;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.SpeedRpm;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

public class Pdx3kSkin extends TurntableBase
{
	public int powerLedWidth;
	public int powerLedHeight;
	public int powerLedX;
	public int powerLedY;
	public int backlightWidth;
	public int backlightHeight;
	public int backlightX;
	public int backlightY;
	public int illuminationWidth;
	public int illuminationHeight;
	public int illuminationX;
	public int illuminationY;
	public int toggleButtonRadius;
	public int toggleButtonX;
	public int toggleButtonY;
	public int speedLedWidth;
	public int speedLedHeight;
	public int speed33LedX;
	public int speed33LedY;
	public int speed45LedX;
	public int speed45LedY;
	/**
	 * Created by setup and reused each frame; recycleBitmaps sets it to null.
	 */
	public Matrix rotationMatrix;
	public Bitmap backgroundBitmap;
	public Bitmap foregroundBitmap;
	/**
	 * The rotating layer, which is replaced and drawn under the object lock.
	 */
	public Bitmap platterBitmap;
	public Bitmap powerLedBitmap;
	public Bitmap backlightBitmap;
	public Bitmap illuminationBitmap;
	public Bitmap speedLedBitmap;
	
	@Override
	public void draw(Canvas canvas, long millisNow, boolean animate, PlaybackCommand command, float volume, float rotationScale, SwitchState state)
	{
		// Layers are painted back to front: base, background, rotated platter, foreground,
		// backlight, LEDs, and finally the tonearm on top.
		super.draw(canvas, millisNow, animate, command, volume, rotationScale, state);

		// Background
		canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);

		// Rotation model
		rotationMatrix.reset();
		// The platter bitmap is a platterSize square, so rotating about platterSize/2 spins it
		// around its own center before it is moved into place. Swapping the two post calls would
		// swing it around the canvas origin instead.
		rotationMatrix.postRotate(rotation, platterSize /2, platterSize /2);
		// After rotating about its own center, the platter moves to the deck origin plus its
		// offset. The foreground is drawn at that same point, so the two layers stay aligned.
		rotationMatrix.postTranslate(deckX + platterX, deckY + platterY);
		// Takes the lock that setup and rebuildBitmaps hold while replacing platterBitmap, so a
		// frame never draws it mid-swap.
		synchronized (this)
		{
			canvas.drawBitmap(platterBitmap, rotationMatrix, AppUtils.getSharedPaint());
		}
		
		// Foreground overlay
		canvas.drawBitmap(foregroundBitmap, deckX + platterX, deckY + platterY, null);
		
		// The backlight and its illumination depend only on the user setting, whether or not
		// playback is running.
		if (UserSettings.isStylusBacklight())
		{
			canvas.drawBitmap(backlightBitmap, backlightX, backlightY, null);
			canvas.drawBitmap(illuminationBitmap, illuminationX, illuminationY, null);
		}
		
		// Indicator leds
		if (command == PlaybackCommand.Play)
		{
			// On/Off
			canvas.drawBitmap(powerLedBitmap, powerLedX, powerLedY, null);
			// Without settings, only the power LED is shown.
			if (settings != null)
			{
				// Rpm78 lights both LEDs, Rpm33 lights only the first, and Rpm45 lights only the
				// second.
				if ((settings.speed == SpeedRpm.Rpm33) || (settings.speed == SpeedRpm.Rpm78)) canvas.drawBitmap(speedLedBitmap, speed33LedX, speed33LedY, null);
				if ((settings.speed == SpeedRpm.Rpm45) || (settings.speed == SpeedRpm.Rpm78)) canvas.drawBitmap(speedLedBitmap, speed45LedX, speed45LedY, null);
			}
		}
		
		// Highlight
		if (tonearmModel != null) tonearmModel.draw(canvas, rotationScale, state, this.settings);
	}
	
	@Override
	public void setup(Song song)
	{
		this.song = song;

		final Resources resources = context.getResources();

		// Recycling also drops rotationMatrix, which is why a new Matrix is created below before
		// draw can run.
		recycleBitmaps();
		
		// The label is rendered before renderDots because renderDots copies the label renderer's
		// current bitmap into the platter.
		drawLabel(resources, this.settings, labelInfo, this.song, this.scale, this.labelDiameter);
		
		setTonearmBounds(R.drawable.tt_pdx3k_tonearm, R.drawable.tt_pdx3k_tonearm_foreground, -1, -1, -1);
		rotationMatrix = new Matrix();

		final Bitmap background = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);
		Rect layout = new Rect(0, 0, backgroundWidth, backgroundHeight);

		MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_pdx3k_background, layout);

		// discResId is used as a drawable id, and -1 draws no groove layer. The offset moves the
		// groove to the same origin the platter and foreground use in draw, relative to the
		// background's deckX, deckY, so they line up.
		if ((settings != null) && (settings.discResId != -1))
		{
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, layout, 0, 0, vinylDiameter, vinylDiameter);
			layout.offset(platterX, platterY);
			MediaNotificationHelper.drawResource(resources, canvas, settings.discResId, layout);
		}

		canvas.setBitmap(null);

		backgroundBitmap = background;

		synchronized (this)
		{
			platterBitmap = renderDots(resources);
		}
		
		// This bitmap becomes foregroundBitmap, the layer that does not rotate and sits on top of
		// the spinning platter.
		Bitmap tonearmBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tonearmBitmap);
		// Starts empty because each branch below fills it before use.
		layout = new Rect();

		// shineResId is used as a drawable id, and -1 skips it.
		if ((settings != null) && (settings.shineResId != -1))
		{
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, layout, 0, 0, vinylDiameter, vinylDiameter);
			MediaNotificationHelper.drawResource(resources, canvas, settings.shineResId, layout);
		}
		
		if (labelInfo != null)
		{
			LayoutUtils.fitRect(platterSize, labelDiameter, 2, layout, 0, 0, labelDiameter, labelDiameter);			
			MediaNotificationHelper.drawResource(resources, canvas, R.drawable.label_shadow, layout);
		}
		
		// The overlay covers the whole platter square, and it is drawn last, over the shine and
		// the shadow.
		layout.set(0, 0, platterSize, platterSize);
		MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_pdx3k_foreground, layout);

		canvas.setBitmap(null);

		foregroundBitmap = tonearmBitmap;
		
		// These images are scaled to the sizes that updateSize last computed.
		backlightBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_pdx3k_illuminator_on, backlightWidth, backlightHeight);
		illuminationBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_pdx3k_illumination, illuminationWidth, illuminationHeight);
		powerLedBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_pdx3k_power_on, powerLedWidth, powerLedHeight);
		speedLedBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_pdx3k_led_on, speedLedWidth, speedLedHeight);
	}

	
	/**
	 * Builds a new platter bitmap on each call: dots at full size, then the movableResId drawable in
	 * the vinyl area, then the tonearm bitmap in the label area. The caller owns the result.
	 */
	public final Bitmap renderDots(Resources resources)
	{
		Bitmap bitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect layout = new Rect(0, 0, platterSize, platterSize);

		// The dots fill the full square first, so the vinyl and the label cover their centers.
		MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_pdx3k_dots, layout);

		if ((settings != null) && (settings.movableResId != -1))
		{
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, layout, 0, 0, vinylDiameter, vinylDiameter);

			// Label coloring
			if (settings.labelColoring == LabelColoring.MultiColored)
			{
				// MultiColored decodes the drawable and passes it through toCircleBitmap before
				// drawing; other colorings draw the resource as it is.
				MediaNotificationHelper.drawBitmap(canvas, AppUtils.toCircleBitmap(BitmapFactory.decodeResource(resources, settings.movableResId), true), layout);
			}
			else
			{
				MediaNotificationHelper.drawResource(resources, canvas, settings.movableResId, layout);
			}
		}
		
		// With no renderer, the platter carries no label.
		if (labelRenderer != null)
		{
			LayoutUtils.fitRect(platterSize, labelDiameter, 2, layout, 0, 0, labelDiameter, labelDiameter);
			MediaNotificationHelper.drawBitmap(canvas, labelRenderer.getBitmap(), layout);
		}

		canvas.setBitmap(null);
		
		return bitmap;
	}
	
	@Override
	public HighlightPart hitTest(int x, int y)
	{
		// Hit test the other parts first
		HighlightPart part = super.hitTest(x, y);
		// Parts reported by the base class win. Among this skin's own parts, the backlight
		// rectangle is checked before the toggle circle and the vinyl circle, so overlaps resolve
		// in that order.
		if (part != HighlightPart.None) return part;

		// Hardcoded Pdx3k parts
		if (MediaNotificationHelper.isInRect(backlightX, backlightY, backlightWidth, backlightHeight, x, y)) part = HighlightPart.StylusBacklight;
		else if (MediaNotificationHelper.isInCircle(toggleButtonX, toggleButtonY, toggleButtonRadius, x, y)) part = HighlightPart.ToggleButton;
		else if (MediaNotificationHelper.isInCircle(deckX + platterCenterX, deckY + platterCenterY, vinylDiameter /2, x, y)) part = HighlightPart.Vinyl;

		return part;
	}
	
	@Override
	public void updateSize(int width, int height, Alignment alignment)
	{
		super.updateSize(width, height, alignment);

		// Power led
		powerLedWidth = (int) Math.round(390 * scale);
		// Design units are multiplied by scale and rounded; at scale 0.25 the power LED is 390 *
		// 0.25 = 97.5, which rounds to 98 pixels.
		powerLedHeight = (int) Math.round(390 * scale);
		// The X and Y positions add deckX and deckY here, so draw and hitTest use them directly as
		// canvas coordinates. platterX and platterY are different: they are added to the deck
		// origin at draw time.
		powerLedX = (int) Math.round(91 * scale) + deckX;
		powerLedY = (int) Math.round(201 * scale) + deckY;
		
		// Stylus backlight flashlight source image
		backlightWidth = (int) Math.round(250 * scale);
		backlightHeight = (int) Math.round(310 * scale);

		// Stylus backlight flashlight
		backlightX = (int) Math.round(2508 * scale) + deckX;
		backlightY = (int) Math.round(3236 * scale) + deckY;

		// Stylus backlight illumination
		illuminationWidth = (int) Math.round(724 * scale);
		illuminationHeight = (int) Math.round(1323 * scale);

		// Stylus backlight illumination
		illuminationX = (int) Math.round(1932 * scale) + deckX;
		illuminationY = (int) Math.round(1990 * scale) + deckY;

		// Toggle button
		toggleButtonRadius = (int) Math.round(500 * scale);
		// The toggle button's center lies on the deck's left edge.
		toggleButtonX = (int) Math.round(0 * scale) + deckX;
		toggleButtonY = (int) Math.round(2850 * scale) + deckY;
	
		// 33 or 45 rpm
		int hitX = (int) Math.round(67 * scale);
		// The size is kept at least 1 pixel: at scale 0.007, 67 * 0.007 = 0.469 rounds to 0 and is
		// raised to 1.
		speedLedWidth = (hitX > 0) ? hitX : 1;

		int hitY = (int) Math.round(67 * scale);
		speedLedHeight = (hitY > 0) ? hitY : 1;

		// 33 rpm led
		speed33LedX = (int) Math.round(436 * scale) + deckX;
		speed33LedY = (int) Math.round(3171 * scale) + deckY;
		
		// 45 rpm led
		speed45LedX = (int) Math.round(689 * scale) + deckX;
		speed45LedY = (int) Math.round(3214 * scale) + deckY;
	}
	
	@Override
	public void rebuildBitmaps()
	{
		final Resources resources = context.getResources();
		
		// The label and platter are rebuilt together under the lock that draw uses, so a frame
		// sees either the old platter or the new one.
		synchronized (this)
		{
			drawLabel(resources, this.settings, labelInfo, this.song, this.scale, this.labelDiameter);
			platterBitmap = renderDots(resources);
		}
	}

	/**
	 * Called by setup before it rebuilds the layers, and by dispose.
	 */
	public final void recycleBitmaps()
	{
		AppUtils.recycleBitmap(backgroundBitmap);
		AppUtils.recycleBitmap(foregroundBitmap);
		AppUtils.recycleBitmap(platterBitmap);
		AppUtils.recycleBitmap(powerLedBitmap);
		AppUtils.recycleBitmap(backlightBitmap);
		AppUtils.recycleBitmap(illuminationBitmap);
		AppUtils.recycleBitmap(speedLedBitmap);

		// Once the matrix is cleared, draw cannot run again until setup creates a new one.
		if (rotationMatrix != null)
		{
			rotationMatrix.reset();
			rotationMatrix = null;
		}
	}
	
	@Override
	public void dispose()
	{
		super.dispose();

		recycleBitmaps();
	}
}
