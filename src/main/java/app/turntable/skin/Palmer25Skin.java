/*
 * Draws a turntable deck by loading and compositing scaled bitmaps in setup, then drawing them
 * every frame in draw, with the platter layers rotated by the inherited rotation angle and a
 * roller spun by platter velocity. updateSize must run before setup, because setup sizes the
 * roller, shadow and press bitmaps from the pixel values it computes. rebuildBitmaps redraws only
 * the label and the rotating platter layer, under the instance lock that draw also takes around
 * that bitmap. releaseBitmaps recycles the eight bitmap fields and drops the matrix; it runs at
 * the start of setup and in dispose.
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
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.RecordSize;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

import app.layout.LayoutUtils;

import com.vega.stereo.R;

public class Palmer25Skin extends TurntableBase {

	// roller rotation in degrees, shared by all instances
	public static float rollerAngle;

	//---------------------------------------------------
	// Bitmaps
	//---------------------------------------------------

	public Bitmap backgroundBitmap;
	public Bitmap topLabelBitmap;
	public Bitmap matBitmap;
	public Bitmap platterDotsBitmap;
	public Bitmap bottomLabelBitmap;
	public Bitmap rollerBitmap;
	public Bitmap rollerShadowBitmap;
	public Bitmap pressBitmap;

	// transforms
	public Matrix rotationMatrix;

	public float rollerDiameter;
	public float tonearmX;
	public float tonearmY;

	public int pressSize;
	public int shadowSize;

	@Override
	public void updateSize(int pixelWidth, int pixelHeight, Alignment alignment) {
		super.updateSize(pixelWidth, pixelHeight, alignment);

		// result is discarded
		Math.round(scale * 2920.0);
		// Sizes scale from a reference layout; for example, scale 0.25 gives a pressSize of 260.
		pressSize = (int) Math.round(scale * 1040.0);

		int d = (int) (550.0 * scale);
		// An odd truncated diameter is raised by one, so its half is a whole pixel; for example,
		// scale 0.1 gives 55, then 56.
		rollerDiameter = (d % 2 == 0) ? d : d + 1;

		tonearmX = (float) (306.0 * scale) + deckX;	// roller ball center x offset relative to turntablebg top-left
		tonearmY = (float) (2840.0 * scale) + deckY;	// roller ball center y offset relative to turntablebg top-left

		// This is the side of the square shadow that draw centres on tonearmX/tonearmY; for
		// example, scale 0.25 gives 110.
		shadowSize = (int) Math.round(scale * 441.0);
	}

	//---------------------------------------------------
	// Turntable construction methods
	//---------------------------------------------------


	@Override
	public void setup(Song song) {
		// The song is kept so that rebuildBitmaps can later redraw the label for it.
		this.song = song;

		Resources resources = context.getResources();
		// Bitmaps from an earlier setup are recycled before replacements are allocated, so
		// repeated setups don't hold both sets.
		releaseBitmaps();

		// The label is drawn before buildPlatter below, which reads labelRenderer when composing
		// the rotating layer.
		drawLabel(resources, settings, this.labelInfo, song, scale, labelDiameter);
		setTonearmBounds(
				R.drawable.tt_palmer25_tonearm,
				R.drawable.tt_palmer25_tonearm_foreground,
				R.drawable.tt_palmer25_tonearm_lift_down,
				R.drawable.tt_palmer25_tonearm_lift_sw,
				R.drawable.tt_palmer25_tonearm_lift_up);

		// One matrix is reused by draw for both the platter and roller transforms, so no matrix is
		// allocated per frame.
		rotationMatrix = new Matrix();

		backgroundBitmap = AppUtils.loadScaledResourceBitmap(resources,
				R.drawable.tt_palmer25_background, backgroundWidth, backgroundHeight);

		matBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_palmer25_mat, platterSize, platterSize);

		// The label is a square of platterSize, the same size as the platter bitmap, so both
		// layers line up at pivotX/pivotY.
		Bitmap labelBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		Canvas labelCanvas = new Canvas(labelBitmap);

		Rect labelRect = new Rect();
		// Disc art is drawn only when settings give a resource id other than -1; otherwise this
		// layer stays transparent.
		if (settings != null && settings.discResId != -1) {
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, labelRect, 0, 0, vinylDiameter, vinylDiameter);
			MediaNotificationHelper.drawResource(resources, labelCanvas, settings.discResId, labelRect);
		}

		// Detaching the canvas ends drawing into the bitmap before draw uses it.
		labelCanvas.setBitmap(null);
		topLabelBitmap = labelBitmap;


		// The bitmap is assigned under the same lock that draw and rebuildBitmaps use for this
		// field.
		synchronized(this) {
			platterDotsBitmap = buildPlatter(resources);
		}

		Bitmap logoBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		Canvas logoCanvas = new Canvas(logoBitmap);

		Rect labelRectLogo = new Rect();

		// The shine art is laid out like the disc art but drawn unrotated above the platter in
		// draw.
		if (settings != null && settings.shineResId != -1) {
			LayoutUtils.fitRect(platterSize, vinylDiameter, 2, labelRectLogo, 0, 0, vinylDiameter, vinylDiameter);
			MediaNotificationHelper.drawResource(resources, logoCanvas, settings.shineResId, labelRectLogo);
		}

		logoCanvas.setBitmap(null);
		bottomLabelBitmap = logoBitmap;


		// roller
		rollerBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_palmer25_roller_movables,
				(int) rollerDiameter, (int) rollerDiameter);

		// shadow
		rollerShadowBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_palmer25_roller_shadow, shadowSize, shadowSize);


		// press
		pressBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_palmer25_press, pressSize, pressSize);


	}

	/**
	 * The base test runs first; only when it reports nothing is the point checked against the
	 * vinyl circle, centred on the platter in view coordinates with radius vinylDiameter / 2.
	 */
	@Override
    public HighlightPart hitTest(int x, int y) {
        HighlightPart part = super.hitTest(x, y);

        if (part == HighlightPart.None) {
            if (MediaNotificationHelper.isInCircle(
                    deckX + platterCenterX, deckY + platterCenterY, vinylDiameter / 2, x, y)) {
                part = HighlightPart.Vinyl;
            }
        }

		return part;
    }

	/**
	 * Layers are painted back to front: background, rotated mat, disc art, rotated platter, shine,
	 * press, spinning roller, shadow, then tonearm, each covering what came before.
	 */
	@Override
	public void draw(Canvas canvas, long millisecondsPlaying, boolean stereoFound, PlaybackCommand command, float platterVelocity, float tonearmVelocity, SwitchState defaultSwitch) {
		super.draw(canvas, millisecondsPlaying, stereoFound, command, platterVelocity, tonearmVelocity, defaultSwitch);

		// background
		canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);

		// transformations
		float pivotX = deckX + platterCenterX - platterSize / 2;
		float pivotY = deckY + platterCenterY - platterSize / 2;

		Matrix m = rotationMatrix;

		m.reset();
		// The rotation is about the bitmap's own centre and is applied before the translation, so
		// the spin centre lands on the platter centre.
		m.postRotate(rotation, platterSize / 2, platterSize / 2);
		m.postTranslate(pivotX, pivotY);

		// The mat is skipped for a 12-inch record and is drawn when settings is null.
		if(settings == null || settings.recordSize != RecordSize.LP12) {
			canvas.drawBitmap(matBitmap, m, AppUtils.getSharedPaint());
		}

		// label
		canvas.drawBitmap(topLabelBitmap, pivotX, pivotY, null);

		// vinyl
		synchronized(this) {
			canvas.drawBitmap(platterDotsBitmap, m, AppUtils.getSharedPaint());
		}

		canvas.drawBitmap(bottomLabelBitmap,
				deckX + platterCenterX - platterSize / 2,
				deckY + platterCenterY - platterSize / 2, null);


		canvas.drawBitmap(pressBitmap,
				deckX + platterCenterX - pressSize / 2,
				deckY + platterCenterY - pressSize / 2, null);


		// roller
		rollerAngle += platterVelocity * 10;

		float minusHalf = -360;
		float plusHalf = 360;
		// The angle is wrapped by one turn at most once per frame; for example, 365 becomes 5.
		if (rollerAngle >= plusHalf) {
			rollerAngle -= 360;
		}
		if (rollerAngle <= minusHalf) {
			rollerAngle += 360;
		}

		float halfRollerDiameter = rollerDiameter / 2f;
		m.reset();
		m.postRotate(rollerAngle, halfRollerDiameter, halfRollerDiameter);
		// The roller rotates about its own centre, then moves so that centre sits at
		// tonearmX/tonearmY.
		m.postTranslate(tonearmX - halfRollerDiameter, tonearmY - halfRollerDiameter);

		// draw roller at the top
		canvas.drawBitmap(rollerBitmap, m, AppUtils.getSharedPaint());

		// draw roller shadow at the bottom
        canvas.drawBitmap(rollerShadowBitmap, tonearmX - shadowSize / 2, tonearmY - shadowSize / 2, null);

		// The tonearm is drawn last so it lies over every other layer; it is skipped when there is
		// no model.
		if(tonearmModel != null) {
			tonearmModel.draw(canvas, tonearmVelocity, defaultSwitch,settings);
		}

	}

	/**
	 * The label and the platter layer are redrawn together under the lock that draw holds while
	 * painting platterDotsBitmap, so a frame uses either the old layer or the new one.
	 */
	@Override
	public void rebuildBitmaps() {
		Resources resources = context.getResources();

		synchronized(this) {
			drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);
			platterDotsBitmap = buildPlatter(resources);
		}
	}

	/**
	 * This composes the rotating layer: the label art (circle-cropped when MultiColored), then the
	 * label text bitmap, then the roller image centred on top.
	 */
	public final Bitmap buildPlatter(Resources resources) {
		Bitmap topBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
		Canvas topCanvas = new Canvas(topBitmap);

		Rect labelRect = new Rect();

		// label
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

		// label text
		if (labelRenderer != null) {
			LayoutUtils.fitRect(platterSize, labelDiameter, 2, labelRect, 0, 0, labelDiameter, labelDiameter);
			MediaNotificationHelper.drawBitmap(topCanvas, labelRenderer.getBitmap(), labelRect);
		}

		// This offset centres the roller in the platter square and is kept even. For example,
		// platterSize 802 and diameter 56 give 373, which is raised to 374.
		int halfLabelDiameter = (int) (((double) (platterSize - rollerDiameter) / 2d));

		if (halfLabelDiameter % 2 != 0) {
			halfLabelDiameter++;
		}
		int dim = (int) rollerDiameter;


		labelRect.set(0, 0, dim, dim);
		labelRect.offset(halfLabelDiameter, halfLabelDiameter);

		MediaNotificationHelper.drawResource(resources, topCanvas, R.drawable.tt_palmer25_roller_movables, labelRect);

		topCanvas.setBitmap(null);

		return topBitmap;
	}

	/**
	 * Because the matrix is set to null here, setup must run again before the next draw.
	 */
	public final void releaseBitmaps() {
		AppUtils.recycleBitmap(backgroundBitmap);
		AppUtils.recycleBitmap(topLabelBitmap);
		AppUtils.recycleBitmap(matBitmap);
		AppUtils.recycleBitmap(platterDotsBitmap);
		AppUtils.recycleBitmap(bottomLabelBitmap);
		AppUtils.recycleBitmap(rollerBitmap);
		AppUtils.recycleBitmap(rollerShadowBitmap);
		AppUtils.recycleBitmap(pressBitmap);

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
