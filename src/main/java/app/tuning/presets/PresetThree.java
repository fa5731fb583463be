package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Same getters as PresetOne with different constants. Each getter always returns the same value.
 */
public class PresetThree extends KnobSpec {
    @Override public int backgroundResId() { return R.drawable.tt_qla95_background; }
    @Override public int frameHeight() { return 3600; }
    @Override public int frameWidth() { return 2350; }
    @Override public int labelWidth() { return 812; }
    @Override public int labelHeight() { return 559; }
    @Override public int shadowX() { return 491; }
    @Override public int shadowY() { return 597; }
    @Override public int labelX() { return 220; }
    @Override public int labelY() { return 0; }
    @Override public int bitmapWidth() { return 3578; }
    @Override public int bitmapOffsetX() { return 3427; }
    @Override public int indicatorX() { return 812; }
    @Override public int indicatorY() { return 3472; }
    @Override public int highlightX() { return 10; }
    @Override public int highlightY() { return 210; }
    @Override public int ticks() { return 312; }
    @Override public int hitAreaX() { return 0; }
    @Override public int hitAreaY() { return 3751; }
    @Override public int hitAreaWidth() { return 60; }
    @Override public int hitAreaHeight() { return 0; }
    @Override public int valueMin() { return 945; }
    @Override public int valueMax() { return 1000; }
    @Override public int pivotX() { return 0; }
    @Override public int pivotY() { return 500; }
    /**
     * The detent width is zero here, as in PresetTwo.
     */
    @Override public float detentWidth() { return 0f; }
    /**
     * Angle limits come in upper/lower pairs for modes 0 to 2. Each upper value is at least its
     * lower one, and the lower value rises from 29.0 to 35.0 to 43.7.
     */
    @Override public float upperAngleMode0() { return 49.0f; }
    @Override public float lowerAngleMode0() { return 29.0f; }
    @Override public float upperAngleMode1() { return 49.0f; }
    @Override public float lowerAngleMode1() { return 35.0f; }
    @Override public float upperAngleMode2() { return 51.0f; }
    @Override public float lowerAngleMode2() { return 43.7f; }
    @Override public float dragSensitivity() { return 4.0f; }
    @Override public int needleX() { return 4500; }
    @Override public int needleY() { return 2980; }
    @Override public int needleLength() { return 4377; }
}
