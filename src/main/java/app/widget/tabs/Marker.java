/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package app.widget.tabs;

public abstract interface Marker {
}
