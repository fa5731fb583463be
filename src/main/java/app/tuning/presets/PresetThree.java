package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Same getters as PresetOne with different constants. Each getter always returns the same value.
 */
public class PresetThree extends KnobSpec {
    @Override public int getBackgroundResId() { return R.drawable.tt_qla95_background; }
    @Override public int getFrameHeight() { return 3600; }
    @Override public int getFrameWidth() { return 2350; }
    @Override public int getLabelWidth() { return 812; }
    @Override public int getLabelHeight() { return 559; }
    @Override public int getShadowX() { return 491; }
    @Override public int getShadowY() { return 597; }
    @Override public int getLabelX() { return 220; }
    @Override public int getLabelY() { return 0; }
    @Override public int getBitmapWidth() { return 3578; }
    @Override public int getBitmapOffsetX() { return 3427; }
    @Override public int getIndicatorX() { return 812; }
    @Override public int getIndicatorY() { return 3472; }
    @Override public int getHighlightX() { return 10; }
    @Override public int getHighlightY() { return 210; }
    @Override public int getTicks() { return 312; }
    @Override public int getHitAreaX() { return 0; }
    @Override public int getHitAreaY() { return 3751; }
    @Override public int getHitAreaWidth() { return 60; }
    @Override public int getHitAreaHeight() { return 0; }
    @Override public int getValueMin() { return 945; }
    @Override public int getValueMax() { return 1000; }
    @Override public int getPivotX() { return 0; }
    @Override public int getPivotY() { return 500; }
    /**
     * The detent width is zero here, as in PresetTwo.
     */
    @Override public float getDetentWidth() { return 0f; }
    /**
     * Angle limits come in upper/lower pairs for modes 0 to 2. Each upper value is at least its
     * lower one, and the lower value rises from 29.0 to 35.0 to 43.7.
     */
    @Override public float getUpperAngleMode0() { return 49.0f; }
    @Override public float getLowerAngleMode0() { return 29.0f; }
    @Override public float getUpperAngleMode1() { return 49.0f; }
    @Override public float getLowerAngleMode1() { return 35.0f; }
    @Override public float getUpperAngleMode2() { return 51.0f; }
    @Override public float getLowerAngleMode2() { return 43.7f; }
    @Override public float getDragSensitivity() { return 4.0f; }
    @Override public int getNeedleX() { return 4500; }
    @Override public int getNeedleY() { return 2980; }
    @Override public int getNeedleLength() { return 4377; }
}
