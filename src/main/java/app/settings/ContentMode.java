package app.settings;

/**
 * Type of content library data.
 */
public enum ContentMode {

    /**
     * All available data.
     */
    FullContent,
    /**
     * Content filtered by artist.
     */
    ContentByArtist,
    /**
     * Content filtered by album.
     */
    ContentByAlbum,
    /**
     * Content filtered by folder.
     */
    ContentByFolder,
    /**
     * Content filtered by genre.
     */
    ContentByGenre;
}
