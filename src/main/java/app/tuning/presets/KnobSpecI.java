package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Preset that overrides every KnobParams value; the angle mapping, dragRange and defaultY come
 * from KnobSpec. Its mode 1 and mode 2 angles match KnobSpecG.
 */
public class KnobSpecI extends KnobSpec {
    @Override
    public int ticks() {
        return 3;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_sl1200mk2_background;
    }

    @Override
    public int bitmapWidth() {
        return 3371;
    }

    @Override
    public int indicatorX() {
        return 615;
    }

    @Override
    public int indicatorY() {
        return 3099;
    }

    @Override
    public int frameHeight() {
        return 3400;
    }

    @Override
    public int labelHeight() {
        return 305;
    }

    @Override
    public int labelWidth() {
        return 788;
    }

    @Override
    public int shadowX() {
        return 1000;
    }

    @Override
    public int shadowY() {
        return 797;
    }

    @Override
    public int labelY() {
        return 957;
    }

    @Override
    public int labelX() {
        return 30;
    }

    @Override
    public int pivotX() {
        return 3823;
    }

    @Override
    public int highlightY() {
        return 355;
    }

    @Override
    public int highlightX() {
        return 50;
    }

    @Override
    public int bitmapOffsetX() {
        return 3145;
    }

    @Override
    public int frameWidth() {
        return 2100;
    }

    /**
     * With a detent of 0, an angle below the lower bound is divided by the lower bound itself. In
     * mode 0, 12.1 degrees maps to (12.1 - 24.2) / 24.2 = -0.5.
     */
    @Override
    public float detentWidth() {
        return 0.0f;
    }

    /**
     * Modes 0 and 1 share the 45.5 upper angle. The spans are 21.3, 15.5 and 8.8 degrees for modes
     * 0, 1 and 2.
     */
    @Override
    public float upperAngleMode0() {
        return 45.5f;
    }

    @Override
    public float lowerAngleMode0() {
        return 24.2f;
    }

    @Override
    public float upperAngleMode1() {
        return 45.5f;
    }

    @Override
    public float lowerAngleMode1() {
        return 30.0f;
    }

    @Override
    public float upperAngleMode2() {
        return 48.0f;
    }

    @Override
    public float lowerAngleMode2() {
        return 39.2f;
    }

    @Override
    public float dragSensitivity() {
        return 4.0f;
    }

    @Override
    public int pivotY() {
        return 500;
    }

    @Override
    public int hitAreaHeight() {
        return 325;
    }

    @Override
    public int needleLength() {
        return 4237;
    }

    @Override
    public int needleX() {
        return 4330;
    }

    @Override
    public int needleY() {
        return 3300;
    }

    @Override
    public int valueMin() {
        // valueMin and valueMax are both 1000.
        return 1000;
    }

    @Override
    public int valueMax() {
        return 1000;
    }

    @Override
    public int hitAreaY() {
        return 3645;
    }

    @Override
    public int hitAreaX() {
        return 545;
    }

    @Override
    public int hitAreaWidth() {
        return 80;
    }

}
