/*
 * Fixed geometry and angles for one deck, read through the KnobParams getters, with a parked angle
 * of 2. The angle mapping, dragRange and defaultY are inherited from KnobSpec.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class KnobSpecD extends KnobSpec {
    @Override
    public int platterY() {
        return 8;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_qlf4_background;
    }

    @Override
    public int backgroundHeight() {
        return 3238;
    }

    @Override
    public int armPivotX() {
        return 749;
    }

    @Override
    public int armHeight() {
        return 3218;
    }

    @Override
    public int deckHeight() {
        return 3300;
    }

    @Override
    public int armForegroundHeight() {
        return 535;
    }

    @Override
    public int armWidth() {
        return 756;
    }

    @Override
    public int armForegroundWidth() {
        return 454;
    }

    @Override
    public int armBaseY() {
        return 847;
    }

    @Override
    public int liftY() {
        return 864;
    }

    @Override
    public int platterX() {
        return 58;
    }

    @Override
    public int liftX() {
        return 3602;
    }

    /**
     * Same value as armForegroundHeight, 535.
     */
    @Override
    public int headshellHitRadius() {
        return 535;
    }

    @Override
    public int backgroundY() {
        return 30;
    }

    @Override
    public int armForegroundX() {
        return 3294;
    }

    @Override
    public int armLength() {
        return 2100;
    }

    /**
     * A parked angle of 2 makes the span below the lower angle equal to lower - 2. For mode 1
     * (lower 25) that is 23, so a touch at 13.5 maps to -0.5.
     */
    @Override
    public float parkedAngle() {
        return 2.0f;
    }

    @Override
    public float upperAngleMode0() {
        return 41.0f;
    }

    @Override
    public float lowerAngleMode0() {
        return 18.7f;
    }

    /**
     * Mode 1 runs from 25 to 41, a 16-degree span, so a touch at 33 maps to 0.5. Mode 0 shares the
     * 41 upper angle, with a lower angle of 18.7.
     */
    @Override
    public float upperAngleMode1() {
        return 41.0f;
    }

    @Override
    public float lowerAngleMode1() {
        return 25.0f;
    }

    /**
     * Mode 2 spans 35 to 43.2, and a touch at 47 is clamped to 1.
     */
    @Override
    public float upperAngleMode2() {
        return 43.2f;
    }

    @Override
    public float lowerAngleMode2() {
        return 35.0f;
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
        return 4094;
    }

    @Override
    public int deckWidth() {
        return 4150;
    }

    @Override
    public int platterSize() {
        return 3140;
    }

    @Override
    public int armForegroundY() {
        return 828;
    }

    @Override
    public int armBaseHitSize() {
        return 1000;
    }

    @Override
    public int armBaseX() {
        return 3516;
    }

    @Override
    public int liftHeight() {
        return 540;
    }

    /**
     * The background covers x 35 to 4129 and y 30 to 3268, within the 4150 by 3300 deck.
     */
    @Override
    public int backgroundX() {
        return 35;
    }
}
