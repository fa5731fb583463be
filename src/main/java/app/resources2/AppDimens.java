/*
 * Holds int constants copied from the generated R.dimen class, grouped by the name prefixes
 * fab_action, music_bar, quick_action, showcase and sliding_tab; the class has no state and no
 * methods.
 */
package app.resources2;

import com.vega.stereo.R;

/**
 * These are aliases for R.dimen ids. Resolve them with getDimension or getDimensionPixelSize.
 */
public final class AppDimens {

    /**
     * getDimension returns the size in pixels as a float, while getDimensionPixelSize rounds it to
     * an int, so 1.5 px gives 2, and it lifts any nonzero size below one pixel, such as 0.3 px, to
     * 1.
     */
    public static final int fab_action_item_height = R.dimen.fab_action_item_height;

    public static final int fab_action_width = R.dimen.fab_action_width;

    public static final int music_bar_font_baseline = R.dimen.music_bar_font_baseline;

    public static final int music_bar_font_size = R.dimen.music_bar_font_size;

    public static final int music_bar_height = R.dimen.music_bar_height;

    public static final int music_bar_margin = R.dimen.music_bar_margin;

    public static final int music_bar_point_diameter = R.dimen.music_bar_point_diameter;

    public static final int quick_action_arrow_size = R.dimen.quick_action_arrow_size;

    public static final int quick_action_height = R.dimen.quick_action_height;

    public static final int quick_action_list_offset = R.dimen.quick_action_list_offset;

    public static final int quick_action_margin = R.dimen.quick_action_margin;

    public static final int quick_action_separator_height = R.dimen.quick_action_separator_height;

    public static final int quick_action_width = R.dimen.quick_action_width;

    public static final int showcase_more_button_size = R.dimen.showcase_more_button_size;

    /**
     * Each id resolves against the current configuration, so the same constant can yield different
     * pixel sizes on different screens.
     */
    public static final int sliding_tab_font_size = R.dimen.sliding_tab_font_size;

    public static final int sliding_tab_height = R.dimen.sliding_tab_height;

    public static final int sliding_tab_image_size = R.dimen.sliding_tab_image_size;

    public static final int sliding_tab_width = R.dimen.sliding_tab_width;

}
