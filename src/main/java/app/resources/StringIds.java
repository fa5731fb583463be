/*
 * Republishes R.string resource ids as constants of the same names, so code can refer to strings
 * through this class. Each field holds only an int id. The text comes from Resources.getString or
 * Context.getString at the time of the call, which picks the variant for the current
 * configuration, such as the locale. An Android resource id packs a package byte, a type byte and
 * an entry index, so these ints never equal the like-named ids in PrefIds or ViewIds. The resource
 * build assigns the values, and they can change from one build to the next, so store names, never
 * the numbers.
 */
package app.resources;

/**
 * No constructor is declared, so Java supplies a public default one; an instance carries nothing,
 * since every field is static.
 */
public final class StringIds {

    
    /**
     * The abc_ entries down to abc_toolbar_collapse_description carry the prefix AppCompat gives
     * its bundled strings. Resource merging brings them into R.string, and they are copied here in
     * the same way as the app's own. Each field name equals its resource name, so renaming or
     * removing a resource breaks compilation on its line here rather than failing at run time.
     */
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;

    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;

    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;

    public static final int abc_action_mode_done = R.string.abc_action_mode_done;

    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;

    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;

    public static final int abc_capital_off = R.string.abc_capital_off;

    public static final int abc_capital_on = R.string.abc_capital_on;

    /**
     * Despite the font_family names, these are R.string ids like the rest. getString returns their
     * text, and a method that expects a font resource id will not accept them.
     */
    public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;

    public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;

    public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;

    public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;

    public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;

    public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;

    public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;

    public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;

    public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;

    public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;

    public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;

    public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;

    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;

    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;

    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;

    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;

    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;

    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;

    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;

    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;

    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;

    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;

    public static final int abc_search_hint = R.string.abc_search_hint;

    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;

    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;

    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;

    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;

    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;

    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;

    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;

    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    
    /**
     * The action_ ids can go straight to APIs that take a string resource id, such as
     * TextView.setText(int), MenuItem.setTitle(int) or Toast.makeText(Context, int, int), which
     * resolve the text themselves.
     */
    public static final int action_add_all = R.string.action_add_all;

    public static final int action_close = R.string.action_close;

    public static final int action_exit = R.string.action_exit;

    public static final int action_help = R.string.action_help;

    public static final int action_list_view = R.string.action_list_view;

    public static final int action_move_down = R.string.action_move_down;

    public static final int action_move_up = R.string.action_move_up;

    public static final int action_next = R.string.action_next;

    public static final int action_open = R.string.action_open;

    public static final int action_pause = R.string.action_pause;

    public static final int action_play = R.string.action_play;

    public static final int action_play_all = R.string.action_play_all;

    public static final int action_play_twice = R.string.action_play_twice;

    public static final int action_previous = R.string.action_previous;

    public static final int action_refresh = R.string.action_refresh;

    public static final int action_remove = R.string.action_remove;

    public static final int action_remove_all = R.string.action_remove_all;

    public static final int action_save = R.string.action_save;

    public static final int action_selection = R.string.action_selection;
    
    public static final int action_settings = R.string.action_settings;

    public static final int action_share = R.string.action_share;

    public static final int action_sleep = R.string.action_sleep;
    
    public static final int action_sort_by = R.string.action_sort_by;

    public static final int action_stop = R.string.action_stop;
    
    public static final int action_tile_view = R.string.action_tile_view;

    public static final int action_zoom_in = R.string.action_zoom_in;

    public static final int action_zoom_out = R.string.action_zoom_out;

    /**
     * agreement_description_part1, agreement_description_link and agreement_description_part2 are
     * three separate resources. Any sentence built from them is assembled by the caller, in
     * whatever order it chooses.
     */
    public static final int agreement_agree = R.string.agreement_agree;
    
    public static final int agreement_description_link = R.string.agreement_description_link;

    public static final int agreement_description_part1 = R.string.agreement_description_part1;

    public static final int agreement_description_part2 = R.string.agreement_description_part2;
    
    public static final int agreement_disagree = R.string.agreement_disagree;

    /**
     * album, album_added, albums and albums_many are four plain string ids, not one plurals
     * resource. Any choice between them by quantity is the caller's, and getQuantityString rejects
     * a string id with Resources.NotFoundException. The artist, folder, genre and song groups
     * follow the same pattern.
     */
    public static final int album = R.string.album;

    public static final int album_added = R.string.album_added;

    public static final int albums = R.string.albums;

    public static final int albums_many = R.string.albums_many;

    public static final int android_background_restriction = R.string.android_background_restriction;

    public static final int android_background_restriction_widget = R.string.android_background_restriction_widget;
    
    public static final int app_name = R.string.app_name;
    
    public static final int artist = R.string.artist;

    public static final int artist_added = R.string.artist_added;

    public static final int artists = R.string.artists;

    public static final int artists_many = R.string.artists_many;

    public static final int auto_pause_message = R.string.auto_pause_message;
    
    public static final int bass = R.string.bass;
    
    public static final int bassboost_can_be_unavailable = R.string.bassboost_can_be_unavailable;

    public static final int folder = R.string.folder;

    public static final int folder_added = R.string.folder_added;

    public static final int folders = R.string.folders;

    public static final int folders_many = R.string.folders_many;

    public static final int genre = R.string.genre;

    public static final int genre_added = R.string.genre_added;

    public static final int genres = R.string.genres;

    public static final int genres_many = R.string.genres_many;

    /**
     * hz and khz resolve to text only and carry no numeric scale; any conversion between the two
     * units happens in the caller.
     */
    public static final int hz = R.string.hz;

    public static final int impression_dialog_created_using = R.string.impression_dialog_created_using;

    public static final int impression_dialog_details = R.string.impression_dialog_details;

    public static final int impression_dialog_others = R.string.impression_dialog_others;

    public static final int impression_dialog_select_style = R.string.impression_dialog_select_style;

    public static final int impression_dialog_share_title = R.string.impression_dialog_share_title;

    public static final int impression_dialog_write_title = R.string.impression_dialog_write_title;

    public static final int impression_title_playlist = R.string.impression_title_playlist;

    public static final int impression_title_track = R.string.impression_title_track;

    public static final int khz = R.string.khz;
    
    public static final int loading = R.string.loading;
    
    /**
     * media_library_update_done is a string id, while ViewIds.library_update_done is an R.id value
     * with a related name; the two ints differ, so neither can stand in for the other.
     */
    public static final int media_library_update_done = R.string.media_library_update_done;

    public static final int media_library_update_process = R.string.media_library_update_process;

    public static final int mediastore_scan_completed = R.string.mediastore_scan_completed;

    /**
     * Nothing in this class ties msgbox_dialog_ok, msgbox_dialog_cancel or msgbox_dialog_yes to
     * the MsgBoxButtons values; a matching name is not a mapping.
     */
    public static final int msgbox_delete_eq_preset = R.string.msgbox_delete_eq_preset;

    public static final int msgbox_delete_eq_preset_desc = R.string.msgbox_delete_eq_preset_desc;

    public static final int msgbox_dialog_cancel = R.string.msgbox_dialog_cancel;

    public static final int msgbox_dialog_close = R.string.msgbox_dialog_close;

    public static final int msgbox_dialog_ok = R.string.msgbox_dialog_ok;

    public static final int msgbox_dialog_yes = R.string.msgbox_dialog_yes;
    
    public static final int msgbox_do_delete = R.string.msgbox_do_delete;

    public static final int msgbox_do_remove_all = R.string.msgbox_do_remove_all;

    public static final int msgbox_do_remove_track = R.string.msgbox_do_remove_track;

    public static final int msgbox_do_remove_tracks = R.string.msgbox_do_remove_tracks;

    public static final int msgbox_do_save = R.string.msgbox_do_save;
    
    public static final int msgbox_header_delete = R.string.msgbox_header_delete;

    public static final int msgbox_header_load = R.string.msgbox_header_load;

    public static final int msgbox_header_playlist = R.string.msgbox_header_playlist;

    public static final int msgbox_header_remove_all = R.string.msgbox_header_remove_all;

    public static final int msgbox_header_remove_track = R.string.msgbox_header_remove_track;

    public static final int msgbox_header_remove_tracks = R.string.msgbox_header_remove_tracks;

    public static final int msgbox_header_save = R.string.msgbox_header_save;

    public static final int msgbox_nothing_selected = R.string.msgbox_nothing_selected;

    /**
     * msgbox_rate_us_message and msgbox_rate_us_message2 are independent resources; the trailing 2
     * neither links nor orders them.
     */
    public static final int msgbox_rate_us_message = R.string.msgbox_rate_us_message;

    public static final int msgbox_rate_us_message2 = R.string.msgbox_rate_us_message2;

    public static final int msgbox_rate_us_rate_now = R.string.msgbox_rate_us_rate_now;

    public static final int msgbox_rate_us_remind_me_later = R.string.msgbox_rate_us_remind_me_later;

    public static final int msgbox_rate_us_title = R.string.msgbox_rate_us_title;

    public static final int msgbox_save_eq_preset = R.string.msgbox_save_eq_preset;

    public static final int msgbox_save_eq_preset_desc = R.string.msgbox_save_eq_preset_desc;

    public static final int msgbox_value_not_entered = R.string.msgbox_value_not_entered;

    /**
     * The field keeps the resource's exact spelling, msgboxt_dialog_no, so a search for
     * msgbox_dialog_no finds neither the field nor the resource.
     */
    public static final int msgboxt_dialog_no = R.string.msgboxt_dialog_no;

    public static final int notification_channel_title = R.string.notification_channel_title;
    
    public static final int notification_tap_to_open = R.string.notification_tap_to_open;
    
    public static final int notification_welcome = R.string.notification_welcome;

    public static final int notrack = R.string.notrack;

    /**
     * Text resolved from these page_ ids once and then cached will not follow a later locale
     * change until it is resolved again from the id.
     */
    public static final int page_albums = R.string.page_albums;

    public static final int page_artists = R.string.page_artists;

    public static final int page_folders = R.string.page_folders;

    public static final int page_genres = R.string.page_genres;

    public static final int page_info = R.string.page_info;

    public static final int page_playlist = R.string.page_playlist;

    public static final int page_settings = R.string.page_settings;

    public static final int page_songs = R.string.page_songs;

    public static final int page_volume = R.string.page_volume;
    
    public static final int playlist_saved = R.string.playlist_saved;

    /**
     * Many pref_ entries come as a name plus a _description sibling. The two are separate
     * resources, and nothing here keeps them in step when one is renamed or removed.
     */
    public static final int pref_abc_listing = R.string.pref_abc_listing;

    public static final int pref_abc_listing_description = R.string.pref_abc_listing_description;

    public static final int pref_album_covers = R.string.pref_album_covers;

    public static final int pref_album_covers_description = R.string.pref_album_covers_description;

    /**
     * Same name as PrefIds.pref_appearance, but this is an R.string id, so its type byte differs
     * and it cannot be passed where a preferences xml id is expected. The same holds for
     * pref_notifications, pref_playback and pref_rendering.
     */
    public static final int pref_appearance = R.string.pref_appearance;

    public static final int pref_appearance_description = R.string.pref_appearance_description;

    public static final int pref_auto_pause = R.string.pref_auto_pause;

    public static final int pref_auto_pause_description = R.string.pref_auto_pause_description;

    public static final int pref_auto_play = R.string.pref_auto_play;

    public static final int pref_auto_play_description = R.string.pref_auto_play_description;

    public static final int pref_background_quality = R.string.pref_background_quality;

    public static final int pref_background_quality_description = R.string.pref_background_quality_description;

    public static final int pref_expand_status_bar = R.string.pref_expand_status_bar;

    public static final int pref_expand_status_bar_description = R.string.pref_expand_status_bar_description;

    public static final int pref_hide_navigation_bar = R.string.pref_hide_navigation_bar;

    public static final int pref_hide_navigation_bar_description = R.string.pref_hide_navigation_bar_description;

    public static final int pref_hide_notch_area = R.string.pref_hide_notch_area;

    public static final int pref_hide_notch_area_description = R.string.pref_hide_notch_area_description;

    public static final int pref_hide_status_bar = R.string.pref_hide_status_bar;

    public static final int pref_hide_status_bar_description = R.string.pref_hide_status_bar_description;

    public static final int pref_keep_screen_on = R.string.pref_keep_screen_on;

    public static final int pref_keep_screen_on_description = R.string.pref_keep_screen_on_description;
    
    public static final int pref_notification_controls = R.string.pref_notification_controls;

    public static final int pref_notification_controls_description = R.string.pref_notification_controls_description;

    public static final int pref_notifications = R.string.pref_notifications;

    public static final int pref_notifications_description = R.string.pref_notifications_description;

    public static final int pref_notifications_images = R.string.pref_notifications_images;

    public static final int pref_notifications_images_description = R.string.pref_notifications_images_description;
    
    public static final int pref_notifications_images_message = R.string.pref_notifications_images_message;
    
    public static final int pref_playback = R.string.pref_playback;

    public static final int pref_playback_description = R.string.pref_playback_description;

    public static final int pref_privacy_policy = R.string.pref_privacy_policy;

    public static final int pref_privacy_policy_description = R.string.pref_privacy_policy_description;

    public static final int pref_rendering = R.string.pref_rendering;

    public static final int pref_rendering_description = R.string.pref_rendering_description;

    public static final int pref_reset_to_defaults = R.string.pref_reset_to_defaults;

    public static final int pref_reset_to_defaults_description = R.string.pref_reset_to_defaults_description;

    public static final int pref_reset_to_defaults_done = R.string.pref_reset_to_defaults_done;

    public static final int pref_reset_to_defaults_question = R.string.pref_reset_to_defaults_question;

    /**
     * Different resource type from PrefEntryIds.pref_sleep_timings_entries: this id resolves to a
     * single text, that one to an array. pref_sorting_type and pref_sorting_type_entries differ in
     * the same way.
     */
    public static final int pref_sleep_timings = R.string.pref_sleep_timings;

    public static final int pref_software_version = R.string.pref_software_version;

    public static final int pref_sorting_type = R.string.pref_sorting_type;

    public static final int pref_theme = R.string.pref_theme;

    public static final int pref_theme_description = R.string.pref_theme_description;

    public static final int pref_use_notifications = R.string.pref_use_notifications;

    public static final int pref_use_notifications_description = R.string.pref_use_notifications_description;

    public static final int preset = R.string.preset;

    public static final int presets = R.string.presets;

    /**
     * Each permission message has a plain and a _full variant; they are distinct resources, and
     * the caller picks which to show.
     */
    public static final int read_external_storage_permission_denied = R.string.read_external_storage_permission_denied;

    public static final int read_external_storage_permission_denied_full = R.string.read_external_storage_permission_denied_full;
    
    public static final int record_audio_permission_denied = R.string.record_audio_permission_denied;

    public static final int record_audio_permission_denied_full = R.string.record_audio_permission_denied_full;
    
    public static final int reset_eq = R.string.reset_eq;
    
    public static final int samsung_background_restriction = R.string.samsung_background_restriction;

    public static final int samsung_background_restriction_widget = R.string.samsung_background_restriction_widget;
    
    public static final int search_menu_title = R.string.search_menu_title;

    public static final int search_view_hint = R.string.search_view_hint;

    public static final int selected_items_added = R.string.selected_items_added;
    
    /**
     * sleep_timer_decrease and sleep_timer_fade_out share their stems with the ViewIds lay_ and
     * tgl_ ids, but these are string ids; only the names line up.
     */
    public static final int sleep_timer_decrease = R.string.sleep_timer_decrease;

    public static final int sleep_timer_decrease_description = R.string.sleep_timer_decrease_description;

    public static final int sleep_timer_disabled = R.string.sleep_timer_disabled;

    public static final int sleep_timer_enabled = R.string.sleep_timer_enabled;

    public static final int sleep_timer_fade_out = R.string.sleep_timer_fade_out;
    
    public static final int sleep_timer_fade_out_description = R.string.sleep_timer_fade_out_description;
    
    public static final int sleep_timer_options = R.string.sleep_timer_options;

    public static final int sleep_timer_schedule = R.string.sleep_timer_schedule;

    public static final int sleep_timer_wait_till_end = R.string.sleep_timer_wait_till_end;

    public static final int song = R.string.song;

    public static final int song_added = R.string.song_added;

    public static final int songs = R.string.songs;

    public static final int songs_many = R.string.songs_many;
    
    public static final int sorting = R.string.sorting;
    
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    
    public static final int subway_mode = R.string.subway_mode;

    public static final int untitled_item = R.string.untitled_item;
    
    public static final int vol_is_muted = R.string.vol_is_muted;

    public static final int vol_mute = R.string.vol_mute;
    
    /**
     * Like every field here, this is only a number until resolved. Calling getString on a Context
     * with another configuration yields that configuration's text.
     */
    public static final int widget_enabled_message = R.string.widget_enabled_message;

}
