/*
 * Declares named int constants as public static final fields, with no methods and no instance
 * state. In declaration order the names are sorted by character code and the values strictly
 * increase, from 2131296271 to 2131296600, with gaps. Twenty-one fields are blank finals that the
 * static block at the end assigns, each with a value that fits between its sorted neighbours, and
 * only the fields initialized in place are compile-time constants.
 */
package app.resources2;

/**
 * Final with no declared constructor, so it gets Java's default public one, though an instance
 * holds nothing since every field is static.
 */
public final class ViewIds
{
	/**
	 * Values run 2131296271 through 2131296280 one apart; action_image then takes 2131296282, so
	 * 2131296281 has no field in this class.
	 */
	public static final int action_bar = 2131296271;
	public static final int action_bar_activity_content = 2131296272;
	public static final int action_bar_container = 2131296273;
	public static final int action_bar_root = 2131296274;
	public static final int action_bar_spinner = 2131296275;
	public static final int action_bar_subtitle = 2131296276;
	public static final int action_bar_title = 2131296277;
	public static final int action_container = 2131296278;
	public static final int action_context_bar = 2131296279;
	public static final int action_divider = 2131296280;
	public static final int action_image = 2131296282;
	public static final int action_menu_divider = 2131296283;
	public static final int action_menu_presenter = 2131296284;
	public static final int action_mode_bar = 2131296285;
	public static final int action_mode_bar_stub = 2131296286;
	public static final int action_mode_close_button = 2131296287;
	public static final int action_text = 2131296290;
	public static final int actions = 2131296291;
	public static final int activity_chooser_view_content = 2131296292;
	public static final int add = 2131296293;
	public static final int alertTitle = 2131296294;
	/**
	 * The four arrow_ fields are blank finals; the static block assigns 2131296297 through
	 * 2131296300, after alertTitle at 2131296294 and just before async at 2131296301. As
	 * non-constant fields they are read at run time and cannot be switch case labels.
	 */
	public static final int arrow_down;
	public static final int arrow_left;
	public static final int arrow_right;
	public static final int arrow_up;
	public static final int async = 2131296301;
	public static final int blocking = 2131296305;
	public static final int bottom = 2131296306;
	/**
	 * btn_close, btn_settings and button also get their values in the static block (2131296315,
	 * 2131296330, 2131296333), all below buttonPanel at 2131296334.
	 */
	public static final int btn_close;
	public static final int btn_settings;
	public static final int button;
	public static final int buttonPanel = 2131296334;
	public static final int checkbox = 2131296343;
	public static final int chronometer = 2131296344;
	public static final int content = 2131296350;
	public static final int contentPanel = 2131296351;
	public static final int custom = 2131296352;
	public static final int customPanel = 2131296353;
	public static final int decor_content_parent = 2131296354;
	public static final int default_activity_button = 2131296355;
	public static final int edit_query = 2131296360;
	public static final int end = 2131296361;
	public static final int expand_activities_button = 2131296364;
	public static final int expanded_menu = 2131296365;
	public static final int forever = 2131296374;
	public static final int group_divider = 2131296383;
	public static final int home = 2131296385;
	public static final int horizontal = 2131296387;
	public static final int icon = 2131296388;
	public static final int icon_group = 2131296389;
	public static final int image = 2131296391;
	public static final int impression_container;
	public static final int info = 2131296398;
	public static final int italic = 2131296400;
	public static final int iv_icon;
	public static final int left = 2131296436;
	public static final int letter = 2131296437;
	public static final int line1 = 2131296442;
	public static final int line3 = 2131296443;
	/**
	 * listMode precedes list_item because capital 'M' (77) sorts before '_' (95), and the values
	 * 2131296445 and 2131296446 follow that order.
	 */
	public static final int listMode = 2131296445;
	public static final int list_item = 2131296446;
	public static final int message = 2131296449;
	public static final int multiply = 2131296451;
	public static final int none = 2131296455;
	public static final int normal = 2131296456;
	public static final int notification_background = 2131296457;
	public static final int notification_main_column = 2131296458;
	public static final int notification_main_column_container = 2131296459;
	public static final int panel;
	public static final int parentPanel = 2131296465;
	public static final int progress_circular = 2131296473;
	public static final int progress_horizontal = 2131296474;
	public static final int radio = 2131296475;
	public static final int right = 2131296479;
	public static final int right_icon = 2131296480;
	public static final int right_side = 2131296481;
	public static final int screen = 2131296483;
	public static final int scrollIndicatorDown = 2131296484;
	public static final int scrollIndicatorUp = 2131296485;
	public static final int scrollView = 2131296486;
	public static final int scroller = 2131296488;
	/**
	 * The five searchView_ blank finals take 2131296490 through 2131296494 from the static block,
	 * between scroller at 2131296488 and search_badge at 2131296495; 'V' sorts before '_', so they
	 * precede every search_ name.
	 */
	public static final int searchView_btnCancel;
	public static final int searchView_btnHide;
	public static final int searchView_btnSearch;
	public static final int searchView_edCriteria;
	public static final int searchView_waitingView;
	public static final int search_badge = 2131296495;
	public static final int search_bar = 2131296496;
	public static final int search_button = 2131296497;
	public static final int search_close_btn = 2131296498;
	public static final int search_edit_frame = 2131296499;
	public static final int search_go_btn = 2131296500;
	public static final int search_mag_icon = 2131296501;
	public static final int search_plate = 2131296502;
	public static final int search_src_text = 2131296503;
	public static final int search_voice_btn = 2131296504;
	public static final int select_dialog_listview = 2131296507;
	public static final int separator;
	public static final int shortcut = 2131296513;
	public static final int spacer = 2131296518;
	public static final int split_action_bar = 2131296519;
	public static final int src_atop = 2131296523;
	public static final int src_in = 2131296524;
	public static final int src_over = 2131296525;
	public static final int start = 2131296527;
	public static final int submenuarrow = 2131296529;
	public static final int submit_area = 2131296530;
	public static final int tabMode = 2131296531;
	public static final int tag_transition_group = 2131296532;
	public static final int tag_unhandled_key_event_manager = 2131296533;
	public static final int tag_unhandled_key_listeners = 2131296534;
	public static final int text = 2131296535;
	public static final int text2 = 2131296536;
	public static final int textSpacerNoButtons = 2131296537;
	public static final int textSpacerNoTitle = 2131296538;
	/**
	 * textTitle and text_message are assigned 2131296539 and 2131296540 in the static block,
	 * directly after textSpacerNoTitle at 2131296538.
	 */
	public static final int textTitle;
	public static final int text_message;
	public static final int time = 2131296554;
	public static final int title = 2131296555;
	public static final int titleDividerNoCustom = 2131296556;
	public static final int title_template = 2131296557;
	public static final int toast_body = 2131296558;
	public static final int toast_message;
	public static final int top = 2131296560;
	public static final int topPanel = 2131296561;
	/**
	 * tracks (2131296562) and tv_title (2131296564) are blank finals assigned in the static block,
	 * both between topPanel at 2131296561 and uniform at 2131296575.
	 */
	public static final int tracks;
	public static final int tv_title;
	public static final int uniform = 2131296575;
	public static final int up = 2131296576;
	public static final int vertical = 2131296578;
	/**
	 * wrap_content holds the largest value in the class, 2131296600.
	 */
	public static final int wrap_content = 2131296600;

	/**
	 * Assigns all twenty-one blank finals declared above, once each, when the class is
	 * initialized; a missing or repeated assignment is a compile error. Reading any of them from
	 * other code makes this block run first.
	 */
	static
	{
		arrow_down = 2131296297;
		arrow_left = 2131296298;
		arrow_right = 2131296299;
		arrow_up = 2131296300;
		btn_close = 2131296315;
		btn_settings = 2131296330;
		button = 2131296333;
		impression_container = 2131296396;
		iv_icon = 2131296401;
		panel = 2131296463;
		searchView_btnCancel = 2131296490;
		searchView_btnHide = 2131296491;
		searchView_btnSearch = 2131296492;
		searchView_edCriteria = 2131296493;
		searchView_waitingView = 2131296494;
		separator = 2131296508;
		textTitle = 2131296539;
		text_message = 2131296540;
		// 2131296559 sits between toast_body at 2131296558 and top at 2131296560.
		toast_message = 2131296559;
		tracks = 2131296562;
		tv_title = 2131296564;
	}
}
