/*
 * Playlist kinds; Playlist parcels carry these ordinals, so order matters.
 */
package app.types;

public enum PlaylistType { System, UserDefined }
