package app.tuning.presets;

/**
 * Deck and tonearm geometry of one turntable skin, in spec units (TurntableBase scales each by one
 * factor). KnobSpec returns the defaults and each preset overrides its own values.
 */
public interface KnobParams {
    /** Height of the background image. */
    int bitmapWidth();

    /** X of the tonearm foreground, from the deck origin. */
    int bitmapOffsetX();

    /** Length from the arm pivot to the headshell. */
    int frameWidth();

    /** Height of the deck. */
    int frameHeight();

    /** X of the pivot inside the arm bitmap. */
    int indicatorX();

    /** Height of the arm bitmap. */
    int indicatorY();

    /** Width of the tonearm foreground. */
    int shadowX();

    /** Y of the arm pivot, from the deck origin. */
    int shadowY();

    /** X of the platter square, from the deck origin. */
    int labelX();

    /** Y of the lift lever, from the deck origin. */
    int labelY();

    /** X of the lift lever, from the deck origin. */
    int pivotX();

    /** Y of the pivot inside the arm bitmap. */
    int pivotY();

    /** Y of the background inside the deck. */
    int highlightX();

    /** Hit radius around the headshell. */
    int highlightY();

    /** Width of the arm bitmap. */
    int labelWidth();

    /** Height of the tonearm foreground. */
    int labelHeight();

    /** Background drawable, or -1 for none. */
    int backgroundResId();

    /** Y of the platter square, from the deck origin. */
    int ticks();

    /** Arm angle while parked. */
    float detentWidth();

    /** Angle added to the arm angle to find the headshell. */
    float dragSensitivity();

    /** Width of the deck. */
    int needleX();

    /** Side of the platter square. */
    int needleY();

    /** Width of the background image. */
    int needleLength();

    /** Side of the tonearm base hit square. */
    int valueMax();

    /** Y of the tonearm foreground, from the deck origin. */
    int valueMin();

    /** Height of the lift lever. */
    int hitAreaX();

    /** X of the arm pivot, from the deck origin. */
    int hitAreaY();

    /** X of the background inside the deck. */
    int hitAreaWidth();

    /** Width of the lift lever. */
    int hitAreaHeight();
}
