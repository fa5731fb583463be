/*
 * Sort choices for listings; declaration order fixes their ordinal values.
 */
package app.types;

public enum SortOrder {
    BySong,
    ByAlbum,
    ByAlbumYear,
    ByArtistAndAlbum,
    ByArtistAndAlbumYear,
    ByFileName,
    ByOrderOfAddition
}
