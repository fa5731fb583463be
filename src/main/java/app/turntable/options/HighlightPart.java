/*
 * Turntable parts that can be highlighted; None means no highlight.
 */
package app.turntable.options;

public enum HighlightPart
{
    None,
    TonearmBase,
    TonearmHeadshell,
    Label,
    Vinyl,
    ToggleButton,
    StrobingBacklight,
    StylusBacklight
}
