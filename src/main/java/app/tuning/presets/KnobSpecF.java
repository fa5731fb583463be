package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Preset that overrides every KnobParams value; the angle mapping, dragRange and defaultY come
 * from KnobSpec.
 */
public class KnobSpecF extends KnobSpec {
    @Override
    public int ticks() {
        return 10;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_palmer25_background;
    }

    @Override
    public int bitmapWidth() {
        return 3360;
    }

    @Override
    public int indicatorX() {
        return 626;
    }

    @Override
    public int indicatorY() {
        return 3095;
    }

    @Override
    public int frameHeight() {
        return 3400;
    }

    @Override
    public int labelHeight() {
        return 547;
    }

    @Override
    public int labelWidth() {
        return 632;
    }

    @Override
    public int shadowX() {
        return 256;
    }

    @Override
    public int shadowY() {
        return 742;
    }

    @Override
    public int labelY() {
        return 1051;
    }

    @Override
    public int labelX() {
        return 200;
    }

    @Override
    public int pivotX() {
        return 3652;
    }

    @Override
    public int highlightY() {
        return 226;
    }

    @Override
    public int highlightX() {
        return 100;
    }

    @Override
    public int bitmapOffsetX() {
        return 3453;
    }

    @Override
    public int frameWidth() {
        return 2200;
    }

    /**
     * With a detent of 0, an angle below the lower bound is divided by the lower bound itself. In
     * mode 0, 13.45 degrees maps to (13.45 - 26.9) / 26.9 = -0.5.
     */
    @Override
    public float detentWidth() {
        return 0.0f;
    }

    /**
     * Modes 0 and 1 share the 48.5 upper angle. The spans are 21.6, 15.8 and 8.8 degrees for modes
     * 0, 1 and 2, so 37.7 in mode 0 maps to 0.5.
     */
    @Override
    public float upperAngleMode0() {
        return 48.5f;
    }

    @Override
    public float lowerAngleMode0() {
        return 26.9f;
    }

    @Override
    public float upperAngleMode1() {
        return 48.5f;
    }

    @Override
    public float lowerAngleMode1() {
        return 32.7f;
    }

    @Override
    public float upperAngleMode2() {
        return 51.5f;
    }

    @Override
    public float lowerAngleMode2() {
        return 42.7f;
    }

    /**
     * Same as the base value of 0.
     */
    @Override
    public float dragSensitivity() {
        return 0.0f;
    }

    @Override
    public int pivotY() {
        return 500;
    }

    @Override
    public int hitAreaHeight() {
        return 330;
    }

    @Override
    public int needleLength() {
        return 4045;
    }

    @Override
    public int needleX() {
        return 4150;
    }

    @Override
    public int needleY() {
        return 3020;
    }

    @Override
    public int valueMin() {
        // Value range is 746 to 1000, a width of 254.
        return 746;
    }

    @Override
    public int valueMax() {
        return 1000;
    }

    @Override
    public int hitAreaY() {
        return 3538;
    }

    @Override
    public int hitAreaX() {
        return 460;
    }

    @Override
    public int hitAreaWidth() {
        return 100;
    }

}
