/*
 * Supplies fixed layout sizes, positions and angles as overrides of KnobSpec, with each method
 * returning one constant.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class PresetOne extends KnobSpec {
    /**
     * The drawable id comes from the resource class that the Android build generates from the
     * drawable of that name.
     */
    @Override public int backgroundResId() { return R.drawable.tt_prime_background; }
    @Override public int deckHeight() { return 4188; }
    @Override public int armLength() { return 2300; }
    @Override public int armWidth() { return 1026; }
    @Override public int armForegroundHeight() { return 289; }
    @Override public int armForegroundWidth() { return 790; }
    @Override public int armBaseY() { return 977; }
    @Override public int platterX() { return 987; }
    @Override public int liftY() { return 1172; }
    /**
     * Equals deckHeight, and backgroundX plus backgroundWidth (77 + 5423) equals deckWidth 5500,
     * with backgroundY at 0.
     */
    @Override public int backgroundHeight() { return 4188; }
    @Override public int armForegroundX() { return 4123; }
    @Override public int armPivotX() { return 669; }
    @Override public int armHeight() { return 3500; }
    @Override public int backgroundY() { return 0; }
    @Override public int headshellHitRadius() { return 397; }
    @Override public int armForegroundY() { return 1353; }
    /**
     * The same value, 1000, is used in all three presets.
     */
    @Override public int armBaseHitSize() { return 1000; }
    @Override public int platterY() { return 698; }
    /**
     * The lift values here are all nonzero, whereas PresetTwo and PresetThree return 0 for liftX,
     * liftY, liftWidth and liftHeight.
     */
    @Override public int liftX() { return 3890; }
    @Override public int armPivotY() { return 600; }
    @Override public int liftHeight() { return 540; }
    @Override public int armBaseX() { return 4796; }
    @Override public int backgroundX() { return 77; }
    @Override public int liftWidth() { return 340; }
    /**
     * This preset uses a nonzero parked angle, unlike PresetTwo and PresetThree.
     */
    @Override public float parkedAngle() { return 14.0f; }
    /**
     * Modes 0 and 1 share the upper angle; each lower angle stays below its upper one and rises
     * with the mode: 31.5, 36.5, 44.6.
     */
    @Override public float upperAngleMode0() { return 48.9f; }
    @Override public float lowerAngleMode0() { return 31.5f; }
    @Override public float upperAngleMode1() { return 48.9f; }
    @Override public float lowerAngleMode1() { return 36.5f; }
    @Override public float upperAngleMode2() { return 51.0f; }
    @Override public float lowerAngleMode2() { return 44.6f; }
    @Override public float headshellAngle() { return 4.0f; }
    @Override public int deckWidth() { return 5500; }
    @Override public int platterSize() { return 3020; }
    @Override public int backgroundWidth() { return 5423; }
}
