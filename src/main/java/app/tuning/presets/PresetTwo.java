package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Same getters as PresetOne with different constants. Each getter always returns the same value.
 */
public class PresetTwo extends KnobSpec {
    @Override public int backgroundResId() { return R.drawable.tt_pdx3k_background; }
    @Override public int frameHeight() { return 3550; }
    @Override public int frameWidth() { return 1750; }
    @Override public int labelWidth() { return 862; }
    @Override public int labelHeight() { return 1932; }
    @Override public int shadowX() { return 54; }
    @Override public int shadowY() { return 710; }
    @Override public int labelX() { return 170; }
    @Override public int labelY() { return 0; }
    @Override public int bitmapWidth() { return 3519; }
    @Override public int bitmapOffsetX() { return 3697; }
    @Override public int indicatorX() { return 626; }
    @Override public int indicatorY() { return 2719; }
    @Override public int highlightX() { return 15; }
    @Override public int highlightY() { return 201; }
    @Override public int ticks() { return 121; }
    @Override public int hitAreaX() { return 0; }
    @Override public int hitAreaY() { return 3667; }
    @Override public int hitAreaWidth() { return 45; }
    @Override public int hitAreaHeight() { return 0; }
    @Override public int valueMin() { return 77; }
    @Override public int valueMax() { return 1000; }
    @Override public int pivotX() { return 0; }
    @Override public int pivotY() { return 500; }
    /**
     * The detent width is zero here, as in PresetThree.
     */
    @Override public float detentWidth() { return 0f; }
    /**
     * Angle limits come in upper/lower pairs for modes 0 to 2. Each upper value is at least its
     * lower one, and the lower value rises from 24.0 to 31.3 to 41.8.
     */
    @Override public float upperAngleMode0() { return 47.5f; }
    @Override public float lowerAngleMode0() { return 24.0f; }
    @Override public float upperAngleMode1() { return 47.5f; }
    @Override public float lowerAngleMode1() { return 31.3f; }
    @Override public float upperAngleMode2() { return 50.0f; }
    @Override public float lowerAngleMode2() { return 41.8f; }
    @Override public float dragSensitivity() { return 4.0f; }
    @Override public int needleX() { return 4335; }
    @Override public int needleY() { return 3230; }
    @Override public int needleLength() { return 4277; }
}
