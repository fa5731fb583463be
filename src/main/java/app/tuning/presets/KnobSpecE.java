/*
 * One deck's constants for the KnobParams getters, parked at 0 and with headshellAngle 6. The
 * KnobSpec angle mapping, dragRange and defaultY apply unchanged, so records with ordinal 2 drag
 * over 850 and all others over 1010.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class KnobSpecE extends KnobSpec {

    @Override
    public int platterY() {
        return 43;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_ttxusb_background;
    }

    @Override
    public int backgroundHeight() {
        return 3393;
    }

    @Override
    public int armPivotX() {
        return 667;
    }

    @Override
    public int armHeight() {
        return 3151;
    }

    @Override
    public int deckHeight() {
        return 3400;
    }

    @Override
    public int armForegroundHeight() {
        return 1240;
    }

    @Override
    public int armWidth() {
        return 740;
    }

    @Override
    public int armForegroundWidth() {
        return 197;
    }

    @Override
    public int armBaseY() {
        return 758;
    }

    @Override
    public int liftY() {
        return 1111;
    }

    @Override
    public int platterX() {
        return 87;
    }

    @Override
    public int liftX() {
        return 3810;
    }

    @Override
    public int headshellHitRadius() {
        return 404;
    }

    @Override
    public int backgroundY() {
        return 0;
    }

    @Override
    public int armForegroundX() {
        return 3495;
    }

    @Override
    public int armLength() {
        return 2100;
    }

    /**
     * Parked at 0, so the span below lower equals lower itself. Mode 0 (lower 19) maps a touch at
     * 9.5 to -0.5, and any touch at 0 or less to -1.
     */
    @Override
    public float parkedAngle() {
        return 0.0f;
    }

    /**
     * Mode 0 spans 19 to 40.6, which is 21.6 degrees, so a touch at 29.8 gives 0.5. Mode 1 keeps
     * the upper angle 40.6 and raises the lower angle to 25.3.
     */
    @Override
    public float upperAngleMode0() {
        return 40.6f;
    }

    @Override
    public float lowerAngleMode0() {
        return 19.0f;
    }

    @Override
    public float upperAngleMode1() {
        return 40.6f;
    }

    @Override
    public float lowerAngleMode1() {
        return 25.3f;
    }

    /**
     * Mode 2, used for every RecordSize ordinal other than 0 and 1, spans 35.2 to 43.3, so a touch
     * at 39.25 gives 0.5.
     */
    @Override
    public float upperAngleMode2() {
        return 43.3f;
    }

    @Override
    public float lowerAngleMode2() {
        return 35.2f;
    }

    @Override
    public float headshellAngle() {
        return 6.0f;
    }

    @Override
    public int armPivotY() {
        return 500;
    }

    @Override
    public int liftWidth() {
        return 390;
    }

    @Override
    public int backgroundWidth() {
        return 4072;
    }

    @Override
    public int deckWidth() {
        return 4200;
    }

    @Override
    public int platterSize() {
        return 3270;
    }

    @Override
    public int armForegroundY() {
        return 133;
    }

    @Override
    public int armBaseHitSize() {
        return 1000;
    }

    @Override
    public int armBaseX() {
        return 3600;
    }

    @Override
    public int liftHeight() {
        return 450;
    }

    /**
     * The background reaches x 4137 and y 3393, inside the 4200 by 3400 deck.
     */
    @Override
    public int backgroundX() {
        return 65;
    }
}
