/*
 * One deck's fixed constants for the KnobParams getters, parked at 0, with three angle ranges used
 * by the inherited KnobSpec mapping. dragRange and defaultY are inherited too.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class KnobSpecI extends KnobSpec {
    @Override
    public int platterY() {
        return 3;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_sl1200mk2_background;
    }

    @Override
    public int backgroundHeight() {
        return 3371;
    }

    @Override
    public int armPivotX() {
        return 615;
    }

    @Override
    public int armHeight() {
        return 3099;
    }

    @Override
    public int deckHeight() {
        return 3400;
    }

    @Override
    public int armForegroundHeight() {
        return 305;
    }

    @Override
    public int armWidth() {
        return 788;
    }

    /**
     * With armForegroundX 3145, this width reaches x 4145.
     */
    @Override
    public int armForegroundWidth() {
        return 1000;
    }

    @Override
    public int armBaseY() {
        return 797;
    }

    @Override
    public int liftY() {
        return 957;
    }

    /**
     * platterX 30 plus platterSize 3300 reaches x 3330.
     */
    @Override
    public int platterX() {
        return 30;
    }

    @Override
    public int liftX() {
        return 3823;
    }

    @Override
    public int headshellHitRadius() {
        return 355;
    }

    @Override
    public int backgroundY() {
        return 50;
    }

    @Override
    public int armForegroundX() {
        return 3145;
    }

    @Override
    public int armLength() {
        return 2100;
    }

    /**
     * Parked at 0, angles below lower scale against lower itself: mode 0 (lower 24.2) maps a touch
     * at 12.1 to -0.5.
     */
    @Override
    public float parkedAngle() {
        return 0.0f;
    }

    /**
     * Mode 0 spans 24.2 to 45.5, which is 21.3 degrees, so a touch at 34.85 gives 0.5. Modes 1 and
     * 2 use the same angles as KnobSpecG.
     */
    @Override
    public float upperAngleMode0() {
        return 45.5f;
    }

    @Override
    public float lowerAngleMode0() {
        return 24.2f;
    }

    /**
     * Mode 1 spans 30 to 45.5, so a touch at 37.75 gives 0.5.
     */
    @Override
    public float upperAngleMode1() {
        return 45.5f;
    }

    @Override
    public float lowerAngleMode1() {
        return 30.0f;
    }

    /**
     * Mode 2 spans 39.2 to 48, so each degree there moves the value by about 0.11.
     */
    @Override
    public float upperAngleMode2() {
        return 48.0f;
    }

    @Override
    public float lowerAngleMode2() {
        return 39.2f;
    }

    @Override
    public float headshellAngle() {
        return 4.0f;
    }

    @Override
    public int armPivotY() {
        return 500;
    }

    @Override
    public int liftWidth() {
        return 325;
    }

    @Override
    public int backgroundWidth() {
        return 4237;
    }

    @Override
    public int deckWidth() {
        return 4330;
    }

    @Override
    public int platterSize() {
        return 3300;
    }

    @Override
    public int armForegroundY() {
        // armForegroundY and armBaseHitSize are both 1000.
        return 1000;
    }

    @Override
    public int armBaseHitSize() {
        return 1000;
    }

    @Override
    public int armBaseX() {
        return 3645;
    }

    @Override
    public int liftHeight() {
        return 545;
    }

    @Override
    public int backgroundX() {
        // The background spans x 80 to 4317, inside deckWidth 4330.
        return 80;
    }

}
