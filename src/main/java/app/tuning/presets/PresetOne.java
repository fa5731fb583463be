package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Fixed layout and motion values for one knob style. Every getter returns a constant, so repeated
 * calls and separate instances always agree.
 */
public class PresetOne extends KnobSpec {
    @Override public int getBackgroundResId() { return R.drawable.tt_prime_background; }
    @Override public int getFrameHeight() { return 4188; }
    @Override public int getFrameWidth() { return 2300; }
    @Override public int getLabelWidth() { return 1026; }
    @Override public int getLabelHeight() { return 289; }
    @Override public int getShadowX() { return 790; }
    @Override public int getShadowY() { return 977; }
    @Override public int getLabelX() { return 987; }
    @Override public int getLabelY() { return 1172; }
    @Override public int getBitmapWidth() { return 4188; }
    @Override public int getBitmapOffsetX() { return 4123; }
    @Override public int getIndicatorX() { return 669; }
    @Override public int getIndicatorY() { return 3500; }
    @Override public int getHighlightX() { return 0; }
    @Override public int getHighlightY() { return 397; }
    @Override public int getValueMin() { return 1353; }
    @Override public int getValueMax() { return 1000; }
    @Override public int getTicks() { return 698; }
    @Override public int getPivotX() { return 3890; }
    @Override public int getPivotY() { return 600; }
    @Override public int getHitAreaX() { return 540; }
    @Override public int getHitAreaY() { return 4796; }
    @Override public int getHitAreaWidth() { return 77; }
    @Override public int getHitAreaHeight() { return 340; }
    /**
     * This preset uses a nonzero detent width, unlike PresetTwo and PresetThree.
     */
    @Override public float getDetentWidth() { return 14.0f; }
    /**
     * Angle limits come in upper/lower pairs for modes 0 to 2. Each upper value is at least its
     * lower one, and the lower value rises from 31.5 to 36.5 to 44.6.
     */
    @Override public float getUpperAngleMode0() { return 48.9f; }
    @Override public float getLowerAngleMode0() { return 31.5f; }
    @Override public float getUpperAngleMode1() { return 48.9f; }
    @Override public float getLowerAngleMode1() { return 36.5f; }
    @Override public float getUpperAngleMode2() { return 51.0f; }
    @Override public float getLowerAngleMode2() { return 44.6f; }
    @Override public float getDragSensitivity() { return 4.0f; }
    @Override public int getNeedleX() { return 5500; }
    @Override public int getNeedleY() { return 3020; }
    @Override public int getNeedleLength() { return 5423; }
}
