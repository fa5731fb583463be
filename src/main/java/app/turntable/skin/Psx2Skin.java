/*
 * Draws another turntable deck. setup builds a background with the disc art baked in, a rotating
 * platter layer and a fixed foreground, and loads a strobe light and a selector image chosen by
 * record size; draw then paints them each frame with the platter rotated. updateSize must run
 * first, because the strobe, selector and arm sizes and positions come from it. setup and draw are
 * synchronized on the instance, and so is the block in rebuildBitmaps, so a platter rebuild never
 * overlaps a frame. hitTest adds strobe and vinyl regions after the base class test.
 */
package app.turntable.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.catalog.MediaNotificationHelper;
import app.common.adapter.AppUtils;
import app.model.Song;
import app.settings2.UserSettings;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.RecordSize;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

import app.layout.LayoutUtils;

import com.vega.stereo.R;

public class Psx2Skin extends TurntableBase {

	//---------------------------------------------------
	// Bitmaps
	//---------------------------------------------------

	public Bitmap backgroundBitmap;
	public Bitmap platterBitmap;
	public Bitmap platterForegroundBitmap;

	// strobing backlight
	public Bitmap strobeBitmap;

	// disc size selector
	public Bitmap switchBitmap;

	// transforms
	public Matrix rotationMatrix;

	/**
	 * The same rectangle is used to draw the strobe light and to hit-test it.
	 */
	public int strobeX;
	public int strobeY;
	public int strobeWidth;
	public int strobeHeight;

	public int switchWidth;
	public int switchHeight;

	/**
	 * draw uses these as the top-left corner of the selector image, deck offset included.
	 */
	public int armX;
	public int armY;

	@Override
	public void updateSize(int pixelWidth, int pixelHeight, Alignment alignment) {
		super.updateSize(pixelWidth, pixelHeight, alignment);

		// For example, scale 0.25 gives a 100-pixel strobe with strobeX = 36 + deckX.
		strobeWidth = (int) Math.round(400.0 * scale);
		strobeHeight = (int) Math.round(400.0 * scale);
		// These positions already include deckX/deckY, so hitTest and draw use them unchanged.
		strobeX = (int) Math.round(145.0 * scale) + deckX;
		strobeY = (int) Math.round(2250.0 * scale) + deckY;

		switchWidth = (int) Math.round(440.0 * scale);
		switchHeight = (int) Math.round(440.0 * scale);

		armX = (int) Math.round(3516.0 * scale) + deckX;
		armY = (int) Math.round(2663.0 * scale) + deckY;
	}

	//---------------------------------------------------
	// Turntable construction methods
	//---------------------------------------------------

	@Override
	public synchronized void setup(Song song) {
		// The song is kept so that rebuildBitmaps can redraw the label for it.
		this.song = song;

		Resources resources = context.getResources();
		releaseBitmaps();

		drawLabel(resources, settings, this.labelInfo, song, scale, labelDiameter);
		setTonearmBounds(
				R.drawable.tt_psx2_tonearm,
				R.drawable.tt_psx2_tonearm_foreground,
				R.drawable.tt_psx2_tonearm_lift_down,
				R.drawable.tt_psx2_tonearm_lift_sw,
				R.drawable.tt_psx2_tonearm_lift_up);

		rotationMatrix = new Matrix();

		// The background and disc art are merged into one deck-sized bitmap, so draw paints both
		// with a single call.
		int baseWidth = backgroundWidth;
		int baseHeight = backgroundHeight;

		Bitmap backing = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
		Canvas backingCanvas = new Canvas(backing);

		Rect backgroundRect = new Rect(0, 0, baseWidth, baseHeight);
		MediaNotificationHelper.drawResource(resources, backingCanvas, R.drawable.tt_psx2_background, backgroundRect);

		if (settings != null && settings.discResId != -1) {
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, backgroundRect, 0, 0, vinylDiameter, vinylDiameter);
			// fitRect places the rectangle in platter coordinates; the offset then moves it to the
			// platter's spot inside the background.
			backgroundRect.offset(platterX, platterY);
			MediaNotificationHelper.drawResource(resources, backingCanvas, settings.discResId, backgroundRect);
		}

		backingCanvas.setBitmap(null);
		backgroundBitmap = backing;


		// Java monitors are reentrant, so this block inside the synchronized setup does not block.
		synchronized(this) {
			platterBitmap = buildPlatter(resources);
		}

		Bitmap logoBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		Canvas logoCanvas = new Canvas(logoBitmap);

		Rect labelRectLogo = new Rect();

		if (settings != null && settings.shineResId != -1) {
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, labelRectLogo, 0, 0, vinylDiameter, vinylDiameter);
			MediaNotificationHelper.drawResource(resources, logoCanvas, settings.shineResId, labelRectLogo);
		}

		// The label shadow is added only when labelInfo is set.
		if(this.labelInfo != null) {
			LayoutUtils.fitRect(platterSize, labelDiameter, 2, labelRectLogo, 0, 0, labelDiameter, labelDiameter);
			MediaNotificationHelper.drawResource(resources, logoCanvas, R.drawable.label_shadow, labelRectLogo);
		}

		// The foreground covers the whole platter square and is drawn last, so it lies over the
		// shine and the label shadow.
		labelRectLogo.set(0, 0, platterSize, platterSize);
		MediaNotificationHelper.drawResource(resources, logoCanvas, R.drawable.tt_psx2_platter_foreground, labelRectLogo);

		logoCanvas.setBitmap(null);
		platterForegroundBitmap = logoBitmap;


		// strobing backlight
		strobeBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_psx2_strobe_light, strobeWidth, strobeHeight);

		// disc size selector
		if (settings != null) {
			// The selector image follows the record size, and null settings use the 12-inch image.
			// Any other size loads no image here.
			RecordSize recordSize = settings.recordSize;
			if (recordSize == RecordSize.Single7) {
				switchBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_psx2_switch_7in, switchWidth, switchHeight);
			} else if (recordSize == RecordSize.EP10) {
				switchBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_psx2_switch_10in, switchWidth, switchHeight);
			} else if (recordSize == RecordSize.LP12) {
				switchBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_psx2_switch_12in, switchWidth, switchHeight);
			}
		} else {
			switchBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_psx2_switch_12in, switchWidth, switchHeight);
		}
	}

	/**
	 * The checks run in order (base, strobe rectangle, then vinyl circle), and the first match
	 * wins, so the strobe takes priority where the regions overlap.
	 */
	@Override
    public HighlightPart hitTest(int x, int y) {
        HighlightPart part = super.hitTest(x, y);

        if (part == HighlightPart.None) {
            if (MediaNotificationHelper.isInRect(strobeX, strobeY, strobeWidth, strobeHeight, x, y)) {
                part = HighlightPart.StrobingBacklight;
            }
        }

        if (part == HighlightPart.None) {
            if (MediaNotificationHelper.isInCircle(
                    deckX + platterCenterX, deckY + platterCenterY, vinylDiameter / 2, x, y)) {
                part = HighlightPart.Vinyl;
            }
        }

		return part;
    }

	@Override
	public synchronized void draw(Canvas canvas, long millisecondsPlaying, boolean stereoFound, PlaybackCommand command, float platterVelocity, float tonearmVelocity, SwitchState defaultSwitch) {
		super.draw(canvas, millisecondsPlaying, stereoFound, command, platterVelocity, tonearmVelocity, defaultSwitch);

		canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);

		// transformations
		Matrix m = rotationMatrix;
		m.reset();
		// The rotation is about the square's centre, then the square moves to the platter's
		// top-left in view coordinates.
		m.postRotate(rotation, platterSize / 2, platterSize / 2);
		m.postTranslate(deckX + platterX, deckY + platterY);

		synchronized(this) {
			canvas.drawBitmap(platterBitmap, m, AppUtils.getSharedPaint());
		}

		canvas.drawBitmap(platterForegroundBitmap, deckX + platterX, deckY + platterY, null);

		// strobing backlight
		if(UserSettings.isStrobingBacklight()) {
			canvas.drawBitmap(strobeBitmap, strobeX, strobeY, null);
		}

		canvas.drawBitmap(switchBitmap, armX, armY, null);

		// The tonearm is drawn last, over all other layers, and skipped when there is no model.
		if(tonearmModel != null) {
			tonearmModel.draw(canvas, tonearmVelocity, defaultSwitch,settings);
		}
	}

	/**
	 * The label and the platter layer are rebuilt under the lock that the synchronized draw holds,
	 * so a frame never sees a half-swapped layer.
	 */
	@Override
	public void rebuildBitmaps() {
		Resources resources = context.getResources();

		synchronized(this) {
			drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);
			platterBitmap = buildPlatter(resources);
		}

    }

	/**
	 * The layers are painted bottom to top: the dots over the full square, then the label art
	 * (circle-cropped when MultiColored), then the label text.
	 */
	public final Bitmap buildPlatter(Resources resources) {
		Bitmap topBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		Canvas topCanvas = new Canvas(topBitmap);

		Rect labelRect = new Rect(0, 0, platterSize, platterSize);

		MediaNotificationHelper.drawResource(resources, topCanvas, R.drawable.tt_psx2_platter_dots, labelRect);

		if (settings != null && settings.movableResId != -1) {
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, labelRect, 0, 0, vinylDiameter, vinylDiameter);
			if(settings.labelColoring == LabelColoring.MultiColored) {
				Bitmap b = BitmapFactory.decodeResource(resources, settings.movableResId);
				Bitmap roundLabel = AppUtils.toCircleBitmap(b, true);
				MediaNotificationHelper.drawBitmap(topCanvas, roundLabel, labelRect);
			} else {
				MediaNotificationHelper.drawResource(resources, topCanvas, settings.movableResId, labelRect);
			}
		}

		if (labelRenderer != null) {
			LayoutUtils.fitRect(platterSize, labelDiameter, 2, labelRect, 0, 0, labelDiameter, labelDiameter);
			MediaNotificationHelper.drawBitmap(topCanvas, labelRenderer.getBitmap(), labelRect);
		}

		topCanvas.setBitmap(null);
		return topBitmap;
	}

	/**
	 * Because the matrix is set to null here, setup must run again before the next draw.
	 */
	public final void releaseBitmaps() {
		AppUtils.recycleBitmap(backgroundBitmap);
		AppUtils.recycleBitmap(platterForegroundBitmap);
		AppUtils.recycleBitmap(platterBitmap);
		AppUtils.recycleBitmap(strobeBitmap);
		AppUtils.recycleBitmap(switchBitmap);

		if(rotationMatrix != null) {
			rotationMatrix.reset();
			rotationMatrix = null;
		}
	}

	/**
	 * The base disposal runs first, then this skin's bitmaps are released.
	 */
	@Override
	public void dispose() {
		super.dispose();
		releaseBitmaps();
	}
}
