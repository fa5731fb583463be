/*
 * Playback commands; declaration order fixes each constant's ordinal value.
 */
package app.types;

public enum PlaybackCommand { Stop, Play, Rewind }
