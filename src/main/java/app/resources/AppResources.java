package app.resources;

/**
 * These are aliases for R.dimen ids. Resolve them with getDimension or getDimensionPixelSize.
 */
public final class AppResources {

    public static final int action_button_height = R.dimen.action_button_height;

    public static final int grid_item_icon_size = R.dimen.grid_item_icon_size;

}
