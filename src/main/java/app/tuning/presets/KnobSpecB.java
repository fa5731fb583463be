/*
 * Preset of fixed layout and angle values for the KnobSpec mapping, with parked angle 0 and
 * explicit coordinates for the arm, lift, platter and background. dragRange and defaultY come from
 * KnobSpec.
 */
package app.tuning.presets;

import com.vega.stereo.R;

public class KnobSpecB extends KnobSpec {

    @Override
    public int platterY() {
        return 624;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_champ_background;
    }

    @Override
    public int backgroundHeight() {
        return 3879;
    }

    @Override
    public int armPivotX() {
        return 551;
    }

    @Override
    public int armHeight() {
        return 3146;
    }

    @Override
    public int deckHeight() {
        return 3950;
    }

    @Override
    public int armForegroundHeight() {
        return 1474;
    }

    @Override
    public int armWidth() {
        return 803;
    }

    @Override
    public int armForegroundWidth() {
        return 219;
    }

    @Override
    public int armBaseY() {
        return 655;
    }

    @Override
    public int liftY() {
        return 1211;
    }

    @Override
    public int platterX() {
        return 721;
    }

    @Override
    public int liftX() {
        return 3920;
    }

    @Override
    public int headshellHitRadius() {
        return 190;
    }

    /**
     * The background runs from y 50 to 3929, within deckHeight 3950.
     */
    @Override
    public int backgroundY() {
        return 50;
    }

    @Override
    public int armForegroundX() {
        return 3746;
    }

    @Override
    public int armLength() {
        return 2100;
    }

    /**
     * Parked at 0, so below the lower angle the span is the lower angle itself: in mode 0 (lower
     * 15), a touch at 7.5 maps to -0.5. KnobDrawer.draw turns -0.5 with minAngle 20 into 20 - 10 =
     * 10 degrees.
     */
    @Override
    public float parkedAngle() {
        return 0.0f;
    }

    /**
     * Mode 0 maps 15 to 36.9, so a touch at 25.95 gives 0.5. Modes 0 and 1 share this upper angle.
     */
    @Override
    public float upperAngleMode0() {
        return 36.9f;
    }

    @Override
    public float lowerAngleMode0() {
        return 15.0f;
    }

    @Override
    public float upperAngleMode1() {
        return 36.9f;
    }

    @Override
    public float lowerAngleMode1() {
        return 21.0f;
    }

    /**
     * Mode 2 covers only 31 to 39, so each degree there moves the value by 1/8.
     */
    @Override
    public float upperAngleMode2() {
        return 39.0f;
    }

    @Override
    public float lowerAngleMode2() {
        return 31.0f;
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
        return 4695;
    }

    @Override
    public int deckWidth() {
        return 4750;
    }

    /**
     * Same 2980 as the inherited defaultY.
     */
    @Override
    public int platterSize() {
        return 2980;
    }

    @Override
    public int armForegroundY() {
        return 94;
    }

    @Override
    public int armBaseHitSize() {
        return 1000;
    }

    @Override
    public int armBaseX() {
        return 3839;
    }

    @Override
    public int liftHeight() {
        return 540;
    }

    @Override
    public int backgroundX() {
        return 60;
    }
}
