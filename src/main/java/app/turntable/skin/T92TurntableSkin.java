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
 * Paints the T92 turntable from bitmaps built in setup. setup reads the sizes computed in
 * updateSize, so updateSize must run first, and setup must run before draw.
 */
public class T92TurntableSkin extends TurntableBase {
    
    public Bitmap backgroundBitmap;
    public Matrix tonearmMatrix;
    public Bitmap platterBitmap;
    public Bitmap tonearmBitmap;
    
    public int strobingBacklightX;
    public int strobingBacklightY;
    public int strobingBacklightSize;
    public Bitmap strobingBacklightGlowmap;
    public Bitmap strobingBacklightOffBitmap;
    public Bitmap strobingBacklightLightmap;
    public int strobingBacklightLightmapX;
    public int strobingBacklightLightmapY;
    public int strobingBacklightLightmapSize;
    public Bitmap ledBitmap;
    public int ledSize;
    public int ledOneX;
    public int ledOneY;
    public int ledTwoX;
    public int ledTwoY;
    public int ledThreeX;
    public int ledThreeY;
    public int rpm33LedX;
    public int rpm33LedY;
    public int rpm45LedX;
    public int rpm45LedY;
    
    public int toggleSize;
    public int toggleX;
    public int toggleY;
    
    @Override
    public void draw(Canvas canvas, long now, boolean playing, PlaybackCommand state, float rpm, float speed, SwitchState switchState) {
        super.draw(canvas, now, playing, state, rpm, speed, switchState);
        
        // Background
        canvas.drawBitmap(backgroundBitmap, deckX, deckY, null);
        
        // Tonearm
        // Held on this because setup, rebuildBitmaps and recycleBitmaps replace tonearmBitmap and
        // tonearmMatrix under the same lock.
        synchronized (this) {
            tonearmMatrix.reset();
            // The matrix is reset each frame so rotations never pile up. The rotation is about the
            // centre of the platterSize square and comes before the translation, so the pivot stays
            // in bitmap coordinates. The translation then places the square where the platter is
            // drawn.
            tonearmMatrix.postRotate(rotation, platterSize / 2, platterSize / 2);
            tonearmMatrix.postTranslate(deckX + platterX, deckY + platterY);
            canvas.drawBitmap(tonearmBitmap, tonearmMatrix, AppUtils.getSharedPaint());
        }
        
        // Platter
        canvas.drawBitmap(platterBitmap, deckX + platterX, deckY + platterY, null);
        
        // Backlight
        Bitmap backlightGraphic;
        float backlightX;
        int backlightY;
        // With the strobe on, the glowmap goes under the light drawn below. With it off, the off
        // bitmap takes the glowmap's place and size, so both states cover the same square.
        if (UserSettings.isStrobingBacklight()) {
            // Strobe glowmap
            canvas.drawBitmap(strobingBacklightGlowmap, strobingBacklightX, strobingBacklightY, null);
            
            // Strobe light
            backlightGraphic = strobingBacklightLightmap;
            backlightX = strobingBacklightLightmapX;
            backlightY = strobingBacklightLightmapY;
        } else {
            backlightGraphic = strobingBacklightOffBitmap;
            backlightX = strobingBacklightX;
            backlightY = strobingBacklightY;
        }
        canvas.drawBitmap(backlightGraphic, backlightX, backlightY, null);
        
        // LEDs
        if (state == PlaybackCommand.Play) {
            // These three LEDs light whenever playing, even when settings is null.
            canvas.drawBitmap(ledBitmap, ledOneX, ledOneY, null);
            canvas.drawBitmap(ledBitmap, ledTwoX, ledTwoY, null);
            canvas.drawBitmap(ledBitmap, ledThreeX, ledThreeY, null);
            
            if (settings != null) {
	            // 78 rpm lights both the 33 and the 45 LED.
	            if (settings.speed == SpeedRpm.Rpm33 || settings.speed == SpeedRpm.Rpm78) {
	                canvas.drawBitmap(ledBitmap, rpm33LedX, rpm33LedY, null);
	            }
	            
	            if (settings.speed == SpeedRpm.Rpm45 || settings.speed == SpeedRpm.Rpm78) {
	                canvas.drawBitmap(ledBitmap, rpm45LedX, rpm45LedY, null);
	            }
            }
        }
        
        // Drawn last so it sits above every other layer.
        if (tonearmModel != null) {
            tonearmModel.draw(canvas, speed, switchState, settings);
        }
    }

    @Override
    public void setup(Song song) {
        this.song = song;
        
        Resources resources = context.getResources();
        Canvas canvas;
        Rect rect;
        int resId;
        
        // Frees bitmaps from any earlier setup. This also nulls tonearmMatrix, so the new matrix
        // must be created after this call.
        recycleBitmaps();
        
        // Setup tonearm
        drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);
        // -1 fills the three slots where the SL-1200 skin passes its lift drawables.
        setTonearmBounds(R.drawable.tt_t92_tonearm, R.drawable.tt_t92_tonearm_foreground, -1, -1, -1);
        
        // Tonearm matrix, used every display draw frame
        tonearmMatrix = new Matrix();
        
        // Background
        backgroundBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(backgroundBitmap);
        rect = new Rect(0, 0, backgroundWidth, backgroundHeight);
        MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_t92_background, rect);
        // discResId holds a drawable id here; -1 skips this layer.
        if (settings != null && settings.discResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rect, 0, 0, vinylDiameter, vinylDiameter);
            
            // The background is drawn at deckX, deckY, but the platter square is drawn at
            // deckX + platterX, deckY + platterY. Shifting the fitted rect by
            // the same amounts lines it up with the disc.
            rect.offset(platterX, platterY);
            
            MediaNotificationHelper.drawResource(resources, canvas, settings.discResId, rect);
        }
        
        // Release canvas
        canvas.setBitmap(null);
        
        // Process synchronous tonearm bitmap
        synchronized (this) {
            // Built under the lock that draw holds while painting tonearmBitmap.
            tonearmBitmap = buildPlatter(resources);
        }
        
        // Platter
        platterBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(platterBitmap);
        rect = new Rect();
        
        // Volume
        if (settings != null && settings.shineResId != -1) {
            // shineResId holds a drawable id; -1 skips it. Layers stack in order: shine, label
            // shadow, then the foreground on top.
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rect, 0, 0, vinylDiameter, vinylDiameter);
            MediaNotificationHelper.drawResource(resources, canvas, settings.shineResId, rect);
        }
        
        // Label shadow
        if (labelInfo != null) {
            LayoutUtils.fitRect(platterSize, labelDiameter, 2, rect, 0, 0, labelDiameter, labelDiameter);
            MediaNotificationHelper.drawResource(resources, canvas, R.drawable.label_shadow, rect);
        }
        
        // Platter
        rect.set(0, 0, platterSize, platterSize);
        MediaNotificationHelper.drawResource(resources, canvas, R.drawable.tt_t92_platter_foreground, rect);
        
        // Release canvas
        canvas.setBitmap(null);
        
        
        // Backlight
        resId = R.drawable.tt_t92_strobe_on;
        // The off bitmap uses the glowmap's size so the two swap in place.
        strobingBacklightGlowmap = AppUtils.loadScaledResourceBitmap(resources, resId, strobingBacklightSize, strobingBacklightSize);
        resId = R.drawable.tt_t92_strobe_off;
        strobingBacklightOffBitmap = AppUtils.loadScaledResourceBitmap(resources, resId, strobingBacklightSize, strobingBacklightSize);
        resId = R.drawable.tt_t92_strobe_light;
        strobingBacklightLightmap = AppUtils.loadScaledResourceBitmap(resources, resId, strobingBacklightLightmapSize, strobingBacklightLightmapSize);
        
        // LEDs
        resId = R.drawable.tt_t92_led_on;
        ledBitmap = AppUtils.loadScaledResourceBitmap(resources, resId, ledSize, ledSize);
    }

    /**
     * Returns a new platterSize square: dots, then the label fitted to vinylDiameter, then the
     * tonearm bitmap fitted to labelDiameter. The caller stores the result in tonearmBitmap.
     */
    public final Bitmap buildPlatter(Resources resources) {
        Bitmap platterBitmap = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(platterBitmap);
        Rect rect = new Rect(0, 0, platterSize, platterSize);
        int resId = R.drawable.tt_t92_platter_dots;
        MediaNotificationHelper.drawResource(resources, canvas, resId, rect);
        // movableResId holds a drawable id; -1 leaves only the dots.
        if (settings != null && settings.movableResId != -1) {
            LayoutUtils.fitRect(platterSize, vinylDiameter, 2, rect, 0, 0, vinylDiameter, vinylDiameter);
            if (settings.labelColoring == LabelColoring.MultiColored) {
                // MultiColored labels are decoded and cropped to a circle; other labels are drawn
                // straight from the resource.
                Bitmap labelImage = BitmapFactory.decodeResource(resources, settings.movableResId);
                labelImage = AppUtils.toCircleBitmap(labelImage, true);
                MediaNotificationHelper.drawBitmap(canvas, labelImage, rect);
            } else {
                MediaNotificationHelper.drawResource(resources, canvas, settings.movableResId, rect);
            }
        }
        if (labelRenderer != null) {
            LayoutUtils.fitRect(platterSize, labelDiameter, 2, rect, 0, 0, labelDiameter, labelDiameter);
            MediaNotificationHelper.drawBitmap(canvas, labelRenderer.getBitmap(), rect);
        }
        canvas.setBitmap(null);
        
        return platterBitmap;
    }

    @Override
    public HighlightPart hitTest(int hitX, int hitY) {
        // Base parts win; these are checked only when the base finds nothing.
        HighlightPart part = super.hitTest(hitX, hitY);
        
        if (part == HighlightPart.None) {
            // Strobing backlight
            if (MediaNotificationHelper.isInRect(strobingBacklightX, strobingBacklightY, strobingBacklightSize, strobingBacklightSize, hitX, hitY)) {
                part = HighlightPart.StrobingBacklight;
            // Toggle button
            } else if (MediaNotificationHelper.isInCircle(toggleX, toggleY, toggleSize, hitX, hitY)) {
                part = HighlightPart.ToggleButton;
            // Vinyl disc
            } else if (MediaNotificationHelper.isInCircle(deckX + platterCenterX, deckY + platterCenterY, vinylDiameter / 2, hitX, hitY)) {
                part = HighlightPart.Vinyl;
            }
        }
        
        return part;
    }

    @Override
    public void updateSize(int width, int height, Alignment alignment) {
        super.updateSize(width, height, alignment);
        
        // Design units are multiplied by scale, then offset by deckX/deckY, the origin the
        // background is drawn at. With scale 0.25, the size is round(80.75) = 81 and X is
        // round(18.5) = 19 plus deckX.
        strobingBacklightSize = (int) Math.round(323.0 * scale);
        strobingBacklightX = (int) Math.round(74.0 * scale) + deckX;
        strobingBacklightY = (int) Math.round(2649.0 * scale) + deckY;
        strobingBacklightLightmapSize = (int) Math.round(325.0 * scale);
        strobingBacklightLightmapX = (int) Math.round(344.0 * scale) + deckX;
        strobingBacklightLightmapY = (int) Math.round(2522.0 * scale) + deckY;
        
        toggleSize = (int) Math.round(500.0 * scale);
        toggleX = (int) Math.round(0.0 * scale) + deckX;
        toggleY = (int) Math.round(2850.0 * scale) + deckY;
        
        ledSize = (int) Math.round(180.0 * scale);
        // Keeps the LED at least 1 pixel; at scale 0.002, round(0.36) gives 0.
        if (ledSize <= 0) {
            ledSize = 1;
        }
        ledOneX = (int) Math.round(599.0 * scale) + deckX;
        ledOneY = (int) Math.round(141.0 * scale) + deckY;
        rpm33LedX = (int) Math.round(479.0 * scale) + deckX;
        rpm33LedY = (int) Math.round(3178.0 * scale) + deckY;
        rpm45LedX = (int) Math.round(716.0 * scale) + deckX;
        rpm45LedY = (int) Math.round(3178.0 * scale) + deckY;
        ledTwoX = (int) Math.round(3956.0 * scale) + deckX;
        ledTwoY = (int) Math.round(1555.0 * scale) + deckY;
        ledThreeX = (int) Math.round(3885.0 * scale) + deckX;
        ledThreeY = (int) Math.round(2440.0 * scale) + deckY;
    }

    @Override
    public void rebuildBitmaps() {
        Resources resources = context.getResources();
        
        // Both steps run under the lock draw uses, so a frame never paints tonearmBitmap while it
        // is being swapped.
        synchronized (this) {
            drawLabel(resources, settings, labelInfo, song, scale, labelDiameter);
            // Process synchronous platter bitmap
            tonearmBitmap = buildPlatter(resources);
        }
    }

    public final void recycleBitmaps() {
        AppUtils.recycleBitmap(backgroundBitmap);
        AppUtils.recycleBitmap(platterBitmap);
        
        AppUtils.recycleBitmap(strobingBacklightGlowmap);
        AppUtils.recycleBitmap(strobingBacklightOffBitmap);
        AppUtils.recycleBitmap(strobingBacklightLightmap);
        AppUtils.recycleBitmap(ledBitmap);
        
        // Nulled here, and draw uses it without a check, so setup must run again before the next
        // draw.
        synchronized (this) {
            AppUtils.recycleBitmap(tonearmBitmap);
            if (tonearmMatrix != null) {
                tonearmMatrix.reset();
                tonearmMatrix = null;
            }
        }
    }
    
    @Override
    public void dispose() {
        // Base state is released first, then this skin's bitmaps.
        super.dispose();
        recycleBitmaps();
    }

}
