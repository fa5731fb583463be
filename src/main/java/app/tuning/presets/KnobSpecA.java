/*
 * Supplies one deck's fixed layout and angle values to the KnobSpec mapping, overriding the base
 * zeros and deck size. The arm-foreground and lift values stay 0, as in the base, and dragRange
 * and defaultY are inherited.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class KnobSpecA extends KnobSpec {
    @Override
    public int platterY() {
        return 257;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_at727_background;
    }

    @Override
    public int backgroundHeight() {
        return 3300;
    }

    @Override
    public int armForegroundX() {
        return 0;
    }

    @Override
    public int armPivotX() {
        return 0;
    }

    @Override
    public int armHeight() {
        return 2118;
    }

    @Override
    public int deckHeight() {
        return 3300;
    }

    @Override
    public int armLength() {
        return 1500;
    }

    @Override
    public int armWidth() {
        return 1080;
    }

    @Override
    public int armForegroundHeight() {
        return 0;
    }

    @Override
    public int armForegroundWidth() {
        return 0;
    }

    @Override
    public int armBaseY() {
        return 507;
    }

    @Override
    public int liftY() {
        return 0;
    }

    @Override
    public int platterX() {
        return 0;
    }

    @Override
    public int armPivotY() {
        return 500;
    }

    @Override
    public int headshellHitRadius() {
        return 82;
    }

    @Override
    public int backgroundY() {
        return 0;
    }

    @Override
    public int deckWidth() {
        return 4200;
    }

    @Override
    public int platterSize() {
        // Equals the inherited defaultY of 2980.
        return 2980;
    }

    @Override
    public int backgroundWidth() {
        return 4142;
    }

    @Override
    public int armForegroundY() {
        return 0;
    }

    @Override
    public int armBaseHitSize() {
        return 1000;
    }

    /**
     * With 5 as the parked angle, touches below the lower angle scale against lower - 5. In mode 1
     * (lower 31.5) that span is 26.5, so a touch at 18.25 maps to -0.5.
     */
    @Override
    public float parkedAngle() {
        return 5.0f;
    }

    @Override
    public float upperAngleMode0() {
        return 49.3f;
    }

    @Override
    public float lowerAngleMode0() {
        return 24.2f;
    }

    @Override
    public float upperAngleMode1() {
        return 49.3f;
    }

    @Override
    public float lowerAngleMode1() {
        return 31.5f;
    }

    /**
     * Mode 2 spans only 42.7 to 52.0, so a touch at 47.35 already maps to 0.5. Modes 0 and 1 share
     * 49.3 as their upper angle and differ only in lower.
     */
    @Override
    public float upperAngleMode2() {
        return 52.0f;
    }

    @Override
    public float lowerAngleMode2() {
        return 42.7f;
    }

    @Override
    public float headshellAngle() {
        return 4.0f;
    }

    @Override
    public int liftHeight() {
        return 0;
    }

    @Override
    public int armBaseX() {
        return 3136;
    }

    /**
     * The background spans x 50 to 4192, inside deckWidth 4200, and its height equals deckHeight
     * 3300.
     */
    @Override
    public int backgroundX() {
        return 50;
    }

    @Override
    public int liftWidth() {
        return 0;
    }

    @Override
    public int liftX() {
        return 0;
    }
}
