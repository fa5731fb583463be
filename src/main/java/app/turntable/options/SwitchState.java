/*
 * Switch positions, with Switching between Up and Down.
 */
package app.turntable.options;

public enum SwitchState
{
    Up,
    Switching,
    Down
}
