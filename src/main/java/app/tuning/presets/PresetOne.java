package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Fixed layout and motion values for one knob style. Every getter returns a constant, so repeated
 * calls and separate instances always agree.
 */
public class PresetOne extends KnobSpec {
    @Override public int backgroundResId() { return R.drawable.tt_prime_background; }
    @Override public int frameHeight() { return 4188; }
    @Override public int frameWidth() { return 2300; }
    @Override public int labelWidth() { return 1026; }
    @Override public int labelHeight() { return 289; }
    @Override public int shadowX() { return 790; }
    @Override public int shadowY() { return 977; }
    @Override public int labelX() { return 987; }
    @Override public int labelY() { return 1172; }
    @Override public int bitmapWidth() { return 4188; }
    @Override public int bitmapOffsetX() { return 4123; }
    @Override public int indicatorX() { return 669; }
    @Override public int indicatorY() { return 3500; }
    @Override public int highlightX() { return 0; }
    @Override public int highlightY() { return 397; }
    @Override public int valueMin() { return 1353; }
    @Override public int valueMax() { return 1000; }
    @Override public int ticks() { return 698; }
    @Override public int pivotX() { return 3890; }
    @Override public int pivotY() { return 600; }
    @Override public int hitAreaX() { return 540; }
    @Override public int hitAreaY() { return 4796; }
    @Override public int hitAreaWidth() { return 77; }
    @Override public int hitAreaHeight() { return 340; }
    /**
     * This preset uses a nonzero detent width, unlike PresetTwo and PresetThree.
     */
    @Override public float detentWidth() { return 14.0f; }
    /**
     * Angle limits come in upper/lower pairs for modes 0 to 2. Each upper value is at least its
     * lower one, and the lower value rises from 31.5 to 36.5 to 44.6.
     */
    @Override public float upperAngleMode0() { return 48.9f; }
    @Override public float lowerAngleMode0() { return 31.5f; }
    @Override public float upperAngleMode1() { return 48.9f; }
    @Override public float lowerAngleMode1() { return 36.5f; }
    @Override public float upperAngleMode2() { return 51.0f; }
    @Override public float lowerAngleMode2() { return 44.6f; }
    @Override public float dragSensitivity() { return 4.0f; }
    @Override public int needleX() { return 5500; }
    @Override public int needleY() { return 3020; }
    @Override public int needleLength() { return 5423; }
}
