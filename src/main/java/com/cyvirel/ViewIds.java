/*
 * Named int id constants. Those given a value where declared are compile-time constants, copied
 * into any class that reads them when that class is compiled. The rest are blank finals set once
 * in the static block; they are read from this class at run time and cannot be used as switch case
 * labels or as annotation values.
 */
package com.cyvirel;

public final class ViewIds {
  /**
   * Changing one of these inline values has no effect on already compiled callers until those
   * callers are recompiled too.
   */
  public static final int action_bar = 2131296313;

  public static final int action_bar_activity_content = 2131296314;

  public static final int action_bar_container = 2131296315;

  public static final int action_bar_root = 2131296316;

  public static final int action_bar_spinner = 2131296317;

  public static final int action_bar_subtitle = 2131296318;

  public static final int action_bar_title = 2131296319;

  public static final int action_container = 2131296320;

  public static final int action_context_bar = 2131296321;

  public static final int action_divider = 2131296323;

  public static final int action_image = 2131296324;

  public static final int action_menu_divider = 2131296325;

  public static final int action_menu_presenter = 2131296326;

  public static final int action_mode_bar = 2131296327;

  public static final int action_mode_bar_stub = 2131296328;

  public static final int action_mode_close_button = 2131296329;

  public static final int action_text = 2131296331;

  public static final int actions = 2131296332;

  public static final int activity_chooser_view_content = 2131296333;

  public static final int add = 2131296348;

  /**
   * This is a blank final: the compiler requires exactly one assignment to it in the static block
   * below, and reading it triggers initialisation of this class.
   */
  public static final int alarm_satisfied;

  public static final int alertTitle = 2131296364;

  public static final int async = 2131296384;

  public static final int auto = 2131296385;

  public static final int blocking = 2131296396;

  public static final int bottom = 2131296405;

  public static final int bt_cancel;

  public static final int bt_close;

  public static final int bt_continue;

  public static final int bt_ok;

  public static final int bt_start_timer;

  public static final int bt_white_list;

  public static final int buttonPanel = 2131296441;

  public static final int center = 2131296450;

  public static final int checkbox = 2131296459;

  public static final int chronometer = 2131296462;

  public static final int container = 2131296513;

  public static final int content = 2131296514;

  public static final int contentPanel = 2131296515;

  public static final int coordinator = 2131296519;

  public static final int custom = 2131296556;

  public static final int customPanel = 2131296557;

  public static final int decor_content_parent = 2131296564;

  public static final int default_activity_button = 2131296565;

  public static final int design_bottom_sheet;

  public static final int design_menu_item_action_area = 2131296572;

  public static final int design_menu_item_action_area_stub = 2131296573;

  public static final int design_menu_item_text = 2131296574;

  public static final int design_navigation_view = 2131296575;

  public static final int edit_query = 2131296634;

  public static final int end = 2131296640;

  public static final int et_dialog_settings = 2131296645;

  public static final int et_dialog_settings_new;

  public static final int expand_activities_button = 2131296654;

  public static final int expanded_menu = 2131296655;

  public static final int fill = 2131296675;

  public static final int filled = 2131296678;

  public static final int fixed = 2131296682;

  public static final int forever = 2131296690;

  public static final int ghost_view = 2131296694;

  public static final int gone = 2131296697;

  public static final int group_divider = 2131296700;

  public static final int home = 2131296713;

  public static final int icon = 2131296791;

  public static final int icon_group = 2131296792;

  public static final int image = 2131296798;

  public static final int info = 2131296812;

  public static final int invisible = 2131296815;

  public static final int is_satisfied;

  public static final int isno_satisfied;

  public static final int italic = 2131296821;

  public static final int item_touch_helper_previous_elevation = 2131296824;

  public static final int iv_app_icon;

  public static final int iv_back;

  public static final int iv_bg;

  public static final int iv_complete;

  public static final int iv_dialog_settings_completed = 2131296839;

  public static final int iv_forced_screen_bg;

  public static final int iv_music;

  public static final int iv_settings;

  public static final int iv_window_music_select_completed;

  public static final int labeled = 2131296874;

  public static final int largeLabel = 2131296875;

  public static final int layout;

  public static final int left = 2131296883;

  public static final int line1 = 2131296888;

  public static final int line3 = 2131296889;

  public static final int listMode = 2131296894;

  public static final int list_item = 2131296895;

  public static final int ll_item_layout;

  public static final int ll_zhuanzhu = 2131296926;

  public static final int masked = 2131296950;

  public static final int message = 2131296973;

  public static final int mini = 2131296989;

  public static final int mtrl_child_content_container = 2131297004;

  public static final int mtrl_internal_children_alpha_tag = 2131297005;

  public static final int multiply = 2131297006;

  public static final int music_layout;

  public static final int music_list_view;

  public static final int navigation_header_container = 2131297027;

  public static final int none = 2131297056;

  public static final int normal = 2131297057;

  public static final int notification_background = 2131297058;

  public static final int notification_main_column = 2131297059;

  public static final int notification_main_column_container = 2131297060;

  public static final int number_picker;

  public static final int outline = 2131297073;

  public static final int packed = 2131297077;

  public static final int parallax = 2131297078;

  public static final int parent = 2131297079;

  public static final int parentPanel = 2131297080;

  public static final int parent_matrix = 2131297081;

  public static final int percent = 2131297085;

  public static final int pin = 2131297092;

  public static final int progress_circular = 2131297103;

  public static final int progress_horizontal = 2131297104;

  public static final int radio = 2131297109;

  public static final int right = 2131297140;

  public static final int right_icon = 2131297142;

  public static final int right_side = 2131297144;

  public static final int save_non_transition_alpha = 2131297189;

  public static final int screen = 2131297193;

  public static final int scrollIndicatorDown = 2131297195;

  public static final int scrollIndicatorUp = 2131297196;

  public static final int scrollView = 2131297197;

  public static final int scrollable = 2131297198;

  public static final int search_badge = 2131297199;

  public static final int search_bar = 2131297200;

  public static final int search_button = 2131297201;

  public static final int search_close_btn = 2131297202;

  public static final int search_edit_frame = 2131297203;

  public static final int search_go_btn = 2131297204;

  public static final int search_mag_icon = 2131297205;

  public static final int search_plate = 2131297206;

  public static final int search_src_text = 2131297207;

  public static final int search_voice_btn = 2131297208;

  public static final int select_dialog_listview = 2131297214;

  public static final int selected = 2131297215;

  public static final int sensitivity_num;

  public static final int sensitivity_seekbar;

  public static final int shortcut = 2131297226;

  public static final int simple_circle_progress_view;

  public static final int smallLabel = 2131297247;

  public static final int snackbar_action = 2131297248;

  public static final int snackbar_text = 2131297249;

  public static final int spacer = 2131297253;

  public static final int split_action_bar = 2131297254;

  public static final int spread = 2131297257;

  public static final int spread_inside = 2131297258;

  public static final int src_atop = 2131297259;

  public static final int src_in = 2131297260;

  public static final int src_over = 2131297261;

  public static final int start = 2131297268;

  public static final int stretch = 2131297280;

  public static final int submenuarrow = 2131297283;

  public static final int submit_area = 2131297284;

  public static final int switch_compat;

  public static final int tabMode = 2131297295;

  public static final int tag_transition_group = 2131297308;

  public static final int tag_unhandled_key_event_manager = 2131297309;

  public static final int tag_unhandled_key_listeners = 2131297310;

  public static final int text = 2131297312;

  public static final int text2 = 2131297313;

  public static final int textSpacerNoButtons = 2131297314;

  public static final int textSpacerNoTitle = 2131297315;

  public static final int text_input_password_toggle = 2131297318;

  public static final int textinput_counter = 2131297322;

  public static final int textinput_error = 2131297323;

  public static final int textinput_helper_text = 2131297324;

  public static final int time = 2131297325;

  public static final int time_view;

  public static final int timer_add;

  public static final int timer_jian;

  public static final int title = 2131297336;

  public static final int titleDividerNoCustom = 2131297337;

  public static final int title_template = 2131297341;

  public static final int tl_dialog_settings = 2131297347;

  public static final int top = 2131297356;

  public static final int topPanel = 2131297358;

  public static final int touch_outside = 2131297364;

  public static final int transition_current_scene = 2131297365;

  public static final int transition_layout_save = 2131297366;

  public static final int transition_position = 2131297367;

  public static final int transition_scene_layoutid_cache = 2131297368;

  public static final int transition_transform = 2131297369;

  public static final int tv_app_name;

  public static final int tv_content;

  public static final int tv_date;

  public static final int tv_dialog_settings_duration = 2131297387;

  public static final int tv_duration;

  public static final int tv_item_music_name;

  public static final int tv_lock;

  public static final int tv_lock_span;

  public static final int tv_music_name;

  public static final int tv_time;

  public static final int tv_title;

  public static final int tv_today_minutes;

  public static final int tv_total_days;

  public static final int tv_total_minutes;

  public static final int uniform = 2131297472;

  public static final int unlabeled = 2131297473;

  public static final int up = 2131297474;

  public static final int va_animator;

  public static final int va_dialog_setting = 2131297491;

  public static final int view_animator;

  public static final int view_offset_helper = 2131297546;

  public static final int visible = 2131297577;

  public static final int white_list_grid_view;

  public static final int wrap = 2131297601;

  public static final int wrap_content = 2131297602;

  static {
    // Each blank final declared above must be assigned here exactly once; leaving one out or
    // assigning one twice is a compile error. The order of these assignments does not matter,
    // since none reads another.
    alarm_satisfied = 2131296361;
    bt_cancel = 2131296418;
    bt_close = 2131296419;
    bt_continue = 2131296422;
    bt_ok = 2131296423;
    bt_start_timer = 2131296429;
    bt_white_list = 2131296431;
    design_bottom_sheet = 2131296571;
    et_dialog_settings_new = 2131296646;
    is_satisfied = 2131296817;
    isno_satisfied = 2131296819;
    iv_app_icon = 2131296828;
    iv_back = 2131296829;
    iv_bg = 2131296832;
    iv_complete = 2131296837;
    iv_forced_screen_bg = 2131296844;
    iv_music = 2131296853;
    iv_settings = 2131296860;
    iv_window_music_select_completed = 2131296872;
    layout = 2131296876;
    ll_item_layout = 2131296912;
    music_layout = 2131297007;
    music_list_view = 2131297008;
    number_picker = 2131297061;
    sensitivity_num = 2131297217;
    sensitivity_seekbar = 2131297218;
    simple_circle_progress_view = 2131297232;
    switch_compat = 2131297293;
    time_view = 2131297330;
    timer_add = 2131297334;
    timer_jian = 2131297335;
    tv_app_name = 2131297378;
    tv_content = 2131297381;
    tv_date = 2131297386;
    tv_duration = 2131297389;
    tv_item_music_name = 2131297397;
    tv_lock = 2131297401;
    tv_lock_span = 2131297402;
    tv_music_name = 2131297412;
    tv_time = 2131297438;
    tv_title = 2131297441;
    tv_today_minutes = 2131297442;
    tv_total_days = 2131297447;
    tv_total_minutes = 2131297448;
    va_animator = 2131297490;
    view_animator = 2131297544;
    white_list_grid_view = 2131297597;
  }
}
