/*
 * Supplies one deck's constants through the KnobParams getters and its three angle ranges to the
 * KnobSpec mapping. dragRange and defaultY are inherited, and headshellAngle is 0, the same as the
 * base value.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class KnobSpecF extends KnobSpec {
    @Override
    public int platterY() {
        return 10;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_palmer25_background;
    }

    @Override
    public int backgroundHeight() {
        return 3360;
    }

    @Override
    public int armPivotX() {
        return 626;
    }

    @Override
    public int armHeight() {
        return 3095;
    }

    @Override
    public int deckHeight() {
        return 3400;
    }

    @Override
    public int armForegroundHeight() {
        return 547;
    }

    @Override
    public int armWidth() {
        return 632;
    }

    @Override
    public int armForegroundWidth() {
        return 256;
    }

    @Override
    public int armBaseY() {
        return 742;
    }

    @Override
    public int liftY() {
        return 1051;
    }

    @Override
    public int platterX() {
        return 200;
    }

    @Override
    public int liftX() {
        return 3652;
    }

    @Override
    public int headshellHitRadius() {
        return 226;
    }

    @Override
    public int backgroundY() {
        return 100;
    }

    @Override
    public int armForegroundX() {
        return 3453;
    }

    @Override
    public int armLength() {
        return 2200;
    }

    /**
     * With parked 0, angles below lower scale against lower itself: mode 0 (lower 26.9) maps a
     * touch at 13.45 to -0.5.
     */
    @Override
    public float parkedAngle() {
        return 0.0f;
    }

    /**
     * Mode 0 runs from 26.9 to 48.5, so a touch at 37.7 gives 0.5. Mode 1 keeps the upper angle
     * 48.5 with a lower angle of 32.7, a 15.8-degree span.
     */
    @Override
    public float upperAngleMode0() {
        return 48.5f;
    }

    @Override
    public float lowerAngleMode0() {
        return 26.9f;
    }

    @Override
    public float upperAngleMode1() {
        return 48.5f;
    }

    @Override
    public float lowerAngleMode1() {
        return 32.7f;
    }

    /**
     * Mode 2 spans 42.7 to 51.5, which is 8.8 degrees, so 47.1 gives 0.5 and anything past 51.5
     * clamps to 1.
     */
    @Override
    public float upperAngleMode2() {
        return 51.5f;
    }

    @Override
    public float lowerAngleMode2() {
        return 42.7f;
    }

    @Override
    public float headshellAngle() {
        return 0.0f;
    }

    @Override
    public int armPivotY() {
        return 500;
    }

    @Override
    public int liftWidth() {
        return 330;
    }

    @Override
    public int backgroundWidth() {
        return 4045;
    }

    @Override
    public int deckWidth() {
        return 4150;
    }

    /**
     * platterX 200 plus platterSize 3020 reaches x 3220.
     */
    @Override
    public int platterSize() {
        return 3020;
    }

    @Override
    public int armForegroundY() {
        return 746;
    }

    @Override
    public int armBaseHitSize() {
        return 1000;
    }

    @Override
    public int armBaseX() {
        return 3538;
    }

    @Override
    public int liftHeight() {
        return 460;
    }

    @Override
    public int backgroundX() {
        // The background spans x 100 to 4145, inside deckWidth 4150.
        return 100;
    }

}
