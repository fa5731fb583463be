/*
 * Supplies one fixed set of KnobSpec layout sizes, positions and angles, with each override
 * returning a constant.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class PresetTwo extends KnobSpec {
    @Override public int backgroundResId() { return R.drawable.tt_pdx3k_background; }
    @Override public int deckHeight() { return 3550; }
    /**
     * armLength 1750 is the shortest of the three presets' arm lengths, against 2300 and 2350.
     */
    @Override public int armLength() { return 1750; }
    @Override public int armWidth() { return 862; }
    @Override public int armForegroundHeight() { return 1932; }
    @Override public int armForegroundWidth() { return 54; }
    @Override public int armBaseY() { return 710; }
    @Override public int platterX() { return 170; }
    /**
     * liftX, liftY, liftWidth and liftHeight are all 0 here, as in PresetThree and unlike
     * PresetOne.
     */
    @Override public int liftY() { return 0; }
    /**
     * backgroundY plus backgroundHeight, 15 + 3519 = 3534, stays under deckHeight 3550, and 45 +
     * 4277 = 4322 stays under deckWidth 4335.
     */
    @Override public int backgroundHeight() { return 3519; }
    @Override public int armForegroundX() { return 3697; }
    @Override public int armPivotX() { return 626; }
    @Override public int armHeight() { return 2719; }
    @Override public int backgroundY() { return 15; }
    @Override public int headshellHitRadius() { return 201; }
    @Override public int platterY() { return 121; }
    @Override public int liftHeight() { return 0; }
    @Override public int armBaseX() { return 3667; }
    @Override public int backgroundX() { return 45; }
    @Override public int liftWidth() { return 0; }
    @Override public int armForegroundY() { return 77; }
    @Override public int armBaseHitSize() { return 1000; }
    @Override public int liftX() { return 0; }
    /**
     * armPivotY 500 matches PresetThree, while PresetOne uses 600.
     */
    @Override public int armPivotY() { return 500; }
    /**
     * The parked angle is zero here, as in PresetThree.
     */
    @Override public float parkedAngle() { return 0f; }
    /**
     * Modes 0 and 1 share the upper angle 47.5; lower angles rise 24.0, 31.3, 41.8, and both upper
     * and lower angles are the lowest of the three presets for each mode.
     */
    @Override public float upperAngleMode0() { return 47.5f; }
    @Override public float lowerAngleMode0() { return 24.0f; }
    @Override public float upperAngleMode1() { return 47.5f; }
    @Override public float lowerAngleMode1() { return 31.3f; }
    @Override public float upperAngleMode2() { return 50.0f; }
    @Override public float lowerAngleMode2() { return 41.8f; }
    @Override public float headshellAngle() { return 4.0f; }
    @Override public int deckWidth() { return 4335; }
    @Override public int platterSize() { return 3230; }
    @Override public int backgroundWidth() { return 4277; }
}
