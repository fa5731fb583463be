/*
 * Three record sizes a VinylItem can have: LP12, EP10, Single7.
 */
package app.turntable.options;

public enum RecordSize
{
    LP12,
    EP10,
    Single7
}
