package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Preset that overrides every KnobParams value; the angle mapping, dragRange and defaultY come
 * from KnobSpec.
 */
public class KnobSpecE extends KnobSpec {

    @Override
    public int ticks() {
        return 43;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_ttxusb_background;
    }

    @Override
    public int bitmapWidth() {
        return 3393;
    }

    @Override
    public int indicatorX() {
        return 667;
    }

    @Override
    public int indicatorY() {
        return 3151;
    }

    @Override
    public int frameHeight() {
        return 3400;
    }

    @Override
    public int labelHeight() {
        return 1240;
    }

    @Override
    public int labelWidth() {
        return 740;
    }

    @Override
    public int shadowX() {
        return 197;
    }

    @Override
    public int shadowY() {
        return 758;
    }

    @Override
    public int labelY() {
        return 1111;
    }

    @Override
    public int labelX() {
        return 87;
    }

    @Override
    public int pivotX() {
        return 3810;
    }

    @Override
    public int highlightY() {
        return 404;
    }

    @Override
    public int highlightX() {
        return 0;
    }

    @Override
    public int bitmapOffsetX() {
        return 3495;
    }

    @Override
    public int frameWidth() {
        return 2100;
    }

    /**
     * With a detent of 0, an angle below the lower bound is divided by the lower bound itself. In
     * mode 0, 9.5 degrees maps to (9.5 - 19) / 19 = -0.5.
     */
    @Override
    public float detentWidth() {
        return 0.0f;
    }

    /**
     * Modes 0 and 1 share the 40.6 upper angle. The spans are 21.6, 15.3 and 8.1 degrees for modes
     * 0, 1 and 2, so 29.8 in mode 0 maps to 0.5.
     */
    @Override
    public float upperAngleMode0() {
        return 40.6f;
    }

    @Override
    public float lowerAngleMode0() {
        return 19.0f;
    }

    @Override
    public float upperAngleMode1() {
        return 40.6f;
    }

    @Override
    public float lowerAngleMode1() {
        return 25.3f;
    }

    @Override
    public float upperAngleMode2() {
        return 43.3f;
    }

    @Override
    public float lowerAngleMode2() {
        return 35.2f;
    }

    /**
     * 6 here against 4 in most other presets.
     */
    @Override
    public float dragSensitivity() {
        return 6.0f;
    }

    @Override
    public int pivotY() {
        return 500;
    }

    @Override
    public int hitAreaHeight() {
        return 390;
    }

    @Override
    public int needleLength() {
        return 4072;
    }

    @Override
    public int needleX() {
        return 4200;
    }

    @Override
    public int needleY() {
        return 3270;
    }

    @Override
    public int valueMin() {
        // Value range is 133 to 1000, a width of 867.
        return 133;
    }

    @Override
    public int valueMax() {
        return 1000;
    }

    @Override
    public int hitAreaY() {
        return 3600;
    }

    @Override
    public int hitAreaX() {
        return 450;
    }

    @Override
    public int hitAreaWidth() {
        return 65;
    }
}
