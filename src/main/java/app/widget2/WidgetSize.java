/*
 * Ordered narrowest first; ResizableWidget compares ordinals, so this order matters.
 */
package app.widget2;

public enum WidgetSize {
	Narrow,
	Normal,
	Wide
}
