/*
 * Declares a public class with no fields or methods of its own.
 */
package app.widget.tabs;

public class TabStripInfo {
}
