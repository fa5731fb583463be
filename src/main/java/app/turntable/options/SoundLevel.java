/*
 * Five loudness steps, from Disable up to ExtraLoud.
 */
package app.turntable.options;

public enum SoundLevel
{
    Disable,        // 0
    Quiet,          // 1
    Medium,         // 2
    Loud,           // 3
    ExtraLoud       // 4
}
