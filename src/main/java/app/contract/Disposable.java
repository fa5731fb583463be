/*
 * Contract for objects that expose a single release operation, dispose.
 */
package app.contract;

public interface Disposable {
    void dispose();
}
