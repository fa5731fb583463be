package app.contract;

/**
 * Implemented by objects that expose a name as a string.
 */
public interface Named {
    /** Gets the name of the object */
    String getName();
}
