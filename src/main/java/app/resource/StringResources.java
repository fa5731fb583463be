/*
 * Holds int string identifiers as public static final compile-time constants with no methods or
 * state. javac inlines them, so a changed value reaches a reading class only after that class is
 * recompiled. Values rise strictly from 2131623936 to 2131624275 with no duplicates, following the
 * names sorted by character code. That whole range lies above every IdResources value, so a
 * constant from one class never equals one from the other. Gaps occur at several places, so no id
 * can be derived from another by arithmetic.
 */
package app.resource;

/**
 * Auto generated resource identifiers (resources id).
 */
public final class StringResources {

  /**
   * The 39 abc_ constants fill 2131623936 to 2131623974 without a gap, and action_add_all
   * continues at 2131623975.
   */
  public static final int abc_action_bar_home_description = 2131623936; // STRING
  public static final int abc_action_bar_up_description = 2131623937; // STRING
  public static final int abc_action_menu_overflow_description = 2131623938; // STRING
  public static final int abc_action_mode_done = 2131623939; // STRING
  public static final int abc_activity_chooser_view_see_all = 2131623940; // STRING
  public static final int abc_activitychooserview_choose_application = 2131623941; // STRING
  public static final int abc_capital_off = 2131623942; // STRING
  public static final int abc_capital_on = 2131623943; // STRING
  /**
   * The twelve abc_font_family_ constants take consecutive values, 2131623944 to 2131623955.
   */
  public static final int abc_font_family_body_1_material = 2131623944; // STRING
  public static final int abc_font_family_body_2_material = 2131623945; // STRING
  public static final int abc_font_family_button_material = 2131623946; // STRING
  public static final int abc_font_family_caption_material = 2131623947; // STRING
  public static final int abc_font_family_display_1_material = 2131623948; // STRING
  public static final int abc_font_family_display_2_material = 2131623949; // STRING
  public static final int abc_font_family_display_3_material = 2131623950; // STRING
  public static final int abc_font_family_display_4_material = 2131623951; // STRING
  public static final int abc_font_family_headline_material = 2131623952; // STRING
  public static final int abc_font_family_menu_material = 2131623953; // STRING
  public static final int abc_font_family_subhead_material = 2131623954; // STRING
  public static final int abc_font_family_title_material = 2131623955; // STRING
  /**
   * Nine abc_menu_ shortcut labels run from 2131623956 to 2131623964. abc_prepend_shortcut_label
   * follows at 2131623965 because its name sorts after them.
   */
  public static final int abc_menu_alt_shortcut_label = 2131623956; // STRING
  public static final int abc_menu_ctrl_shortcut_label = 2131623957; // STRING
  public static final int abc_menu_delete_shortcut_label = 2131623958; // STRING
  public static final int abc_menu_enter_shortcut_label = 2131623959; // STRING
  public static final int abc_menu_function_shortcut_label = 2131623960; // STRING
  public static final int abc_menu_meta_shortcut_label = 2131623961; // STRING
  public static final int abc_menu_shift_shortcut_label = 2131623962; // STRING
  public static final int abc_menu_space_shortcut_label = 2131623963; // STRING
  public static final int abc_menu_sym_shortcut_label = 2131623964; // STRING
  public static final int abc_prepend_shortcut_label = 2131623965; // STRING
  public static final int abc_search_hint = 2131623966; // STRING
  public static final int abc_searchview_description_clear = 2131623967; // STRING
  public static final int abc_searchview_description_query = 2131623968; // STRING
  public static final int abc_searchview_description_search = 2131623969; // STRING
  public static final int abc_searchview_description_submit = 2131623970; // STRING
  public static final int abc_searchview_description_voice = 2131623971; // STRING
  public static final int abc_shareactionprovider_share_with = 2131623972; // STRING
  public static final int abc_shareactionprovider_share_with_application = 2131623973; // STRING
  public static final int abc_toolbar_collapse_description = 2131623974; // STRING
  /**
   * The 27 action_ constants run unbroken from 2131623975 to 2131624001, in name order.
   */
  public static final int action_add_all = 2131623975; // STRING
  public static final int action_close = 2131623976; // STRING
  public static final int action_exit = 2131623977; // STRING
  public static final int action_help = 2131623978; // STRING
  public static final int action_list_view = 2131623979; // STRING
  public static final int action_move_down = 2131623980; // STRING
  public static final int action_move_up = 2131623981; // STRING
  public static final int action_next = 2131623982; // STRING
  public static final int action_open = 2131623983; // STRING
  public static final int action_pause = 2131623984; // STRING
  public static final int action_play = 2131623985; // STRING
  public static final int action_play_all = 2131623986; // STRING
  public static final int action_play_twice = 2131623987; // STRING
  public static final int action_previous = 2131623988; // STRING
  public static final int action_refresh = 2131623989; // STRING
  public static final int action_remove = 2131623990; // STRING
  public static final int action_remove_all = 2131623991; // STRING
  public static final int action_save = 2131623992; // STRING
  public static final int action_selection = 2131623993; // STRING
  public static final int action_settings = 2131623994; // STRING
  public static final int action_share = 2131623995; // STRING
  public static final int action_sleep = 2131623996; // STRING
  public static final int action_sort_by = 2131623997; // STRING
  public static final int action_stop = 2131623998; // STRING
  public static final int action_tile_view = 2131623999; // STRING
  public static final int action_zoom_in = 2131624000; // STRING
  public static final int action_zoom_out = 2131624001; // STRING
  /**
   * The five agreement_ constants are consecutive, 2131624002 to 2131624006.
   * agreement_description_link sorts before _part1, so it takes the lower value, 2131624003.
   */
  public static final int agreement_agree = 2131624002; // STRING
  public static final int agreement_description_link = 2131624003; // STRING
  public static final int agreement_description_part1 = 2131624004; // STRING
  public static final int agreement_description_part2 = 2131624005; // STRING
  public static final int agreement_disagree = 2131624006; // STRING
  /**
   * album, album_added, albums and albums_many hold four consecutive values, 2131624007 to
   * 2131624010. album_added comes before albums because '_' sorts before 's'. artist, folder,
   * genre and song each repeat this four-name set, for example song at 2131624243 through
   * songs_many at 2131624246.
   */
  public static final int album = 2131624007; // STRING
  public static final int album_added = 2131624008; // STRING
  public static final int albums = 2131624009; // STRING
  public static final int albums_many = 2131624010; // STRING
  /**
   * The plain key and its _widget form are adjacent, 2131624011 and 2131624012. The same
   * plain-then-_widget pairing recurs at 2131624229 and 2131624230.
   */
  public static final int android_background_restriction = 2131624011; // STRING
  public static final int android_background_restriction_widget = 2131624012; // STRING
  public static final int app_name = 2131624013; // STRING
  public static final int artist = 2131624014; // STRING
  public static final int artist_added = 2131624015; // STRING
  public static final int artists = 2131624016; // STRING
  public static final int artists_many = 2131624017; // STRING
  public static final int auto_pause_message = 2131624018; // STRING
  public static final int bass = 2131624019; // STRING
  public static final int bassboost_can_be_unavailable = 2131624020; // STRING

  /**
   * After bassboost_can_be_unavailable at 2131624020, the values jump to 2131624030, leaving nine
   * unnamed values.
   */
  public static final int folder = 2131624030; // STRING
  public static final int folder_added = 2131624031; // STRING
  public static final int folders = 2131624032; // STRING
  public static final int folders_many = 2131624033; // STRING
  public static final int genre = 2131624034; // STRING
  public static final int genre_added = 2131624035; // STRING
  public static final int genres = 2131624036; // STRING
  public static final int genres_many = 2131624037; // STRING
  public static final int hz = 2131624039; // STRING
  /**
   * The eight impression_ constants take 2131624040 to 2131624047 in name order: six
   * impression_dialog_ entries, then the two impression_title_ ones.
   */
  public static final int impression_dialog_created_using = 2131624040; // STRING
  public static final int impression_dialog_details = 2131624041; // STRING
  public static final int impression_dialog_others = 2131624042; // STRING
  public static final int impression_dialog_select_style = 2131624043; // STRING
  public static final int impression_dialog_share_title = 2131624044; // STRING
  public static final int impression_dialog_write_title = 2131624045; // STRING
  public static final int impression_title_playlist = 2131624046; // STRING
  public static final int impression_title_track = 2131624047; // STRING
  public static final int khz = 2131624048; // STRING
  /**
   * loading starts a new block at 2131624064, 16 above khz at 2131624048. The block runs without a
   * gap up to page_songs at 2131624107.
   */
  public static final int loading = 2131624064; // STRING
  public static final int media_library_update_done = 2131624065; // STRING
  public static final int media_library_update_process = 2131624066; // STRING
  public static final int mediastore_scan_completed = 2131624067; // STRING
  /**
   * The 27 msgbox_ constants fill 2131624068 to 2131624094. The two eq_preset keys with _desc
   * partners sit at the start and near the end: 2131624068 and 2131624069, then 2131624092 and
   * 2131624093.
   */
  public static final int msgbox_delete_eq_preset = 2131624068; // STRING
  public static final int msgbox_delete_eq_preset_desc = 2131624069; // STRING
  public static final int msgbox_dialog_cancel = 2131624070; // STRING
  public static final int msgbox_dialog_close = 2131624071; // STRING
  public static final int msgbox_dialog_ok = 2131624072; // STRING
  public static final int msgbox_dialog_yes = 2131624073; // STRING
  public static final int msgbox_do_delete = 2131624074; // STRING
  public static final int msgbox_do_remove_all = 2131624075; // STRING
  public static final int msgbox_do_remove_track = 2131624076; // STRING
  public static final int msgbox_do_remove_tracks = 2131624077; // STRING
  public static final int msgbox_do_save = 2131624078; // STRING
  public static final int msgbox_header_delete = 2131624079; // STRING
  public static final int msgbox_header_load = 2131624080; // STRING
  public static final int msgbox_header_playlist = 2131624081; // STRING
  public static final int msgbox_header_remove_all = 2131624082; // STRING
  public static final int msgbox_header_remove_track = 2131624083; // STRING
  public static final int msgbox_header_remove_tracks = 2131624084; // STRING
  public static final int msgbox_header_save = 2131624085; // STRING
  public static final int msgbox_nothing_selected = 2131624086; // STRING
  public static final int msgbox_rate_us_message = 2131624087; // STRING
  public static final int msgbox_rate_us_message2 = 2131624088; // STRING
  public static final int msgbox_rate_us_rate_now = 2131624089; // STRING
  public static final int msgbox_rate_us_remind_me_later = 2131624090; // STRING
  public static final int msgbox_rate_us_title = 2131624091; // STRING
  public static final int msgbox_save_eq_preset = 2131624092; // STRING
  public static final int msgbox_save_eq_preset_desc = 2131624093; // STRING
  public static final int msgbox_value_not_entered = 2131624094; // STRING
  /**
   * msgboxt_dialog_no takes 2131624095 because its name sorts after every msgbox_ name. That puts
   * it 22 away from msgbox_dialog_yes at 2131624073 rather than beside the other dialog keys.
   */
  public static final int msgboxt_dialog_no = 2131624095; // STRING
  /**
   * The three notification_ keys run from 2131624096 to 2131624098. They are separate from the
   * pref_notification_ and pref_notifications_ keys further down.
   */
  public static final int notification_channel_title = 2131624096; // STRING
  public static final int notification_tap_to_open = 2131624097; // STRING
  public static final int notification_welcome = 2131624098; // STRING
  public static final int notrack = 2131624099; // STRING
  public static final int page_albums = 2131624100; // STRING
  public static final int page_artists = 2131624101; // STRING
  public static final int page_folders = 2131624102; // STRING
  public static final int page_genres = 2131624103; // STRING
  public static final int page_info = 2131624104; // STRING
  public static final int page_playlist = 2131624105; // STRING
  public static final int page_settings = 2131624106; // STRING
  public static final int page_songs = 2131624107; // STRING

  /**
   * page_volume jumps to 2131624110 from page_songs at 2131624107, so nothing here holds
   * 2131624108 or 2131624109.
   */
  public static final int page_volume = 2131624110; // STRING
  /**
   * playlist_saved, at 2131624138, follows the widest gap in the class: 27 unnamed values after
   * page_volume.
   */
  public static final int playlist_saved = 2131624138; // STRING
  /**
   * Most pref_ keys are followed at the next value by a _description key, for example
   * pref_abc_listing at 2131624139 and its description at 2131624140. pref_sleep_timings,
   * pref_software_version and pref_sorting_type have no _description partner.
   */
  public static final int pref_abc_listing = 2131624139; // STRING
  public static final int pref_abc_listing_description = 2131624140; // STRING
  public static final int pref_album_covers = 2131624141; // STRING
  public static final int pref_album_covers_description = 2131624142; // STRING

  public static final int pref_appearance = 2131624145; // STRING
  public static final int pref_appearance_description = 2131624146; // STRING
  public static final int pref_auto_pause = 2131624147; // STRING
  public static final int pref_auto_pause_description = 2131624148; // STRING
  public static final int pref_auto_play = 2131624149; // STRING
  public static final int pref_auto_play_description = 2131624150; // STRING
  public static final int pref_background_quality = 2131624151; // STRING
  public static final int pref_background_quality_description = 2131624152; // STRING

  public static final int pref_expand_status_bar = 2131624157; // STRING
  public static final int pref_expand_status_bar_description = 2131624158; // STRING
  public static final int pref_hide_navigation_bar = 2131624159; // STRING
  public static final int pref_hide_navigation_bar_description = 2131624160; // STRING
  public static final int pref_hide_notch_area = 2131624161; // STRING
  public static final int pref_hide_notch_area_description = 2131624162; // STRING
  public static final int pref_hide_status_bar = 2131624163; // STRING
  public static final int pref_hide_status_bar_description = 2131624164; // STRING
  public static final int pref_keep_screen_on = 2131624165; // STRING
  public static final int pref_keep_screen_on_description = 2131624166; // STRING

  public static final int pref_notification_controls = 2131624169; // STRING
  public static final int pref_notification_controls_description = 2131624170; // STRING
  public static final int pref_notifications = 2131624171; // STRING
  public static final int pref_notifications_description = 2131624172; // STRING
  /**
   * This key has a third member, pref_notifications_images_message at 2131624175, placed after its
   * _description at 2131624174.
   */
  public static final int pref_notifications_images = 2131624173; // STRING
  public static final int pref_notifications_images_description = 2131624174; // STRING
  public static final int pref_notifications_images_message = 2131624175; // STRING
  public static final int pref_playback = 2131624178; // STRING
  public static final int pref_playback_description = 2131624179; // STRING
  public static final int pref_privacy_policy = 2131624180; // STRING
  public static final int pref_privacy_policy_description = 2131624181; // STRING
  public static final int pref_rendering = 2131624182; // STRING
  public static final int pref_rendering_description = 2131624183; // STRING
  /**
   * pref_reset_to_defaults has four keys, 2131624184 to 2131624187: the base, then _description,
   * _done and _question, in name order.
   */
  public static final int pref_reset_to_defaults = 2131624184; // STRING
  public static final int pref_reset_to_defaults_description = 2131624185; // STRING
  public static final int pref_reset_to_defaults_done = 2131624186; // STRING
  public static final int pref_reset_to_defaults_question = 2131624187; // STRING

  /**
   * pref_sleep_timings stands alone at 2131624196. The values 2131624188 to 2131624195 before it,
   * and 2131624197 and 2131624198 after it, are unnamed.
   */
  public static final int pref_sleep_timings = 2131624196; // STRING

  public static final int pref_software_version = 2131624199; // STRING
  public static final int pref_sorting_type = 2131624200; // STRING

  public static final int pref_theme = 2131624209; // STRING
  public static final int pref_theme_description = 2131624210; // STRING
  public static final int pref_use_notifications = 2131624211; // STRING
  public static final int pref_use_notifications_description = 2131624212; // STRING
  public static final int preset = 2131624215; // STRING
  public static final int presets = 2131624216; // STRING
  /**
   * Each permission_denied key has a _full partner at the next value: 2131624217 with 2131624218,
   * and 2131624219 with 2131624220.
   */
  public static final int read_external_storage_permission_denied = 2131624217; // STRING
  public static final int read_external_storage_permission_denied_full = 2131624218; // STRING
  public static final int record_audio_permission_denied = 2131624219; // STRING
  public static final int record_audio_permission_denied_full = 2131624220; // STRING
  public static final int reset_eq = 2131624221; // STRING

  /**
   * The values jump here from reset_eq at 2131624221 to 2131624229, skipping seven.
   */
  public static final int samsung_background_restriction = 2131624229; // STRING
  public static final int samsung_background_restriction_widget = 2131624230; // STRING
  public static final int search_menu_title = 2131624231; // STRING
  public static final int search_view_hint = 2131624232; // STRING
  public static final int selected_items_added = 2131624233; // STRING
  /**
   * The nine sleep_timer_ keys are consecutive, 2131624234 to 2131624242. Only
   * sleep_timer_decrease and sleep_timer_fade_out have _description partners.
   */
  public static final int sleep_timer_decrease = 2131624234; // STRING
  public static final int sleep_timer_decrease_description = 2131624235; // STRING
  public static final int sleep_timer_disabled = 2131624236; // STRING
  public static final int sleep_timer_enabled = 2131624237; // STRING
  public static final int sleep_timer_fade_out = 2131624238; // STRING
  public static final int sleep_timer_fade_out_description = 2131624239; // STRING
  public static final int sleep_timer_options = 2131624240; // STRING
  public static final int sleep_timer_schedule = 2131624241; // STRING
  public static final int sleep_timer_wait_till_end = 2131624242; // STRING
  public static final int song = 2131624243; // STRING
  public static final int song_added = 2131624244; // STRING
  public static final int songs = 2131624245; // STRING
  public static final int songs_many = 2131624246; // STRING
  public static final int sorting = 2131624247; // STRING
  public static final int status_bar_notification_info_overflow = 2131624248; // STRING
  public static final int subway_mode = 2131624249; // STRING

  /**
   * untitled_item jumps to 2131624272 from subway_mode at 2131624249, leaving 22 values unnamed.
   * From here the values run unbroken to the largest, 2131624275 at widget_enabled_message.
   */
  public static final int untitled_item = 2131624272; // STRING
  public static final int vol_is_muted = 2131624273; // STRING
  public static final int vol_mute = 2131624274; // STRING
  public static final int widget_enabled_message = 2131624275; // STRING
  
}
