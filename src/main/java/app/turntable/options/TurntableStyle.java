/*
 * Four turntable styles, referenced by TurntableItem.style.
 */
package app.turntable.options;

public enum TurntableStyle
{
    Vintage,       // 0
    Modern,        // 1
    Audiophile,    // 2
    Portable       // 3
}
