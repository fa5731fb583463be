/*
 * Design era of a label, read through ModelEntry.era.
 */
package app.turntable.options;

public enum DesignEra
{
    Historical,
    Original
}
