/*
 * Empty interface with no methods; a class only declares that it implements it.
 */
package app.listener;

public interface Observer {
}
