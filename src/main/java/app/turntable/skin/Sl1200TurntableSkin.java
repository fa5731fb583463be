/*
 * Renders one turntable deck on a Canvas and maps touch points to parts of it. updateSize turns
 * fixed design-unit positions into scaled pixel rectangles offset by the deck origin. setup then
 * builds, at those sizes, the background, the rotating label layer, the static platter overlay and
 * the scaled light and LED bitmaps, so updateSize must precede setup and setup must precede draw.
 * Each frame, draw stacks these layers in a fixed order and adds the tonearm model on top.
 * rebuildBitmaps redraws only the label layer, and recycleBitmaps, called by setup and dispose,
 * releases every bitmap field.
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
import app.turntable.options.SwitchState;
import app.settings2.UserSettings;
import app.turntable.options.Alignment;
import app.turntable.options.HighlightPart;
import app.turntable.options.LabelColoring;
import app.turntable.options.SpeedRpm;
import app.types.PlaybackCommand;
import app.layout.LayoutUtils;
import com.vega.stereo.R;

/**
 * Paints the SL-1200 turntable from bitmaps built in setup, which reads the sizes from
 * updateSize. The strobe and illuminator have no off graphic: they are drawn only while enabled.
 * Only the speed LEDs exist.
 */
public class Sl1200TurntableSkin extends TurntableBase {
    
    /**
     * Deck art of backgroundWidth by backgroundHeight with the optional disc layer baked in, drawn
     * at deckX, deckY.
     */
    public Bitmap backgroundBitmap;
    /**
     * Created in setup and refilled every frame, so draw needs setup to have run since the last
     * recycleBitmaps.
     */
    public Matrix tonearmMatrix;
    /**
     * Static platterSize overlay (shine, label shadow, shadows) drawn above the rotating layer.
     */
    public Bitmap platterBitmap;
    /**
     * The layer draw rotates by rotation, built by buildPlatter from the dots and label, not from
     * tonearm art.
     */
    public Bitmap tonearmBitmap;
    
    /**
     * Strobe glow area in screen pixels, deck offset included; hitTest also uses it as the
     * strobe's touch area.
     */
    public int strobingBacklightOnWidth;
    public int strobingBacklightOnHeight;
    public int strobingBacklightOnX;
    public int strobingBacklightOnY;
    /**
     * Strobe light area, placed apart from the glow area and only drawn, never hit-tested.
     */
    public int strobingBacklightLightWidth;
    public int strobingBacklightLightHeight;
    public int strobingBacklightLightX;
    public int strobingBacklightLightY;
    public Bitmap strobingBacklightOnBitmap;
    public Bitmap strobingBacklightLightBitmap;
    
    /**
     * Illuminator glow area in screen pixels; hitTest also uses it as the illuminator's touch
     * area.
     */
    public int illuminatorWidth;
    public int illuminatorHeight;
    public int illuminatorX;
    public int illuminatorY;
    /**
     * Illuminator light area, drawn over the glow but not hit-tested.
     */
    public int illuminatorLightWidth;
    public int illuminatorLightHeight;
    public int illuminatorLightX;
    public int illuminatorLightY;
    public Bitmap illuminatorBitmap;
    public Bitmap illuminatorLightBitmap;
    
    /**
     * Touch area of the speed toggle; no bitmap is drawn for it here.
     */
    public int toggleWidth;
    public int toggleHeight;
    public int toggleX;
    public int toggleY;
    
    /**
     * One LED bitmap is drawn at rpm33LedX, rpm45LedX or both, always on the shared row ledY.
     */
    public int ledWidth;
    public int ledHeight;
    public int rpm33LedX;
    public int rpm45LedX;
    public int ledY;
    public Bitmap ledBitmap;
    
    /**
     * Draw order sets layering: each bitmap covers what came before, so the overlay hides parts of
     * the rotating layer and the lights sit above both. Every bitmap and tonearmMatrix is used
     * without a null check, so setup must have run.
     */
    @Override
    public void draw(Canvas canvas, long now, boolean playing, PlaybackCommand state, float rpm, float speed, SwitchState switchState) {
        super.draw(canvas, now, playing, state, rpm, speed, switchState);
        
        // Background
        canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);
        
        // Tonearm
        tonearmMatrix.reset();
        // The matrix is reset each frame so rotations never pile up. It rotates about the centre
        // of the platterSize square before translating to the platter's position, so the pivot
        // stays in bitmap coordinates.
        tonearmMatrix.postRotate(rotation, platterSize / 2, platterSize / 2);
        tonearmMatrix.postTranslate(deckX + platterX, deckY + platterY);
        // Same lock that setup and rebuildBitmaps hold while they assign a new tonearmBitmap.
        synchronized (this) {
            canvas.drawBitmap(tonearmBitmap, tonearmMatrix, AppUtils.getSharedPaint());
        }
        
        // Platter
        canvas.drawBitmap(platterBitmap, deckX + platterX, deckY + platterY, null);
        
        // Strobe
        if (UserSettings.isStrobingBacklight()) {
            // Strobe glowmap
            canvas.drawBitmap(strobingBacklightOnBitmap, strobingBacklightOnX, strobingBacklightOnY, null);
            
            // Strobe light
            canvas.drawBitmap(strobingBacklightLightBitmap, strobingBacklightLightX, strobingBacklightLightY, null);
        }
        
        // Illuminator
        if (UserSettings.isStylusBacklight()) {
            // Illuminator glowmap
            canvas.drawBitmap(illuminatorBitmap, illuminatorX, illuminatorY, null);
            
            // Illuminator light
            canvas.drawBitmap(illuminatorLightBitmap, illuminatorLightX, illuminatorLightY, null);
        }
        
        // LEDs
        if (state == PlaybackCommand.Play) {
            if (settings != null) {
	            // Without settings no speed LED lights. Rpm78 passes both tests, so both LEDs
	            // light; Rpm33 lights only rpm33LedX and Rpm45 only rpm45LedX.
	            if (settings.speed == SpeedRpm.Rpm33 || settings.speed == SpeedRpm.Rpm78) {
	                canvas.drawBitmap(ledBitmap, rpm33LedX, ledY, null);
	            }
	            if (settings.speed == SpeedRpm.Rpm45 || settings.speed == SpeedRpm.Rpm78) {
	                canvas.drawBitmap(ledBitmap, rpm45LedX, ledY, null);
	            }
            }
        }
        
        // The tonearm model comes last so it covers every layer above.
        if (tonearmModel != null) {
            tonearmModel.draw(canvas, speed, switchState, settings);
        }
    }

    /**
     * Recycles the previous bitmaps, then builds all of them again at the sizes from the last
     * updateSize.
     */
    @Override
    public void setup(Song song) {
        // Kept because rebuildBitmaps later passes this.song to drawLabel.
        this.song = song;
        
        Resources resources = context.getResources();
        Canvas canvas;
        Rect rect;
        
        // Runs first so old bitmaps are freed before new ones are made; it also nulls
        // tonearmMatrix, which is recreated below.
        recycleBitmaps();
        
        // Setup tonearm
        drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);
        setTonearmBounds(R.drawable.tt_sl1200mk2_tonearm, R.drawable.tt_sl1200mk2_tonearm_foreground
                , R.drawable.tt_sl1200mk2_tonearm_lift_down, R.drawable.tt_sl1200mk2_tonearm_lift_sw
                , R.drawable.tt_sl1200mk2_tonearm_lift_up);
        
        // Tonearm matrix, used every display draw frame
        tonearmMatrix = new Matrix();
        
        // Background
        backgroundBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(backgroundBitmap);
        rect = new Rect(0, 0, backgroundWidth, backgroundHeight);
        int resId = R.drawable.tt_sl1200mk2_background;
        MediaNotificationHelper.drawResource(resources, canvas, resId, rect);
        
        // discResId holds a drawable id; -1 skips it. The offset moves the rect from the
        // background origin to where the platter square is drawn.
        if (settings != null && settings.discResId != -1) {
            // fitRect refills rect for the vinylDiameter circle inside the platterSize square.
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rect, 0, 0, vinylDiameter, vinylDiameter);
            rect.offset(platterX, platterY);
            MediaNotificationHelper.drawResource(resources, canvas, settings.discResId, rect);
        }
        
        // Detaches the bitmap so this canvas no longer draws into it.
        canvas.setBitmap(null);
        
        // Process synchronous tonearm bitmap 
        synchronized (this) {
            // drawLabel has already run above, before buildPlatter reads labelRenderer's bitmap.
            tonearmBitmap = buildPlatter(resources);
        }
        
        // Platter
        platterBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(platterBitmap);
        // A fresh rect; each branch below refills it before use, and the shadows step sets it
        // outright.
        rect = new Rect();
        
        // Volume
        if (settings != null && settings.shineResId != -1) {
	        // shineResId holds a drawable id; -1 skips it.
	        LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rect, 0, 0, vinylDiameter, vinylDiameter);
	        MediaNotificationHelper.drawResource(resources, canvas, settings.shineResId, rect);
        }
        
        // Shadow under label
        if (labelInfo != null) {
            // Only drawn when labelInfo exists, sized to labelDiameter to match the label that
            // buildPlatter draws at the same size.
            LayoutUtils.fitRect(platterSize, labelDiameter, 2, rect, 0, 0, labelDiameter, labelDiameter);
            MediaNotificationHelper.drawResource(resources, canvas, R.drawable.label_shadow, rect);
        }
        
        // Shadows
        rect.set(0, 0, platterSize, platterSize);
        // Shadows go on last so they cover the shine and label-shadow layers.
        MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_sl1200mk2_shadows, rect);
        
        // Detaches the platter overlay bitmap from the canvas.
        canvas.setBitmap(null);
        
        // Strobing backlight
        strobingBacklightOnBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_sl1200mk2_strobe_on
                , strobingBacklightOnWidth, strobingBacklightOnHeight);
        // The light bitmaps load whether or not the lights are on, since draw checks UserSettings
        // each frame and switching a light needs no rebuild.
        strobingBacklightLightBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_sl1200mk2_strobe_light
                , strobingBacklightLightWidth, strobingBacklightLightHeight);
        illuminatorBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_sl1200mk2_illuminator_on
                , illuminatorWidth, illuminatorHeight);
        illuminatorLightBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_sl1200mk2_illuminator_light
                , illuminatorLightWidth, illuminatorLightHeight);
        
        // LEDs
        ledBitmap = AppUtils.loadScaledResourceBitmap(resources, R.drawable.tt_sl1200mk2_led_on, ledWidth, ledHeight);
    }

    /**
     * Returns a new platterSize square: dots, the label fitted to vinylDiameter, then the
     * tonearm bitmap fitted to labelDiameter. The caller owns the result.
     */
    public final Bitmap buildPlatter(Resources resources) {
        // This local shadows the platterBitmap field; the field is left alone, and the new bitmap
        // goes to tonearmBitmap at each call site.
        Bitmap platterBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(platterBitmap);
        Rect rect = new Rect(0, 0, platterSize, platterSize);
        int resId = R.drawable.tt_sl1200mk2_dots;
        // The dots fill the whole square as the bottom layer.
        MediaNotificationHelper.drawResource(resources, canvas, resId, rect);
        
        // Label
        if (settings != null && settings.movableResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rect, 0, 0, vinylDiameter, vinylDiameter);
            // MultiColored art is decoded and cropped to a circle by toCircleBitmap before
            // drawing; other colorings draw the resource straight into rect.
            if (settings.labelColoring == LabelColoring.MultiColored) {
                Bitmap labelImage = BitmapFactory.decodeResource(resources, settings.movableResId);
                labelImage = AppUtils.toCircleBitmap(labelImage, true);
                MediaNotificationHelper.drawBitmap(canvas, labelImage, rect);
            } else {
                MediaNotificationHelper.drawResource(resources, canvas, settings.movableResId, rect);
            }
        }
        
        // The rendered label goes on top, fitted to labelDiameter inside the vinyl area.
        if (labelRenderer != null) {
            LayoutUtils.fitRect(platterSize, labelDiameter, 2, rect, 0, 0, labelDiameter, labelDiameter);
            MediaNotificationHelper.drawBitmap(canvas, labelRenderer.getBitmap(), rect);
        }
        
        // Remove from canvas
        canvas.setBitmap(null);
        
        return platterBitmap;
    }

    /**
     * Parts found by super.hitTest win. Then the strobe, illuminator and toggle rectangles are
     * tried in that order, so where they overlap the first match wins. The vinyl circle is tried
     * only when none matched; with no hit, part stays None.
     */
    @Override
    public HighlightPart hitTest(int hitX, int hitY) {
        HighlightPart part = super.hitTest(hitX, hitY);
        
        if (part == HighlightPart.None) {
        	// Strobing backlight
            if (MediaNotificationHelper.isInRect(strobingBacklightOnX, strobingBacklightOnY
                    , strobingBacklightOnWidth, strobingBacklightOnHeight, hitX, hitY)) {
                part = HighlightPart.StrobingBacklight;
            }
            // Stylus illuminator
            else if (MediaNotificationHelper.isInRect(illuminatorX, illuminatorY
                    , illuminatorWidth, illuminatorHeight, hitX, hitY)) {
                part = HighlightPart.StylusBacklight;
            }
            // RPM speed toggle
            else if (MediaNotificationHelper.isInRect(toggleX, toggleY, toggleWidth, toggleHeight, hitX, hitY)) {
                part = HighlightPart.ToggleButton;
            }
        }
        
        // Vinyl is a circle about the platter centre shifted by the deck origin; integer division
        // makes vinylDiameter 301 give radius 150.
        if (part == HighlightPart.None) {
	        // Vinyl picker
            if (MediaNotificationHelper.isInCircle(deckX + platterCenterX, deckY + platterCenterY, vinylDiameter / 2, hitX, hitY)) {
                part = HighlightPart.Vinyl;
            }
        }
        
        return part;
    }

    /**
     * Reads scale, deckX and deckY only after super.updateSize has run. setup must follow before
     * the new sizes reach any bitmap.
     */
    @Override
    public void updateSize(int width, int height, Alignment alignment) {
        super.updateSize(width, height, alignment);
        // Design units are multiplied by scale and offset by deckX/deckY. With scale 0.5, the
        // light area is round(170) by round(173) and sits at round(112.5) = 113 plus deckX.
        strobingBacklightOnWidth = (int) Math.round(285.0 * scale);
        strobingBacklightOnHeight = (int) Math.round(285.0 * scale);
        strobingBacklightOnX = (int) Math.round(0.0 * scale) + deckX;
        strobingBacklightOnY = (int) Math.round(2540.0 * scale) + deckY;
        
        strobingBacklightLightWidth = (int) Math.round(340.0 * scale);
        strobingBacklightLightHeight = (int) Math.round(346.0 * scale);
        strobingBacklightLightX = (int) Math.round(225.0 * scale) + deckX;
        strobingBacklightLightY = (int) Math.round(2345.0 * scale) + deckY;
        
        illuminatorWidth = (int) Math.round(268.0 * scale);
        illuminatorHeight = (int) Math.round(196.0 * scale);
        illuminatorX = (int) Math.round(2425.0 * scale) + deckX;
        illuminatorY = (int) Math.round(3120.0 * scale) + deckY;
        
        illuminatorLightWidth = (int) Math.round(735.0 * scale);
        illuminatorLightHeight = (int) Math.round(1185.0 * scale);
        illuminatorLightX = (int) Math.round(1805.0 * scale) + deckX;
        illuminatorLightY = (int) Math.round(2015.0 * scale) + deckY;
        
        // With scale 0.5 the toggle is 214 by round(171.5) = 172, at round(10) = 10 plus deckX.
        toggleWidth = (int) Math.round(428.0 * scale);
        toggleHeight = (int) Math.round(343.0 * scale);
        toggleX = (int) Math.round(20.0 * scale) + deckX;
        toggleY = (int) Math.round(2955.0 * scale) + deckY;
        
        ledWidth = (int) Math.round(62.0 * scale);
        // Keeps the LED at least one pixel wide; with scale 0.008, round(0.496) = 0 becomes 1. No
        // other size here is clamped.
        if (ledWidth <= 0) {
            ledWidth = 1;
        }
        ledHeight = (int) Math.round(35.0 * scale);
        if (ledHeight <= 0) {
            ledHeight = 1;
        }
        
        // With scale 0.5 the LEDs sit at round(315) = 315 and round(440.5) = 441 right of deckX.
        rpm33LedX = (int) Math.round(630.0 * scale) + deckX;
        rpm45LedX = (int) Math.round(881.0 * scale) + deckX;
        ledY = (int) Math.round(3230.0 * scale) + deckY;
    }

    /**
     * Rebuilds only the label and the rotating layer; the background, overlay and light bitmaps
     * are kept. The lock covers both steps, matching the lock draw holds around tonearmBitmap.
     */
    @Override
    public void rebuildBitmaps() {
        Resources resources = context.getResources();
        
        synchronized (this) {
            drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);
            // Process synchronous platter bitmap
            tonearmBitmap = buildPlatter(resources);
        }
    }

    /**
     * Recycles all eight bitmap fields, but the fields keep their references, and tonearmMatrix
     * becomes null. So setup must run again before draw.
     */
    public final void recycleBitmaps() {
        AppUtils.recycleBitmap(backgroundBitmap);
        AppUtils.recycleBitmap(platterBitmap);
        AppUtils.recycleBitmap(tonearmBitmap);
        
        AppUtils.recycleBitmap(strobingBacklightOnBitmap);
        AppUtils.recycleBitmap(strobingBacklightLightBitmap);
        AppUtils.recycleBitmap(illuminatorBitmap);
        AppUtils.recycleBitmap(illuminatorLightBitmap);
        AppUtils.recycleBitmap(ledBitmap);
        
        if (tonearmMatrix != null) {
            tonearmMatrix.reset();
            tonearmMatrix = null;
        }
    }
    
    /**
     * Base cleanup runs first, then this skin's bitmaps are released.
     */
    @Override
    public void dispose() {
        super.dispose();
        recycleBitmaps();
    }

}
