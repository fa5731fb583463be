package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Preset that overrides every KnobParams value; the angle mapping, dragRange and defaultY come
 * from KnobSpec.
 */
public class KnobSpecA extends KnobSpec {
    @Override
    public int ticks() {
        return 257;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_at727_background;
    }

    @Override
    public int bitmapWidth() {
        return 3300;
    }

    @Override
    public int bitmapOffsetX() {
        return 0;
    }

    @Override
    public int indicatorX() {
        return 0;
    }

    @Override
    public int indicatorY() {
        return 2118;
    }

    /**
     * Overrides the base 3400.
     */
    @Override
    public int frameHeight() {
        return 3300;
    }

    @Override
    public int frameWidth() {
        return 1500;
    }

    @Override
    public int labelWidth() {
        return 1080;
    }

    @Override
    public int labelHeight() {
        return 0;
    }

    @Override
    public int shadowX() {
        return 0;
    }

    @Override
    public int shadowY() {
        return 507;
    }

    @Override
    public int labelY() {
        return 0;
    }

    @Override
    public int labelX() {
        return 0;
    }

    @Override
    public int pivotY() {
        return 500;
    }

    @Override
    public int highlightY() {
        return 82;
    }

    @Override
    public int highlightX() {
        return 0;
    }

    /**
     * Overrides the base 4300.
     */
    @Override
    public int needleX() {
        return 4200;
    }

    @Override
    public int needleY() {
        return 2980;
    }

    @Override
    public int needleLength() {
        return 4142;
    }

    @Override
    public int valueMin() {
        return 0;
    }

    /**
     * Value range runs from 0 to 1000.
     */
    @Override
    public int valueMax() {
        return 1000;
    }

    @Override
    public float detentWidth() {
        // Angles below the lower bound are scaled against 5 degrees. In mode 0 the span is |5 -
        // 24.2| = 19.2, in mode 1 it is 26.5 and in mode 2 it is 37.7.
        return 5.0f;
    }

    /**
     * Modes 0 and 1 share the 49.3 upper angle. The spans above the lower bound are 25.1, 17.8 and
     * 9.3 degrees for modes 0, 1 and 2.
     */
    @Override
    public float upperAngleMode0() {
        return 49.3f;
    }

    @Override
    public float lowerAngleMode0() {
        return 24.2f;
    }

    @Override
    public float upperAngleMode1() {
        return 49.3f;
    }

    @Override
    public float lowerAngleMode1() {
        return 31.5f;
    }

    @Override
    public float upperAngleMode2() {
        return 52.0f;
    }

    @Override
    public float lowerAngleMode2() {
        return 42.7f;
    }

    @Override
    public float dragSensitivity() {
        return 4.0f;
    }

    @Override
    public int hitAreaX() {
        return 0;
    }

    @Override
    public int hitAreaY() {
        return 3136;
    }

    @Override
    public int hitAreaWidth() {
        return 50;
    }

    @Override
    public int hitAreaHeight() {
        return 0;
    }

    @Override
    public int pivotX() {
        return 0;
    }
}
