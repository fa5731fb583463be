/*
 * Which part a drag is moving: nothing, the tonearm or the disc.
 */
package app.turntable.options;

public enum DragTarget
{
    None,           // 0
    TonarmDragging, // 1
    DiscDragging    // 2
}
