/*
 * Base KnobParams values: the deck is fixed at 4300 by 3400, backgroundResId is -1, and every
 * other layout value and every angle is zero, so subclasses override what they need. upperAngle
 * and lowerAngle choose one of three mode methods from the RecordSize ordinal. getNormalizedAngle
 * combines those two angles with parkedAngle to turn a touch point into a value in [-1, 1], and
 * KnobDrawer.valueAngle calls it with the record's size. dragRange and defaultY return fixed
 * numbers, and dragRange also depends on the record.
 */
package app.tuning.presets;

import app.model2.VinylItem;
import app.turntable.options.RecordSize;

public class KnobSpec implements KnobParams {
    @Override
    public int backgroundHeight() {
        return 0;
    }

    @Override
    public int armForegroundX() {
        return 0;
    }

    @Override
    public int armLength() {
        return 0;
    }

    @Override
    public int deckHeight() {
        return 3400;
    }

    @Override
    public int armPivotX() {
        return 0;
    }

    @Override
    public int armHeight() {
        return 0;
    }

    @Override
    public int armForegroundWidth() {
        return 0;
    }

    @Override
    public int armBaseY() {
        return 0;
    }

    @Override
    public int platterX() {
        return 0;
    }

    @Override
    public int liftY() {
        return 0;
    }

    @Override
    public int liftX() {
        return 0;
    }

    @Override
    public int armPivotY() {
        return 0;
    }

    @Override
    public int backgroundY() {
        return 0;
    }

    @Override
    public int headshellHitRadius() {
        return 0;
    }

    @Override
    public int armWidth() {
        return 0;
    }

    @Override
    public int armForegroundHeight() {
        return 0;
    }

    @Override
    public int backgroundResId() {
        return -1;
    }

    @Override
    public int platterY() {
        return 0;
    }

    @Override
    public float parkedAngle() {
        return 0.0f;
    }

    /**
     * Ordinal 0 selects mode 0, ordinal 1 selects mode 1, and any other ordinal selects mode 2.
     */
    public float upperAngle(RecordSize recordSize) {
        int ordinal = recordSize.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return upperAngleMode2();
            }
            return upperAngleMode1();
        }
        return upperAngleMode0();
    }

    /**
     * Uses the same ordinal-to-mode choice as upperAngle, for the lower end of the range.
     */
    public float lowerAngle(RecordSize recordSize) {
        int ordinal = recordSize.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return lowerAngleMode2();
            }
            return lowerAngleMode1();
        }
        return lowerAngleMode0();
    }

    /**
     * All six mode angles are 0 here, so upper and lower coincide until a subclass overrides them.
     */
    public float upperAngleMode0() {
        return 0;
    }

    public float lowerAngleMode0() {
        return 0;
    }

    public float upperAngleMode1() {
        return 0;
    }

    public float lowerAngleMode1() {
        return 0;
    }

    public float upperAngleMode2() {
        return 0;
    }

    public float lowerAngleMode2() {
        return 0;
    }

    @Override
    public float headshellAngle() {
        return 0;
    }

    /**
     * A null record gets the longer 1010 range.
     */
    public float dragRange(VinylItem record) {
        // The record size with ordinal 2 gets the shorter range.
        if (record != null && record.recordSize.ordinal() == 2) {
            return 850.0f;
        }
        return 1010.0f;
    }

    /**
     * Fixed at 2980, and the presets inherit it unchanged.
     */
    public int defaultY() {
        return 2980;
    }

    @Override
    public int deckWidth() {
        return 4300;
    }

    @Override
    public int platterSize() {
        return 0;
    }

    @Override
    public int backgroundWidth() {
        return 0;
    }

    @Override
    public int armBaseHitSize() {
        return 0;
    }

    @Override
    public int armForegroundY() {
        return 0;
    }

    @Override
    public int liftHeight() {
        return 0;
    }

    @Override
    public int armBaseX() {
        return 0;
    }

    @Override
    public int backgroundX() {
        return 0;
    }

    @Override
    public int liftWidth() {
        return 0;
    }

    // Maps the touch angle around the center onto [-1, 1] relative to the lower angle.
    public float getNormalizedAngle(int touchX, int touchY, int centerX, int centerY, RecordSize recordSize) {
        // atan2(dx, dy) with dx = centerX - touchX and dy = touchY - centerY gives 0 degrees for a
        // touch straight below the center and positive angles toward the left. A touch 100 px left
        // of and 100 px below the center gives 45. The range is -180 to 180.
        float angle = (float) Math.toDegrees(Math.atan2(centerX - touchX, touchY - centerY));
        float upper = upperAngle(recordSize);
        float lower = lowerAngle(recordSize);
        // Below the lower angle the span is measured to the parked angle instead of upper. For
        // KnobSpecA mode 0 (lower 24.2, upper 49.3, detent 5), 36.75 maps to 12.55 / 25.1 = 0.5
        // and 14.6 maps to -9.6 / 19.2 = -0.5.
        float effectiveUpper = angle < lower ? parkedAngle() : upper;
        // The clamp sends angles past upper to 1 and angles far below lower to -1. With lower 24.2
        // and upper 49.3, a touch at 60 gives 1.
        return Math.min(Math.max((angle - lower) / Math.abs(effectiveUpper - lower), -1.0f), 1.0f);
    }
}
