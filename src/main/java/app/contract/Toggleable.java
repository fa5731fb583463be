/*
 * Contract for reading and writing a boolean enabled state.
 */
package app.contract;

public interface Toggleable {
    void setEnabled(boolean value);

    boolean isEnabled();
}
