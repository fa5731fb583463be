/*
 * Declares an empty class with no fields or methods.
 */
package app.audio;

public class AudioSession {}
