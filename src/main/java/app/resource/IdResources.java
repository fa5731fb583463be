/*
 * Holds int identifiers as public static final constants that other code reads by name. The class
 * has no methods and no other state, so nothing here runs and no call order applies. Each value is
 * a compile-time constant, so javac copies it into every class that reads it, and a changed value
 * reaches a reader only after that reader is recompiled. No two constants share a value, so any of
 * them can serve together as case labels in one switch. Values rise in declaration order, except
 * for the three tgl_ constants at the end.
 */
package app.resource;

/**
 * Auto generated resource identifiers (resources id).
 */
public final class IdResources {

  /**
   * action_bar holds the smallest value, 2131296271. Values then climb by one per line to
   * action_divider at 2131296280 and skip 2131296281. Neighbouring names therefore do not always
   * have neighbouring values, and no id can be derived from another by adding an offset.
   */
  public static final int action_bar = 2131296271; // ID
  public static final int action_bar_activity_content = 2131296272; // ID
  public static final int action_bar_container = 2131296273; // ID
  public static final int action_bar_root = 2131296274; // ID
  public static final int action_bar_spinner = 2131296275; // ID
  public static final int action_bar_subtitle = 2131296276; // ID
  public static final int action_bar_title = 2131296277; // ID
  public static final int action_container = 2131296278; // ID
  public static final int action_context_bar = 2131296279; // ID
  public static final int action_divider = 2131296280; // ID
  public static final int action_image = 2131296282; // ID
  public static final int action_menu_divider = 2131296283; // ID
  public static final int action_menu_presenter = 2131296284; // ID
  public static final int action_mode_bar = 2131296285; // ID
  public static final int action_mode_bar_stub = 2131296286; // ID
  public static final int action_mode_close_button = 2131296287; // ID
  /**
   * 2131296288 and 2131296289 have no name here, so action_text is three above
   * action_mode_close_button at 2131296287.
   */
  public static final int action_text = 2131296290; // ID
  public static final int actions = 2131296291; // ID
  public static final int activity_chooser_view_content = 2131296292; // ID
  public static final int add = 2131296293; // ID
  public static final int alertTitle = 2131296294; // ID
  public static final int arrow_down = 2131296297; // ID
  public static final int arrow_left = 2131296298; // ID
  public static final int arrow_right = 2131296299; // ID
  public static final int arrow_up = 2131296300; // ID
  public static final int async = 2131296301; // ID
  /**
   * The values jump from async at 2131296301 to 2131296305, and the three values between are
   * unnamed.
   */
  public static final int blocking = 2131296305; // ID
  public static final int bottom = 2131296306; // ID
  /**
   * btn_close and btn_del are adjacent at 2131296315 and 2131296316. btn_settings and btn_theme
   * sit 14 higher, at 2131296330 and 2131296331, so the btn_ names do not form one block.
   */
  public static final int btn_close = 2131296315; // ID
  public static final int btn_del = 2131296316; // ID
  public static final int btn_settings = 2131296330; // ID
  public static final int btn_theme = 2131296331; // ID
  public static final int button = 2131296333; // ID
  public static final int buttonPanel = 2131296334; // ID
  public static final int button_separator = 2131296336; // ID
  public static final int cancel_button = 2131296338; // ID
  public static final int checkbox = 2131296343; // ID
  public static final int chronometer = 2131296344; // ID
  public static final int content = 2131296350; // ID
  public static final int contentPanel = 2131296351; // ID
  public static final int custom = 2131296352; // ID
  public static final int customPanel = 2131296353; // ID
  public static final int decor_content_parent = 2131296354; // ID
  public static final int default_activity_button = 2131296355; // ID
  public static final int ed_value = 2131296359; // ID
  public static final int edit_query = 2131296360; // ID
  public static final int end = 2131296361; // ID
  public static final int expand_activities_button = 2131296364; // ID
  public static final int expanded_menu = 2131296365; // ID
  public static final int forever = 2131296374; // ID
  public static final int group_divider = 2131296383; // ID
  public static final int home = 2131296385; // ID
  public static final int horizontal = 2131296387; // ID
  public static final int icon = 2131296388; // ID
  public static final int icon_group = 2131296389; // ID
  public static final int image = 2131296391; // ID
  public static final int image_bass_boost = 2131296393; // ID
  public static final int impression_container = 2131296396; // ID
  public static final int indicator = 2131296397; // ID
  public static final int info = 2131296398; // ID
  public static final int italic = 2131296400; // ID
  public static final int iv_icon = 2131296401; // ID
  public static final int label = 2131296407; // ID
  public static final int label_tracks = 2131296422; // ID
  /**
   * lay_decrease, lay_fade_out and lay_wait each share a suffix with one of the tgl_ constants
   * declared last. The three lay_ values, 2131296425, 2131296427 and 2131296433, differ from all
   * three tgl_ values, so a switch can tell the two kinds apart.
   */
  public static final int lay_decrease = 2131296425; // ID
  public static final int lay_fade_out = 2131296427; // ID
  public static final int lay_wait = 2131296433; // ID
  public static final int left = 2131296436; // ID
  public static final int letter = 2131296437; // ID
  /**
   * line3 takes the very next value, 2131296443, and no line2 constant exists here.
   */
  public static final int line1 = 2131296442; // ID
  public static final int line3 = 2131296443; // ID
  public static final int list = 2131296444; // ID
  public static final int listMode = 2131296445; // ID
  public static final int list_item = 2131296446; // ID
  public static final int message = 2131296449; // ID
  public static final int multiply = 2131296451; // ID
  public static final int negative_button = 2131296453; // ID
  public static final int none = 2131296455; // ID
  public static final int normal = 2131296456; // ID
  public static final int notification_background = 2131296457; // ID
  public static final int notification_main_column = 2131296458; // ID
  public static final int notification_main_column_container = 2131296459; // ID
  public static final int pager = 2131296462; // ID
  public static final int panel = 2131296463; // ID
  public static final int parentPanel = 2131296465; // ID
  public static final int positive_button = 2131296470; // ID
  public static final int privacyPolicyLink = 2131296471; // ID
  public static final int progress_circular = 2131296473; // ID
  public static final int progress_horizontal = 2131296474; // ID
  public static final int radio = 2131296475; // ID
  /**
   * right, right_icon and right_side run from 2131296479 to 2131296481. The following constants
   * continue without a gap through scroller at 2131296488.
   */
  public static final int right = 2131296479; // ID
  public static final int right_icon = 2131296480; // ID
  public static final int right_side = 2131296481; // ID
  public static final int root_layout = 2131296482; // ID
  public static final int screen = 2131296483; // ID
  public static final int scrollIndicatorDown = 2131296484; // ID
  public static final int scrollIndicatorUp = 2131296485; // ID
  /**
   * scrollView and scroll_view differ only in case and an underscore, yet hold different values,
   * 2131296486 and 2131296487. Picking the wrong one selects a different id.
   */
  public static final int scrollView = 2131296486; // ID
  public static final int scroll_view = 2131296487; // ID
  public static final int scroller = 2131296488; // ID
  /**
   * The five searchView_ constants form one unbroken run, 2131296490 to 2131296494. The ten
   * search_ constants after them continue it, from 2131296495 to 2131296504.
   */
  public static final int searchView_btnCancel = 2131296490; // ID
  public static final int searchView_btnHide = 2131296491; // ID
  public static final int searchView_btnSearch = 2131296492; // ID
  public static final int searchView_edCriteria = 2131296493; // ID
  public static final int searchView_waitingView = 2131296494; // ID
  public static final int search_badge = 2131296495; // ID
  public static final int search_bar = 2131296496; // ID
  public static final int search_button = 2131296497; // ID
  public static final int search_close_btn = 2131296498; // ID
  public static final int search_edit_frame = 2131296499; // ID
  public static final int search_go_btn = 2131296500; // ID
  public static final int search_mag_icon = 2131296501; // ID
  public static final int search_plate = 2131296502; // ID
  public static final int search_src_text = 2131296503; // ID
  public static final int search_voice_btn = 2131296504; // ID
  public static final int select_dialog_listview = 2131296507; // ID
  public static final int separator = 2131296508; // ID
  public static final int shortcut = 2131296513; // ID
  public static final int spacer = 2131296518; // ID
  public static final int split_action_bar = 2131296519; // ID
  public static final int src_atop = 2131296523; // ID
  public static final int src_in = 2131296524; // ID
  public static final int src_over = 2131296525; // ID
  public static final int start = 2131296527; // ID
  public static final int submenuarrow = 2131296529; // ID
  public static final int submit_area = 2131296530; // ID
  public static final int tabMode = 2131296531; // ID
  public static final int tag_transition_group = 2131296532; // ID
  public static final int tag_unhandled_key_event_manager = 2131296533; // ID
  public static final int tag_unhandled_key_listeners = 2131296534; // ID
  public static final int text = 2131296535; // ID
  public static final int text2 = 2131296536; // ID
  public static final int textSpacerNoButtons = 2131296537; // ID
  public static final int textSpacerNoTitle = 2131296538; // ID

  public static final int textTitle = 2131296539; // ID
  public static final int text_message = 2131296540; // ID
  /**
   * time jumps to 2131296554 from text_message at 2131296540. Of the values between, only
   * 2131296543, 2131296545 and 2131296553 are used, all by the tgl_ constants declared last.
   */
  public static final int time = 2131296554; // ID
  public static final int title = 2131296555; // ID
  public static final int titleDividerNoCustom = 2131296556; // ID
  public static final int title_template = 2131296557; // ID
  public static final int toast_body = 2131296558; // ID
  public static final int toast_message = 2131296559; // ID
  public static final int top = 2131296560; // ID
  public static final int topPanel = 2131296561; // ID
  public static final int tracks = 2131296562; // ID
  public static final int tv_title = 2131296564; // ID
  /**
   * txtMessagePart3 is the next value, 2131296566, and no txtMessagePart2 constant exists here.
   */
  public static final int txtMessagePart1 = 2131296565; // ID
  public static final int txtMessagePart3 = 2131296566; // ID
  public static final int txtTitle = 2131296567; // ID
  public static final int txt_message = 2131296568; // ID
  public static final int txt_message2 = 2131296569; // ID
  public static final int txt_message_select_style = 2131296570; // ID
  public static final int txt_message_share = 2131296571; // ID
  public static final int txt_message_write_title = 2131296572; // ID
  /**
   * txt_title, at 2131296574, is a separate id from txtTitle (2131296567), textTitle (2131296539),
   * tv_title (2131296564) and title (2131296555), despite the similar names.
   */
  public static final int txt_title = 2131296574; // ID
  public static final int uniform = 2131296575; // ID
  public static final int up = 2131296576; // ID
  public static final int vertical = 2131296578; // ID
  /**
   * wrap_content holds the largest value in the class, 2131296600, which is 22 above vertical at
   * 2131296578.
   */
  public static final int wrap_content = 2131296600; // ID

  /**
   * These three break the ascending order of the source, but their values still follow name order.
   * tgl_decrease is 2131296543, tgl_fade_out 2131296545 and tgl_wait 2131296553, and all three
   * sort between text_message (2131296540) and time (2131296554), exactly where their names sort.
   * A list built in source order therefore does not come out sorted by value.
   */
  public static final int tgl_fade_out = 2131296545; // ID
  public static final int tgl_decrease = 2131296543; // ID
  public static final int tgl_wait = 2131296553; // ID
  
}
