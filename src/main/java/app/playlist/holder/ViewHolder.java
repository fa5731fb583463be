package app.playlist.holder;

/**
 * A row's view holder; it is the row's tag. Declares nothing.
 */
public interface ViewHolder extends ItemTag {
}
