/*
 * Constants for one deck, read through the KnobParams getters, with parked angle 2 and three angle
 * ranges used by the inherited KnobSpec mapping. dragRange and defaultY also come from KnobSpec.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class KnobSpecG extends KnobSpec {
    @Override
    public int platterY() {
        return 6;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_psx2_background;
    }

    @Override
    public int backgroundHeight() {
        return 3209;
    }

    @Override
    public int armPivotX() {
        return 702;
    }

    @Override
    public int armHeight() {
        return 3147;
    }

    @Override
    public int deckHeight() {
        return 3300;
    }

    @Override
    public int armForegroundHeight() {
        return 1583;
    }

    @Override
    public int armWidth() {
        return 726;
    }

    @Override
    public int armForegroundWidth() {
        return 219;
    }

    @Override
    public int armBaseY() {
        return 902;
    }

    @Override
    public int liftY() {
        return 864;
    }

    @Override
    public int platterX() {
        return 105;
    }

    /**
     * liftX and liftY match KnobSpecD's 3602 and 864.
     */
    @Override
    public int liftX() {
        return 3602;
    }

    @Override
    public int headshellHitRadius() {
        return 409;
    }

    @Override
    public int backgroundY() {
        return 45;
    }

    @Override
    public int armForegroundX() {
        return 3486;
    }

    @Override
    public int armLength() {
        return 2100;
    }

    /**
     * Parked at 2, so the span below lower is lower - 2: in mode 0 that is 21.5, and a touch at
     * 12.75 maps to -0.5. KnobDrawer.draw keeps the knob at 2 degrees when no record is given.
     */
    @Override
    public float parkedAngle() {
        return 2.0f;
    }

    /**
     * Mode 0 spans 23.5 to 45.5, so a touch at 34.5 gives 0.5. Mode 1 shares the upper angle 45.5
     * and starts at 30.
     */
    @Override
    public float upperAngleMode0() {
        return 45.5f;
    }

    @Override
    public float lowerAngleMode0() {
        return 23.5f;
    }

    @Override
    public float upperAngleMode1() {
        return 45.5f;
    }

    @Override
    public float lowerAngleMode1() {
        return 30.0f;
    }

    /**
     * Mode 2 spans 39.2 to 48, the same as KnobSpecI, and a touch at 43.6 gives 0.5.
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
        return 340;
    }

    @Override
    public int backgroundWidth() {
        return 3963;
    }

    @Override
    public int deckWidth() {
        return 4150;
    }

    @Override
    public int platterSize() {
        return 3120;
    }

    @Override
    public int armForegroundY() {
        return 118;
    }

    @Override
    public int armBaseHitSize() {
        return 1000;
    }

    @Override
    public int armBaseX() {
        return 3476;
    }

    @Override
    public int liftHeight() {
        return 540;
    }

    @Override
    public int backgroundX() {
        // The background covers x 100 to 4063 and y 45 to 3254, within the 4150 by 3300 deck.
        return 100;
    }
}
