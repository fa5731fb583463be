/*
 * Republishes R.id values as constants of the same names, so view lookups and id comparisons can
 * refer to this class. Each value is what findViewById, View.getId or MenuItem.getItemId would
 * match. An id says nothing about which layout uses it, and one name may be declared in several
 * layouts. findViewById returns null when the searched hierarchy has no view with that id, so a
 * lookup must run after the layout holding the view is inflated. As with the other resource id
 * classes, the resource build assigns the numbers, and they should not be persisted.
 */
package app.resources;

public final class ViewIds {

    
    /**
     * Ids made at run time by View.generateViewId stay below 0x00FFFFFF, while these carry a
     * nonzero package byte above that range, so the two kinds never collide.
     */
    public static final int abc = R.id.abc;

    public static final int abc_breaker = R.id.abc_breaker;

    public static final int abc_spacer = R.id.abc_spacer;

    /**
     * The action_bar, action_mode and action_menu ids match names that AppCompat's own layouts
     * declare. They are merged into this package's R.id and copied like the app's own ids.
     */
    public static final int action_bar = R.id.action_bar;

    public static final int action_bar_activity_content = R.id.action_bar_activity_content;

    public static final int action_bar_container = R.id.action_bar_container;

    public static final int action_bar_root = R.id.action_bar_root;

    public static final int action_bar_spinner = R.id.action_bar_spinner;

    public static final int action_bar_subtitle = R.id.action_bar_subtitle;

    public static final int action_bar_title = R.id.action_bar_title;

    public static final int action_container = R.id.action_container;

    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;

    public static final int action_image = R.id.action_image;

    public static final int action_menu_divider = R.id.action_menu_divider;

    public static final int action_menu_presenter = R.id.action_menu_presenter;

    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = R.id.action_mode_close_button;

    public static final int action_text = R.id.action_text;

    public static final int actions = R.id.actions;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    public static final int add = R.id.add;

    public static final int alertTitle = R.id.alertTitle;

    public static final int arrow_down = R.id.arrow_down;

    public static final int arrow_left = R.id.arrow_left;

    public static final int arrow_right = R.id.arrow_right;

    public static final int arrow_up = R.id.arrow_up;

    public static final int async = R.id.async;

    public static final int blocking = R.id.blocking;

    /**
     * left, right, top, bottom, start and end here are view ids, unrelated to the Gravity
     * constants, and cannot be passed where a gravity flag is expected.
     */
    public static final int bottom = R.id.bottom;

    public static final int bottom_breaker = R.id.bottom_breaker;
    
    /**
     * A click handler can tell these btn_ and btn_select_ buttons apart by comparing View.getId()
     * with these ints. Two views given the same id in one hierarchy cannot be told apart this way,
     * and findViewById returns only the first one it meets.
     */
    public static final int btn_add = R.id.btn_add;

    public static final int btn_back = R.id.btn_back;

    public static final int btn_close = R.id.btn_close;

    public static final int btn_del = R.id.btn_del;

    public static final int btn_menu = R.id.btn_menu;
    
    public static final int btn_select_add = R.id.btn_select_add;

    public static final int btn_select_all = R.id.btn_select_all;

    public static final int btn_select_del = R.id.btn_select_del;

    public static final int btn_select_none = R.id.btn_select_none;

    public static final int btn_select_play = R.id.btn_select_play;

    public static final int btn_select_save = R.id.btn_select_save;

    public static final int btn_selection_close = R.id.btn_selection_close;

    public static final int btn_settings = R.id.btn_settings;

    public static final int btn_theme = R.id.btn_theme;
    
    public static final int button = R.id.button;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int button_placeholder_breaker = R.id.button_placeholder_breaker;

    public static final int button_separator = R.id.button_separator;

    public static final int cancel_button = R.id.cancel_button;

    public static final int checkbox = R.id.checkbox;

    public static final int chronometer = R.id.chronometer;

    public static final int column = R.id.column;

    /**
     * This is the app's R.id.content, a different int from the platform's android.R.id.content;
     * comparing one with the other never matches.
     */
    public static final int content = R.id.content;

    public static final int contentPanel = R.id.contentPanel;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    /**
     * A view's saved instance state is stored keyed by its id. A view needs an id such as this to
     * restore its state after recreation, and two views sharing one id in the same hierarchy
     * overwrite each other's saved state.
     */
    public static final int ed_value = R.id.ed_value;

    public static final int edit_query = R.id.edit_query;

    public static final int end = R.id.end;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;

    public static final int fab = R.id.fab;

    public static final int flPlaylist = R.id.flPlaylist;

    public static final int forever = R.id.forever;

    public static final int group_divider = R.id.group_divider;

    /**
     * ViewIds.home is the app's R.id.home. A press on the action bar's home button reports the
     * platform's android.R.id.home, a different int, so comparing the item id with this value will
     * not match that press.
     */
    public static final int home = R.id.home;

    /**
     * horizontal and vertical are R.id ints, not LinearLayout's orientation constants, which are 0
     * and 1.
     */
    public static final int horizontal = R.id.horizontal;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;
    
    public static final int image = R.id.image;
    
    public static final int imagePlayTwice = R.id.imagePlayTwice;

    public static final int image_bass_boost = R.id.image_bass_boost;

    public static final int impression_container = R.id.impression_container;

    public static final int indicator = R.id.indicator;

    public static final int info = R.id.info;

    public static final int italic = R.id.italic;

    public static final int iv_icon = R.id.iv_icon;

    public static final int label = R.id.label;
    
    public static final int labelFirst = R.id.labelFirst;

    public static final int labelForth = R.id.labelForth;

    public static final int labelQtyFirst = R.id.labelQtyFirst;

    public static final int labelQtySecond = R.id.labelQtySecond;

    public static final int labelSecond = R.id.labelSecond;

    public static final int labelThird = R.id.labelThird;

    public static final int label_tracks = R.id.label_tracks;

    public static final int lay_decrease = R.id.lay_decrease;

    public static final int lay_fade_out = R.id.lay_fade_out;

    public static final int lay_wait = R.id.lay_wait;

    public static final int left = R.id.left;

    public static final int letter = R.id.letter;

    public static final int library_header = R.id.library_header;

    public static final int library_selection = R.id.library_selection;

    public static final int library_update_done = R.id.library_update_done;

    public static final int library_update_process = R.id.library_update_process;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int list = R.id.list;

    public static final int listMode = R.id.listMode;

    public static final int list_item = R.id.list_item;

    public static final int list_item_layout = R.id.list_item_layout;

    public static final int message = R.id.message;

    public static final int multiply = R.id.multiply;

    public static final int negative_button = R.id.negative_button;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container = R.id.notification_main_column_container;

    public static final int page_header_name = R.id.page_header_name;

    public static final int pager = R.id.pager;

    public static final int panel = R.id.panel;

    public static final int parentPanel = R.id.parentPanel;

    public static final int playlist_header = R.id.playlist_header;

    public static final int playlist_selection = R.id.playlist_selection;

    public static final int positive_button = R.id.positive_button;

    public static final int privacyPolicyLink = R.id.privacyPolicyLink;

    public static final int progress = R.id.progress;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int radio = R.id.radio;
    
    public static final int radioButton = R.id.radioButton;

    public static final int right = R.id.right;

    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;

    public static final int root_layout = R.id.root_layout;

    public static final int screen = R.id.screen;

    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    /**
     * scrollView and scroll_view are two distinct ids that differ only in spelling; a lookup finds
     * only views declared with that exact name.
     */
    public static final int scrollView = R.id.scrollView;

    public static final int scroll_view = R.id.scroll_view;

    public static final int scroller = R.id.scroller;
    
    /**
     * The searchView_ ids are separate from the search_ ids that follow, which match the names in
     * AppCompat's search widget layout; a lookup with one set never returns a view declared with
     * the other.
     */
    public static final int searchView = R.id.searchView;

    public static final int searchView_btnCancel = R.id.searchView_btnCancel;

    public static final int searchView_btnHide = R.id.searchView_btnHide;

    public static final int searchView_btnSearch = R.id.searchView_btnSearch;

    public static final int searchView_edCriteria = R.id.searchView_edCriteria;

    public static final int searchView_waitingView = R.id.searchView_waitingView;

    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int separator = R.id.separator;

    public static final int settings_column = R.id.settings_column;

    public static final int settings_placer = R.id.settings_placer;

    public static final int shortcut = R.id.shortcut;
    
    public static final int sliding_tabs = R.id.sliding_tabs;

    public static final int spacer = R.id.spacer;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    public static final int start = R.id.start;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int tabMode = R.id.tabMode;

    /**
     * Any R.id, these included, meets View.setTag(int, Object)'s requirement that keys be
     * application resource ids. A hand-made small int such as 1 is rejected with
     * IllegalArgumentException.
     */
    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

    public static final int text = R.id.text;

    public static final int text2 = R.id.text2;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int textTitle = R.id.textTitle;

    public static final int text_message = R.id.text_message;

    /**
     * tgl_decrease, tgl_fade_out and tgl_wait have names parallel to lay_decrease, lay_fade_out
     * and lay_wait. Each is still an independent id, and the names alone do not place one view
     * inside another.
     */
    public static final int tgl_decrease = R.id.tgl_decrease;

    public static final int tgl_fade_out = R.id.tgl_fade_out;

    public static final int tgl_wait = R.id.tgl_wait;

    public static final int time = R.id.time;

    public static final int title = R.id.title;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int title_template = R.id.title_template;

    public static final int toast_body = R.id.toast_body;

    public static final int toast_message = R.id.toast_message;

    public static final int top = R.id.top;

    public static final int topPanel = R.id.topPanel;

    public static final int tracks = R.id.tracks;

    public static final int tv_title = R.id.tv_title;

    public static final int txtMessagePart1 = R.id.txtMessagePart1;

    public static final int txtMessagePart3 = R.id.txtMessagePart3;

    public static final int txtTitle = R.id.txtTitle;

    public static final int txt_message = R.id.txt_message;

    public static final int txt_message2 = R.id.txt_message2;

    public static final int txt_message_select_style = R.id.txt_message_select_style;

    public static final int txt_message_share = R.id.txt_message_share;

    public static final int txt_message_write_title = R.id.txt_message_write_title;

    public static final int txt_title = R.id.txt_title;

    public static final int uniform = R.id.uniform;

    public static final int up = R.id.up;

    public static final int vertical = R.id.vertical;
    
    public static final int waiting = R.id.waiting;

    public static final int waitingText = R.id.waitingText;

    /**
     * This is an R.id int, not ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. Used as a width
     * or height, this positive value would request a very large fixed size instead of wrapping.
     */
    public static final int wrap_content = R.id.wrap_content;

}
