/*
 * Where an item's artwork comes from; models default to Unknown.
 */
package app.types;

public enum ArtSource { Unknown, MediaStore, EmbeddedResource, Absent }
