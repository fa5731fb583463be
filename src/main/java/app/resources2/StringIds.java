/*
 * Maps each name to a fixed int value as a public static final field, with no methods and no
 * instance state, so other code reaches these numbers only through the field names. Down the
 * declaration list the names run in character order and the values strictly increase, from
 * 2131623936 to 2131624275, in consecutive runs broken by gaps that no field here holds. Most
 * fields get their value in the declaration, but six are blank finals that the static block at the
 * end assigns, each into the slot between its sorted neighbours. Only the fields initialized in
 * place are compile-time constants.
 */
package app.resources2;

/**
 * Being final, the class cannot be subclassed; it declares no constructor, so Java supplies a
 * public no-argument one, though an instance carries nothing because every field is static.
 */
public final class StringIds
{
	/**
	 * The first run is consecutive, so each field from here through
	 * abc_toolbar_collapse_description equals 2131623936 plus its position counted from zero;
	 * abc_capital_off, at position 6, is 2131623942.
	 */
	public static final int abc_action_bar_home_description = 2131623936;
	public static final int abc_action_bar_up_description = 2131623937;
	public static final int abc_action_menu_overflow_description = 2131623938;
	public static final int abc_action_mode_done = 2131623939;
	public static final int abc_activity_chooser_view_see_all = 2131623940;
	public static final int abc_activitychooserview_choose_application = 2131623941;
	public static final int abc_capital_off = 2131623942;
	public static final int abc_capital_on = 2131623943;
	public static final int abc_font_family_body_1_material = 2131623944;
	public static final int abc_font_family_body_2_material = 2131623945;
	public static final int abc_font_family_button_material = 2131623946;
	public static final int abc_font_family_caption_material = 2131623947;
	public static final int abc_font_family_display_1_material = 2131623948;
	public static final int abc_font_family_display_2_material = 2131623949;
	public static final int abc_font_family_display_3_material = 2131623950;
	public static final int abc_font_family_display_4_material = 2131623951;
	public static final int abc_font_family_headline_material = 2131623952;
	public static final int abc_font_family_menu_material = 2131623953;
	public static final int abc_font_family_subhead_material = 2131623954;
	public static final int abc_font_family_title_material = 2131623955;
	public static final int abc_menu_alt_shortcut_label = 2131623956;
	public static final int abc_menu_ctrl_shortcut_label = 2131623957;
	public static final int abc_menu_delete_shortcut_label = 2131623958;
	public static final int abc_menu_enter_shortcut_label = 2131623959;
	public static final int abc_menu_function_shortcut_label = 2131623960;
	public static final int abc_menu_meta_shortcut_label = 2131623961;
	public static final int abc_menu_shift_shortcut_label = 2131623962;
	public static final int abc_menu_space_shortcut_label = 2131623963;
	public static final int abc_menu_sym_shortcut_label = 2131623964;
	public static final int abc_prepend_shortcut_label = 2131623965;
	public static final int abc_search_hint = 2131623966;
	public static final int abc_searchview_description_clear = 2131623967;
	public static final int abc_searchview_description_query = 2131623968;
	public static final int abc_searchview_description_search = 2131623969;
	public static final int abc_searchview_description_submit = 2131623970;
	public static final int abc_searchview_description_voice = 2131623971;
	public static final int abc_shareactionprovider_share_with = 2131623972;
	public static final int abc_shareactionprovider_share_with_application = 2131623973;
	public static final int abc_toolbar_collapse_description = 2131623974;
	/**
	 * The action_ run picks up at 2131623975, one past abc_toolbar_collapse_description, so the
	 * count carries on without a gap across the change of prefix.
	 */
	public static final int action_add_all = 2131623975;
	public static final int action_close = 2131623976;
	public static final int action_exit = 2131623977;
	public static final int action_help = 2131623978;
	public static final int action_list_view = 2131623979;
	public static final int action_move_down = 2131623980;
	public static final int action_move_up = 2131623981;
	public static final int action_next = 2131623982;
	public static final int action_open = 2131623983;
	public static final int action_pause = 2131623984;
	public static final int action_play = 2131623985;
	public static final int action_play_all = 2131623986;
	public static final int action_play_twice = 2131623987;
	public static final int action_previous = 2131623988;
	public static final int action_refresh = 2131623989;
	public static final int action_remove = 2131623990;
	public static final int action_remove_all = 2131623991;
	public static final int action_save = 2131623992;
	public static final int action_selection = 2131623993;
	public static final int action_settings = 2131623994;
	public static final int action_share = 2131623995;
	public static final int action_sleep = 2131623996;
	public static final int action_sort_by = 2131623997;
	public static final int action_stop = 2131623998;
	public static final int action_tile_view = 2131623999;
	public static final int action_zoom_in = 2131624000;
	public static final int action_zoom_out = 2131624001;
	public static final int agreement_agree = 2131624002;
	public static final int agreement_description_link = 2131624003;
	public static final int agreement_description_part1 = 2131624004;
	public static final int agreement_description_part2 = 2131624005;
	public static final int agreement_disagree = 2131624006;
	/**
	 * album_added sorts before albums because '_' (95) precedes 's' (115), which keeps the values
	 * rising with name order: album 2131624007, album_added 2131624008, albums 2131624009.
	 */
	public static final int album = 2131624007;
	public static final int album_added = 2131624008;
	public static final int albums = 2131624009;
	public static final int albums_many = 2131624010;
	/**
	 * Left blank here and given 2131624011 in the static block, between albums_many at 2131624010
	 * and the widget variant at 2131624012. Not being initialized with a constant expression, it
	 * is not a constant variable: it cannot be a switch case label or annotation value, and each
	 * read goes through the field at run time.
	 */
	public static final int android_background_restriction;
	public static final int android_background_restriction_widget = 2131624012;
	public static final int app_name = 2131624013;
	public static final int artist = 2131624014;
	public static final int artist_added = 2131624015;
	public static final int artists = 2131624016;
	public static final int artists_many = 2131624017;
	public static final int auto_pause_message = 2131624018;
	public static final int bass = 2131624019;
	public static final int bassboost_can_be_unavailable = 2131624020;
	/**
	 * Nine values, 2131624021 through 2131624029, are skipped after bassboost_can_be_unavailable;
	 * no field in this class holds any of them.
	 */
	public static final int folder = 2131624030;
	public static final int folder_added = 2131624031;
	public static final int folders = 2131624032;
	public static final int folders_many = 2131624033;
	public static final int genre = 2131624034;
	public static final int genre_added = 2131624035;
	public static final int genres = 2131624036;
	public static final int genres_many = 2131624037;
	/**
	 * hz is 2131624039 while genres_many is 2131624037, so 2131624038 has no field here.
	 */
	public static final int hz = 2131624039;
	/**
	 * Blank final assigned 2131624040 in the static block, just before impression_dialog_details
	 * at 2131624041; impression_dialog_others two lines down gets 2131624042 the same way.
	 */
	public static final int impression_dialog_created_using;
	public static final int impression_dialog_details = 2131624041;
	public static final int impression_dialog_others;
	public static final int impression_dialog_select_style = 2131624043;
	public static final int impression_dialog_share_title = 2131624044;
	public static final int impression_dialog_write_title = 2131624045;
	/**
	 * Both impression_title fields are blank finals given 2131624046 and 2131624047 in the static
	 * block, completing the run that khz continues at 2131624048.
	 */
	public static final int impression_title_playlist;
	public static final int impression_title_track;
	public static final int khz = 2131624048;
	/**
	 * loading restarts at 2131624064 after khz at 2131624048, leaving the fifteen values
	 * 2131624049 through 2131624063 without a field.
	 */
	public static final int loading = 2131624064;
	public static final int media_library_update_done = 2131624065;
	public static final int media_library_update_process = 2131624066;
	public static final int mediastore_scan_completed = 2131624067;
	public static final int msgbox_delete_eq_preset = 2131624068;
	public static final int msgbox_delete_eq_preset_desc = 2131624069;
	public static final int msgbox_dialog_cancel = 2131624070;
	public static final int msgbox_dialog_close = 2131624071;
	public static final int msgbox_dialog_ok = 2131624072;
	public static final int msgbox_dialog_yes = 2131624073;
	public static final int msgbox_do_delete = 2131624074;
	public static final int msgbox_do_remove_all = 2131624075;
	public static final int msgbox_do_remove_track = 2131624076;
	public static final int msgbox_do_remove_tracks = 2131624077;
	public static final int msgbox_do_save = 2131624078;
	public static final int msgbox_header_delete = 2131624079;
	public static final int msgbox_header_load = 2131624080;
	public static final int msgbox_header_playlist = 2131624081;
	public static final int msgbox_header_remove_all = 2131624082;
	public static final int msgbox_header_remove_track = 2131624083;
	public static final int msgbox_header_remove_tracks = 2131624084;
	public static final int msgbox_header_save = 2131624085;
	public static final int msgbox_nothing_selected = 2131624086;
	public static final int msgbox_rate_us_message = 2131624087;
	public static final int msgbox_rate_us_message2 = 2131624088;
	public static final int msgbox_rate_us_rate_now = 2131624089;
	public static final int msgbox_rate_us_remind_me_later = 2131624090;
	public static final int msgbox_rate_us_title = 2131624091;
	public static final int msgbox_save_eq_preset = 2131624092;
	public static final int msgbox_save_eq_preset_desc = 2131624093;
	public static final int msgbox_value_not_entered = 2131624094;
	/**
	 * msgboxt_dialog_no sorts after every msgbox_ name because '_' (95) precedes 't' (116), so it
	 * takes 2131624095, right after msgbox_value_not_entered.
	 */
	public static final int msgboxt_dialog_no = 2131624095;
	public static final int notification_channel_title = 2131624096;
	public static final int notification_tap_to_open = 2131624097;
	public static final int notification_welcome = 2131624098;
	public static final int notrack = 2131624099;
	public static final int page_albums = 2131624100;
	public static final int page_artists = 2131624101;
	public static final int page_folders = 2131624102;
	public static final int page_genres = 2131624103;
	public static final int page_info = 2131624104;
	public static final int page_playlist = 2131624105;
	public static final int page_settings = 2131624106;
	public static final int page_songs = 2131624107;
	/**
	 * page_volume jumps to 2131624110, three past page_songs at 2131624107, so 2131624108 and
	 * 2131624109 are unused here.
	 */
	public static final int page_volume = 2131624110;
	/**
	 * Twenty-seven values, 2131624111 through 2131624137, lie between page_volume and
	 * playlist_saved.
	 */
	public static final int playlist_saved = 2131624138;
	public static final int pref_abc_listing = 2131624139;
	public static final int pref_abc_listing_description = 2131624140;
	public static final int pref_album_covers = 2131624141;
	public static final int pref_album_covers_description = 2131624142;
	/**
	 * The pref_ fields mostly come in name and description pairs one apart, such as 2131624145 and
	 * 2131624146 here, with skipped values between some pairs, like 2131624143 and 2131624144 just
	 * above.
	 */
	public static final int pref_appearance = 2131624145;
	public static final int pref_appearance_description = 2131624146;
	public static final int pref_auto_pause = 2131624147;
	public static final int pref_auto_pause_description = 2131624148;
	public static final int pref_auto_play = 2131624149;
	public static final int pref_auto_play_description = 2131624150;
	public static final int pref_background_quality = 2131624151;
	public static final int pref_background_quality_description = 2131624152;
	public static final int pref_expand_status_bar = 2131624157;
	public static final int pref_expand_status_bar_description = 2131624158;
	public static final int pref_hide_navigation_bar = 2131624159;
	public static final int pref_hide_navigation_bar_description = 2131624160;
	public static final int pref_hide_notch_area = 2131624161;
	public static final int pref_hide_notch_area_description = 2131624162;
	public static final int pref_hide_status_bar = 2131624163;
	public static final int pref_hide_status_bar_description = 2131624164;
	public static final int pref_keep_screen_on = 2131624165;
	public static final int pref_keep_screen_on_description = 2131624166;
	public static final int pref_notification_controls = 2131624169;
	public static final int pref_notification_controls_description = 2131624170;
	public static final int pref_notifications = 2131624171;
	public static final int pref_notifications_description = 2131624172;
	public static final int pref_notifications_images = 2131624173;
	public static final int pref_notifications_images_description = 2131624174;
	public static final int pref_notifications_images_message = 2131624175;
	public static final int pref_playback = 2131624178;
	public static final int pref_playback_description = 2131624179;
	public static final int pref_privacy_policy = 2131624180;
	public static final int pref_privacy_policy_description = 2131624181;
	public static final int pref_rendering = 2131624182;
	public static final int pref_rendering_description = 2131624183;
	public static final int pref_reset_to_defaults = 2131624184;
	public static final int pref_reset_to_defaults_description = 2131624185;
	public static final int pref_reset_to_defaults_done = 2131624186;
	public static final int pref_reset_to_defaults_question = 2131624187;
	/**
	 * pref_sleep_timings at 2131624196 follows pref_reset_to_defaults_question at 2131624187, so
	 * eight values are skipped; smaller gaps follow before pref_software_version and pref_theme.
	 */
	public static final int pref_sleep_timings = 2131624196;
	public static final int pref_software_version = 2131624199;
	public static final int pref_sorting_type = 2131624200;
	public static final int pref_theme = 2131624209;
	public static final int pref_theme_description = 2131624210;
	public static final int pref_use_notifications = 2131624211;
	public static final int pref_use_notifications_description = 2131624212;
	public static final int preset = 2131624215;
	public static final int presets = 2131624216;
	public static final int read_external_storage_permission_denied = 2131624217;
	public static final int read_external_storage_permission_denied_full = 2131624218;
	public static final int record_audio_permission_denied = 2131624219;
	public static final int record_audio_permission_denied_full = 2131624220;
	public static final int reset_eq = 2131624221;
	/**
	 * Blank final given 2131624229 in the static block; reset_eq above is 2131624221, so
	 * 2131624222 through 2131624228 have no field.
	 */
	public static final int samsung_background_restriction;
	public static final int samsung_background_restriction_widget = 2131624230;
	public static final int search_menu_title = 2131624231;
	public static final int search_view_hint = 2131624232;
	public static final int selected_items_added = 2131624233;
	public static final int sleep_timer_decrease = 2131624234;
	public static final int sleep_timer_decrease_description = 2131624235;
	public static final int sleep_timer_disabled = 2131624236;
	public static final int sleep_timer_enabled = 2131624237;
	public static final int sleep_timer_fade_out = 2131624238;
	public static final int sleep_timer_fade_out_description = 2131624239;
	public static final int sleep_timer_options = 2131624240;
	public static final int sleep_timer_schedule = 2131624241;
	public static final int sleep_timer_wait_till_end = 2131624242;
	public static final int song = 2131624243;
	public static final int song_added = 2131624244;
	public static final int songs = 2131624245;
	public static final int songs_many = 2131624246;
	public static final int sorting = 2131624247;
	public static final int status_bar_notification_info_overflow = 2131624248;
	public static final int subway_mode = 2131624249;
	/**
	 * untitled_item at 2131624272 follows subway_mode at 2131624249, skipping twenty-two values.
	 */
	public static final int untitled_item = 2131624272;
	public static final int vol_is_muted = 2131624273;
	public static final int vol_mute = 2131624274;
	/**
	 * widget_enabled_message holds the largest value in the class, 2131624275.
	 */
	public static final int widget_enabled_message = 2131624275;

	/**
	 * Runs once when the class is initialized and gives each of the six blank finals its single
	 * value. Java requires every blank static final to be assigned exactly once here, so dropping
	 * a line or assigning a field twice fails to compile. Reading one of these six from other code
	 * triggers this initialization; reading an in-place constant does not, since its value is
	 * copied into the reading class when that class is compiled.
	 */
	static
	{
		android_background_restriction = 2131624011;
		impression_dialog_created_using = 2131624040;
		impression_dialog_others = 2131624042;
		impression_title_playlist = 2131624046;
		impression_title_track = 2131624047;
		// 2131624229 fills the slot just below samsung_background_restriction_widget at
		// 2131624230.
		samsung_background_restriction = 2131624229;
	}
}
