/*
 * Draws a turntable skin from prebuilt layers. updateSize scales design coordinates, and setup
 * renders the label and bakes three layers: a background with the disc groove, a rotating platter
 * of vinyl and label, and a fixed foreground of shine, label shadow and an overlay fitted to
 * foregroundSize. draw composites these each frame, rotating the platter by the inherited angle,
 * and shows an LCD image chosen from the speed setting only during playback. setup must follow
 * updateSize and precede draw, and platterBitmap is swapped and drawn under the object lock.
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
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.SpeedRpm;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

public class Qla95Skin extends TurntableBase
{
	/**
	 * Size and canvas position of the LCD image, set by updateSize; the position already includes
	 * the deck origin.
	 */
	public int lcdWidth;
	public int lcdHeight;
	public int lcdX;
	public int lcdY;
	/**
	 * Side of the square that the foreground overlay is fitted into within the platter.
	 */
	public int foregroundSize;
	public Matrix rotationMatrix;
	public Bitmap backgroundBitmap;
	public Bitmap foregroundBitmap;
	public Bitmap platterBitmap;
	/**
	 * Null when the speed has no LCD image or after recycleBitmaps; draw checks for null before
	 * drawing it.
	 */
	public Bitmap lcdBitmap;

	
	@Override
	public void draw(Canvas canvas, long millisNow, boolean animate, PlaybackCommand command, float volume, float rotationScale, SwitchState state)
	{
		super.draw(canvas, millisNow, animate, command, volume, rotationScale, state);

		// Background
		canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);

		// Rotation model
		rotationMatrix.reset();
		// Rotates about the platter square's own center first, then moves it to the deck origin
		// plus the platter offset, where the foreground is also drawn.
		rotationMatrix.postRotate(rotation, platterSize /2, platterSize /2);
		rotationMatrix.postTranslate(deckX + platterX, deckY + platterY);
		// This lock is shared with setup and rebuildBitmaps, which replace platterBitmap.
		synchronized (this)
		{
			canvas.drawBitmap(platterBitmap, rotationMatrix, AppUtils.getSharedPaint());
		}
		
		// Foreground overlay
		canvas.drawBitmap(foregroundBitmap, deckX + platterX, deckY + platterY, null);
		
		// LCD
		if (lcdBitmap != null) if (command == PlaybackCommand.Play) canvas.drawBitmap(lcdBitmap, lcdX, lcdY, null);
		
		// Highlight
		if (tonearmModel != null) tonearmModel.draw(canvas, rotationScale, state, this.settings);
	}
	
	@Override
	public void setup(Song song)
	{
		this.song = song;

		final Resources resources = context.getResources();

		// Also clears rotationMatrix and lcdBitmap. The matrix is recreated below, while lcdBitmap
		// is reloaded only when settings exist.
		recycleBitmaps();
		
		// Runs before renderDots, which copies the label renderer's bitmap into the platter.
		drawLabel(resources, this.settings, labelInfo, this.song, this.scale, this.labelDiameter);
		
		setTonearmBounds(R.drawable.tt_qla95_tonearm, R.drawable.tt_qla95_tonearm_foreground, -1, -1, -1);
		rotationMatrix = new Matrix();

		final Bitmap background = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);
		Rect layout = new Rect(0, 0, backgroundWidth, backgroundHeight);

		MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_qla95_background, layout);

		// discResId is a drawable id, and -1 skips it. The offset matches the platter origin
		// used in draw.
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
		
		// Becomes foregroundBitmap, the layer that does not rotate and sits over the platter.
		Bitmap tonearmBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(tonearmBitmap);
		layout = new Rect();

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
		
		// The overlay is fitted to foregroundSize rather than to the whole platter square.
		LayoutUtils.fitRect(platterSize, foregroundSize, 2, layout, 0, 0, foregroundSize, foregroundSize);
		MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_qla95_foreground, layout);

		canvas.setBitmap(null);

		foregroundBitmap = tonearmBitmap;
		
		// If settings are null, lcdBitmap stays null from recycleBitmaps, so no LCD is drawn.
		if (settings != null)
		{
			int sourceId = -1;
			
			// Only Rpm33 and Rpm45 have LCD images; any other speed leaves sourceId at -1 and
			// lcdBitmap null.
			if (settings.speed == SpeedRpm.Rpm33) sourceId = R.drawable.tt_qla95_lcd_33rpm;
			else if (settings.speed == SpeedRpm.Rpm45) sourceId = R.drawable.tt_qla95_lcd_45rpm;
			
			if (sourceId != -1) lcdBitmap = AppUtils.loadScaledResourceBitmap(resources, sourceId, lcdWidth, lcdHeight);
			else lcdBitmap = null;
		}
	}

	
	public final Bitmap renderDots(Resources resources)
	{
		Bitmap bitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// There is no dots layer, so layout starts empty and fitRect fills it before each draw.
		Rect layout = new Rect();

		if ((settings != null) && (settings.movableResId != -1))
		{
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, layout, 0, 0, vinylDiameter, vinylDiameter);

			// Label coloring
			if (settings.labelColoring == LabelColoring.MultiColored)
			{
				// MultiColored decodes the drawable and runs it through toCircleBitmap; other
				// colorings draw the resource as it is.
				MediaNotificationHelper.drawBitmap(canvas, AppUtils.toCircleBitmap(BitmapFactory.decodeResource(resources, settings.movableResId), true), layout);
			}
			else
			{
				MediaNotificationHelper.drawResource(resources, canvas, settings.movableResId, layout);
			}
		}
		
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
		// Parts reported by the base class take precedence. Only the vinyl circle is added here,
		// centered at the deck origin plus the platter center.
		if (part != HighlightPart.None) return part;

		// Hardcoded QLA95 parts
		if (MediaNotificationHelper.isInCircle(deckX + platterCenterX, deckY + platterCenterY, vinylDiameter /2, x, y)) part = HighlightPart.Vinyl;
		return part;
	}
	
	@Override
	public void updateSize(int width, int height, Alignment alignment)
	{
		super.updateSize(width, height, alignment);

		// For example, scale 0.5 gives lcdX = 1612 + deckX, since 3223 * 0.5 = 1611.5 rounds up.
		foregroundSize = (int) Math.round(600 * scale);
		lcdWidth = (int) Math.round(145 * scale);
		lcdHeight = (int) Math.round(221 * scale);
		// lcdX and lcdY include deckX and deckY, so draw uses them directly as canvas positions.
		lcdX = (int) Math.round(3223 * scale) + deckX;
		lcdY = (int) Math.round(1830 * scale) + deckY;
	}
	
	@Override
	public void rebuildBitmaps()
	{
		final Resources resources = context.getResources();
		
		// The label and platter are rebuilt under the lock that draw takes around the platter.
		synchronized (this)
		{
			drawLabel(resources, this.settings, labelInfo, this.song, this.scale, this.labelDiameter);
			platterBitmap = renderDots(resources);
		}
	}

	public final void recycleBitmaps()
	{
		AppUtils.recycleBitmap(backgroundBitmap);
		AppUtils.recycleBitmap(foregroundBitmap);
		AppUtils.recycleBitmap(platterBitmap);
		AppUtils.recycleBitmap(lcdBitmap);
		// Set to null so that draw's null check skips the LCD until setup loads a new one.
		lcdBitmap = null;
	
		// Without the matrix, setup must run again before draw.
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
