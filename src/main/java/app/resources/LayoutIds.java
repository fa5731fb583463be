package app.resources;

/**
 * These are aliases for R.layout ids. Inflate them through a LayoutInflater; the int is not a
 * view. Deleting or renaming a layout resource makes its line here fail to compile.
 */
public final class LayoutIds {

    public static final int activity_library_content_single = R.layout.activity_library_content_single;

    public static final int activity_library_content_tabbed = R.layout.activity_library_content_tabbed;

    public static final int library_item_list_2pcs = R.layout.library_item_list_2pcs;

    public static final int library_item_list_3pcs = R.layout.library_item_list_3pcs;

    public static final int library_item_list_song = R.layout.library_item_list_song;

    public static final int library_item_tile_2pcs = R.layout.library_item_tile_2pcs;

    public static final int library_item_tile_3pcs = R.layout.library_item_tile_3pcs;

    public static final int list_item_letter = R.layout.list_item_letter;

    public static final int list_item_playlist = R.layout.list_item_playlist;

    public static final int page_library = R.layout.page_library;

    public static final int preference_fragment = R.layout.preference_fragment;

    public static final int preference_fragment_general = R.layout.preference_fragment_general;

}
