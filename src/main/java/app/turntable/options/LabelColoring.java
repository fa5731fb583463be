/*
 * Whether a record label uses one color or several.
 */
package app.turntable.options;

public enum LabelColoring
{
    SingleColored,
    MultiColored
}
