package app.playlist.holder;

/**
 * Marks an object kept as a list row's tag. Declares nothing.
 */
public interface ItemTag {
}
