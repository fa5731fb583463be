package app.tuning.presets;

/**
 * Deck and tonearm geometry of one turntable skin, in spec units (TurntableBase scales each by one
 * factor). KnobSpec returns the defaults and each preset overrides its own values.
 */
public interface KnobParams {
    /** Height of the background image. */
    int backgroundHeight();

    /** X of the tonearm foreground, from the deck origin. */
    int armForegroundX();

    /** Length from the arm pivot to the headshell. */
    int armLength();

    /** Height of the deck. */
    int deckHeight();

    /** X of the pivot inside the arm bitmap. */
    int armPivotX();

    /** Height of the arm bitmap. */
    int armHeight();

    /** Width of the tonearm foreground. */
    int armForegroundWidth();

    /** Y of the arm pivot, from the deck origin. */
    int armBaseY();

    /** X of the platter square, from the deck origin. */
    int platterX();

    /** Y of the lift lever, from the deck origin. */
    int liftY();

    /** X of the lift lever, from the deck origin. */
    int liftX();

    /** Y of the pivot inside the arm bitmap. */
    int armPivotY();

    /** Y of the background inside the deck. */
    int backgroundY();

    /** Hit radius around the headshell. */
    int headshellHitRadius();

    /** Width of the arm bitmap. */
    int armWidth();

    /** Height of the tonearm foreground. */
    int armForegroundHeight();

    /** Background drawable, or -1 for none. */
    int backgroundResId();

    /** Y of the platter square, from the deck origin. */
    int platterY();

    /** Arm angle while parked. */
    float parkedAngle();

    /** Angle added to the arm angle to find the headshell. */
    float headshellAngle();

    /** Width of the deck. */
    int deckWidth();

    /** Side of the platter square. */
    int platterSize();

    /** Width of the background image. */
    int backgroundWidth();

    /** Side of the tonearm base hit square. */
    int armBaseHitSize();

    /** Y of the tonearm foreground, from the deck origin. */
    int armForegroundY();

    /** Height of the lift lever. */
    int liftHeight();

    /** X of the arm pivot, from the deck origin. */
    int armBaseX();

    /** X of the background inside the deck. */
    int backgroundX();

    /** Width of the lift lever. */
    int liftWidth();
}
