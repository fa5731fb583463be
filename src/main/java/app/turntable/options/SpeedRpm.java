/*
 * Three playback speeds a VinylItem can carry.
 */
package app.turntable.options;

public enum SpeedRpm
{
    Rpm33,
    Rpm45,
    Rpm78
}
