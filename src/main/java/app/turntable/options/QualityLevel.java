/*
 * Five quality steps; UltraHigh follows High with ordinal 4.
 */
package app.turntable.options;

public enum QualityLevel
{
    Disable,         // 0
    Low,             // 1
    Mid,             // 2
    High,            // 3
    UltraHigh
}
