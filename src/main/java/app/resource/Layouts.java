/*
 * Gathers the layout resource ids used by the dialog code as int constants copied from the
 * generated R.layout class, so callers refer to them through this class instead; it holds no state
 * and no methods.
 */
package app.resource;

import com.vega.stereo.R;

/**
 * These are aliases for R.layout ids of the dialogs and their list rows.
 */
public final class Layouts {

    /**
     * Each value is a layout id to hand to LayoutInflater.inflate, not a view; every inflation
     * builds a fresh view tree from it.
     */
    public static final int dialog_agreement = R.layout.dialog_agreement;

    public static final int dialog_edit_box = R.layout.dialog_edit_box;

    public static final int dialog_generic = R.layout.dialog_generic;

    public static final int dialog_message_box = R.layout.dialog_message_box;

    public static final int dialog_rate_us = R.layout.dialog_rate_us;

    public static final int dialog_share = R.layout.dialog_share;

    public static final int dialog_sleep_timer_options = R.layout.dialog_sleep_timer_options;

    public static final int list_item_action = R.layout.list_item_action;

    public static final int list_item_eq_preset = R.layout.list_item_eq_preset;

    public static final int list_item_option = R.layout.list_item_option;

    public static final int list_item_playlist_select = R.layout.list_item_playlist_select;

}
