/*
 * Three zoom modes: Normal, then two zoom levels.
 */
package app.turntable.options;

public enum ZoomMode
{
    Normal,
    ZoomLow,
    ZoomHigh
}
