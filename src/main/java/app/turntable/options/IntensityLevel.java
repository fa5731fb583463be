/*
 * Four intensity steps, ordered from ExtraLow up to High.
 */
package app.turntable.options;

public enum IntensityLevel
{
    ExtraLow,
    Low,
    Mid,
    High
}
