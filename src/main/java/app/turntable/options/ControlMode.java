/*
 * Two control modes: automatic or manual.
 */
package app.turntable.options;

public enum ControlMode
{
    Auto,
    Manual
}
