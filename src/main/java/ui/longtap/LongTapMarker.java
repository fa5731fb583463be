/*
 * Declares an empty class with no fields or methods.
 */
package ui.longtap;

public class LongTapMarker {}
