package app.resources2;

import com.vega.stereo.R;

/**
 * These are aliases for R.layout ids, so their values always agree with the generated R.
 */
public final class LayoutIds {

    public static final int qa_action_item_horizontal = R.layout.qa_action_item_horizontal;

    public static final int qa_action_item_vertical = R.layout.qa_action_item_vertical;

    public static final int qa_fab_action_item = R.layout.qa_fab_action_item;

    public static final int qa_fab_popup = R.layout.qa_fab_popup;

    public static final int qa_popup_horizontal = R.layout.qa_popup_horizontal;

    public static final int qa_popup_vertical = R.layout.qa_popup_vertical;

    public static final int view_search = R.layout.view_search;

    public static final int view_themed_toast = R.layout.view_themed_toast;

}
