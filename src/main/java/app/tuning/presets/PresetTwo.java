package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Same getters as PresetOne with different constants. Each getter always returns the same value.
 */
public class PresetTwo extends KnobSpec {
    @Override public int getBackgroundResId() { return R.drawable.tt_pdx3k_background; }
    @Override public int getFrameHeight() { return 3550; }
    @Override public int getFrameWidth() { return 1750; }
    @Override public int getLabelWidth() { return 862; }
    @Override public int getLabelHeight() { return 1932; }
    @Override public int getShadowX() { return 54; }
    @Override public int getShadowY() { return 710; }
    @Override public int getLabelX() { return 170; }
    @Override public int getLabelY() { return 0; }
    @Override public int getBitmapWidth() { return 3519; }
    @Override public int getBitmapOffsetX() { return 3697; }
    @Override public int getIndicatorX() { return 626; }
    @Override public int getIndicatorY() { return 2719; }
    @Override public int getHighlightX() { return 15; }
    @Override public int getHighlightY() { return 201; }
    @Override public int getTicks() { return 121; }
    @Override public int getHitAreaX() { return 0; }
    @Override public int getHitAreaY() { return 3667; }
    @Override public int getHitAreaWidth() { return 45; }
    @Override public int getHitAreaHeight() { return 0; }
    @Override public int getValueMin() { return 77; }
    @Override public int getValueMax() { return 1000; }
    @Override public int getPivotX() { return 0; }
    @Override public int getPivotY() { return 500; }
    /**
     * The detent width is zero here, as in PresetThree.
     */
    @Override public float getDetentWidth() { return 0f; }
    /**
     * Angle limits come in upper/lower pairs for modes 0 to 2. Each upper value is at least its
     * lower one, and the lower value rises from 24.0 to 31.3 to 41.8.
     */
    @Override public float getUpperAngleMode0() { return 47.5f; }
    @Override public float getLowerAngleMode0() { return 24.0f; }
    @Override public float getUpperAngleMode1() { return 47.5f; }
    @Override public float getLowerAngleMode1() { return 31.3f; }
    @Override public float getUpperAngleMode2() { return 50.0f; }
    @Override public float getLowerAngleMode2() { return 41.8f; }
    @Override public float getDragSensitivity() { return 4.0f; }
    @Override public int getNeedleX() { return 4335; }
    @Override public int getNeedleY() { return 3230; }
    @Override public int getNeedleLength() { return 4277; }
}
