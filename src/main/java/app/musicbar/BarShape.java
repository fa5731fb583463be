/*
 * Thumb shapes for seek bars; VerticalCenteredSeekBar draws Rectangle thumbs 1.2 times taller than
 * Circle thumbs.
 */
package app.musicbar;

public enum BarShape {
	Circle,
	Rectangle;

	BarShape() {
	}
}
