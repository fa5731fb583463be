/*
 * Supplies one deck's fixed constants, parked at 0, whose angle ranges feed the KnobSpec touch
 * mapping used by KnobDrawer.valueAngle. It reuses the inherited dragRange, so records with
 * ordinal 2 get 850 and all others 1010.
 */
package app.tuning.presets;

import com.vega.stereo.R;

/**
 * Preset that overrides every KnobParams value; the angle mapping, dragRange and defaultY come
 * from KnobSpec. Its angles and headshellAngle match KnobSpecE.
 */
public class KnobSpecH extends KnobSpec {

    @Override
    public int platterY() {
        return 97;
    }

    @Override
    public int backgroundResId() {
        return R.drawable.tt_t92_background;
    }

    @Override
    public int backgroundHeight() {
        return 3526;
    }

    @Override
    public int armPivotX() {
        return 691;
    }

    @Override
    public int armHeight() {
        return 3072;
    }

    /**
     * Same value as backgroundHeight.
     */
    @Override
    public int deckHeight() {
        return 3526;
    }

    @Override
    public int armForegroundHeight() {
        return 681;
    }

    @Override
    public int armWidth() {
        return 880;
    }

    @Override
    public int armForegroundWidth() {
        return 547;
    }

    @Override
    public int armBaseY() {
        return 818;
    }

    @Override
    public int liftY() {
        return 1111;
    }

    /**
     * platterX 94 plus platterSize 3310 reaches x 3404.
     */
    @Override
    public int platterX() {
        return 94;
    }

    @Override
    public int liftX() {
        return 3810;
    }

    @Override
    public int headshellHitRadius() {
        return 489;
    }

    @Override
    public int backgroundY() {
        return 0;
    }

    @Override
    public int armForegroundX() {
        return 3378;
    }

    @Override
    public int armLength() {
        return 2100;
    }

    /**
     * A parked angle of 0 makes the span below lower equal to lower itself. Mode 1 (lower 25.3)
     * maps a touch at 12.65 to -0.5 and a touch at 0 to -1.
     */
    @Override
    public float parkedAngle() {
        return 0.0f;
    }

    /**
     * Mode 0 serves RecordSize ordinal 0 and spans 19 to 40.6, so a touch at 29.8 gives 0.5.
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
     * Mode 2 spans 35.2 to 43.3, so a touch at 39.25 gives 0.5 and anything at 43.3 or beyond
     * gives 1.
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
        return 4400;
    }

    @Override
    public int deckWidth() {
        return 4520;
    }

    @Override
    public int platterSize() {
        return 3310;
    }

    @Override
    public int armForegroundY() {
        return 342;
    }

    @Override
    public int armBaseHitSize() {
        return 1000;
    }

    @Override
    public int armBaseX() {
        return 3715;
    }

    @Override
    public int liftHeight() {
        return 450;
    }

    /**
     * The background covers x 70 to 4470, inside deckWidth 4520, and y 0 to 3526.
     */
    @Override
    public int backgroundX() {
        return 70;
    }

}
