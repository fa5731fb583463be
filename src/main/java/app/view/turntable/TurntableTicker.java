/*
 * Callback contract with a single tick method that takes no arguments.
 */
package app.view.turntable;

public interface TurntableTicker {
    void tick();
}
