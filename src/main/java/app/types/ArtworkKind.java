/*
 * Kinds of artwork; declaration order fixes each constant's ordinal value.
 */
package app.types;

public enum ArtworkKind { AlbumCovers, StylizedImages }
