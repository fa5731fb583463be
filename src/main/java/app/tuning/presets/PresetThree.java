/*
 * Supplies one fixed set of KnobSpec layout sizes, positions and angles, with each override
 * returning a constant.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class PresetThree extends KnobSpec {
    @Override public int backgroundResId() { return R.drawable.tt_qla95_background; }
    @Override public int deckHeight() { return 3600; }
    @Override public int armLength() { return 2350; }
    @Override public int armWidth() { return 812; }
    @Override public int armForegroundHeight() { return 559; }
    @Override public int armForegroundWidth() { return 491; }
    @Override public int armBaseY() { return 597; }
    @Override public int platterX() { return 220; }
    /**
     * liftX, liftY, liftWidth and liftHeight are all 0 here, unlike the nonzero lift values in
     * PresetOne.
     */
    @Override public int liftY() { return 0; }
    /**
     * backgroundY plus backgroundHeight is 10 + 3578 = 3588, below deckHeight 3600; horizontally,
     * 60 + 4377 = 4437, below deckWidth 4500.
     */
    @Override public int backgroundHeight() { return 3578; }
    @Override public int armForegroundX() { return 3427; }
    /**
     * armPivotX equals armWidth, both 812.
     */
    @Override public int armPivotX() { return 812; }
    @Override public int armHeight() { return 3472; }
    @Override public int backgroundY() { return 10; }
    @Override public int headshellHitRadius() { return 210; }
    @Override public int platterY() { return 312; }
    @Override public int liftHeight() { return 0; }
    @Override public int armBaseX() { return 3751; }
    @Override public int backgroundX() { return 60; }
    @Override public int liftWidth() { return 0; }
    @Override public int armForegroundY() { return 945; }
    /**
     * armBaseHitSize is 1000 in all three presets.
     */
    @Override public int armBaseHitSize() { return 1000; }
    @Override public int liftX() { return 0; }
    @Override public int armPivotY() { return 500; }
    /**
     * The parked angle is zero here, as in PresetTwo.
     */
    @Override public float parkedAngle() { return 0f; }
    /**
     * Upper angles match for modes 0 and 1; lower angles rise 29.0, 35.0, 43.7 and stay under each
     * mode's upper angle.
     */
    @Override public float upperAngleMode0() { return 49.0f; }
    @Override public float lowerAngleMode0() { return 29.0f; }
    @Override public float upperAngleMode1() { return 49.0f; }
    @Override public float lowerAngleMode1() { return 35.0f; }
    @Override public float upperAngleMode2() { return 51.0f; }
    @Override public float lowerAngleMode2() { return 43.7f; }
    /**
     * The same value, 4.0, as in the other two presets.
     */
    @Override public float headshellAngle() { return 4.0f; }
    @Override public int deckWidth() { return 4500; }
    @Override public int platterSize() { return 2980; }
    @Override public int backgroundWidth() { return 4377; }
}
