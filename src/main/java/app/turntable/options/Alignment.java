/*
 * Three vertical placement choices: top, center and bottom.
 */
package app.turntable.options;

public enum Alignment
{
    Top,
    Center,
    Bottom
}
