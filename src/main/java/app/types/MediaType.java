package app.types;

/**
 * Kind of media item, as reported by getType().
 *
 * @see app.model.Song
 * @see app.model.Album
 */
public enum MediaType { Artist, Album, Song, Radio, Genre }
