/*
 * Constant integer view ids, one per name, listed in ASCII name order with values rising
 * alongside, from action0 at 2131296311 to wrap_content at 2131297602. As compile-time constants
 * they can serve as switch labels and are copied into calling code at compile time, so changing a
 * value here requires recompiling every user. The 154 names spread over 1292 integers, so gaps are
 * common, though several runs are consecutive.
 */
package app.viewids;

public final class ViewIds {
   /**
    * action0 and action_bar skip 2131296312, the first of many gaps; a new value placed inside a
    * gap keeps the rising order without renumbering its neighbours.
    */
   public static final int action0 = 2131296311;
   /**
    * action_bar through action_context_bar form a run of nine consecutive values, 2131296313 to
    * 2131296321, so no free integer lies between any two of them.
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
   /**
    * action_divider at 2131296323 resumes after a one-value gap, and action_mode_close_button then
    * skips 2131296330 before action_text.
    */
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
   /**
    * add jumps from 2131296333 to 2131296348, leaving 14 unused values for names that sort between
    * activity_chooser_view_content and add.
    */
   public static final int add = 2131296348;
   public static final int alertTitle = 2131296364;
   public static final int all = 2131296369;
   public static final int always = 2131296372;
   public static final int auto = 2131296385;
   public static final int beginning = 2131296394;
   public static final int bottom = 2131296405;
   public static final int buttonPanel = 2131296441;
   public static final int cancel_action = 2131296445;
   public static final int center = 2131296450;
   public static final int center_horizontal = 2131296453;
   public static final int center_vertical = 2131296454;
   public static final int checkbox = 2131296459;
   public static final int chronometer = 2131296462;
   public static final int clip_horizontal = 2131296474;
   public static final int clip_vertical = 2131296475;
   public static final int collapseActionView = 2131296491;
   public static final int contentPanel = 2131296515;
   public static final int custom = 2131296556;
   public static final int customPanel = 2131296557;
   public static final int decor_content_parent = 2131296564;
   public static final int default_activity_button = 2131296565;
   /**
    * The five design_ ids run from 2131296571 to 2131296575 with no gap.
    */
   public static final int design_bottom_sheet = 2131296571;
   public static final int design_menu_item_action_area = 2131296572;
   public static final int design_menu_item_action_area_stub = 2131296573;
   public static final int design_menu_item_text = 2131296574;
   public static final int design_navigation_view = 2131296575;
   /**
    * disableHome sits at 2131296627, leaving 51 unused values after design_navigation_view.
    */
   public static final int disableHome = 2131296627;
   public static final int edit_query = 2131296634;
   public static final int end = 2131296640;
   public static final int end_padder = 2131296641;
   public static final int enterAlways = 2131296642;
   public static final int enterAlwaysCollapsed = 2131296643;
   public static final int exitUntilCollapsed = 2131296651;
   public static final int expand_activities_button = 2131296654;
   public static final int expanded_menu = 2131296655;
   /**
    * fill, fill_horizontal and fill_vertical are consecutive, 2131296675 to 2131296677, and fixed
    * is five above them.
    */
   public static final int fill = 2131296675;
   public static final int fill_horizontal = 2131296676;
   public static final int fill_vertical = 2131296677;
   public static final int fixed = 2131296682;
   public static final int home = 2131296713;
   public static final int homeAsUp = 2131296714;
   public static final int icon = 2131296791;
   public static final int icon_group = 2131296792;
   public static final int ifRoom = 2131296796;
   public static final int image = 2131296798;
   public static final int info = 2131296812;
   public static final int item_touch_helper_previous_elevation = 2131296824;
   public static final int largeLabel = 2131296875;
   public static final int left = 2131296883;
   public static final int line1 = 2131296888;
   public static final int line3 = 2131296889;
   /**
    * listMode precedes list_item because uppercase M sorts before underscore in ASCII, and their
    * values 2131296894 and 2131296895 follow that order.
    */
   public static final int listMode = 2131296894;
   public static final int list_item = 2131296895;
   public static final int masked = 2131296950;
   public static final int media_actions = 2131296967;
   public static final int middle = 2131296976;
   public static final int mini = 2131296989;
   public static final int multiply = 2131297006;
   public static final int navigation_header_container = 2131297027;
   public static final int never = 2131297029;
   /**
    * none through notification_main_column_container hold five consecutive values, 2131297056 to
    * 2131297060.
    */
   public static final int none = 2131297056;
   public static final int normal = 2131297057;
   public static final int notification_background = 2131297058;
   public static final int notification_main_column = 2131297059;
   public static final int notification_main_column_container = 2131297060;
   public static final int parallax = 2131297078;
   public static final int parentPanel = 2131297080;
   public static final int pin = 2131297092;
   public static final int progress_circular = 2131297103;
   public static final int progress_horizontal = 2131297104;
   public static final int radio = 2131297109;
   public static final int right = 2131297140;
   public static final int right_icon = 2131297142;
   public static final int right_side = 2131297144;
   /**
    * screen through search_voice_btn are sixteen consecutive values, 2131297193 to 2131297208, the
    * longest run in the list; scrollView precedes scrollable because uppercase V sorts before
    * lowercase a.
    */
   public static final int screen = 2131297193;
   public static final int scroll = 2131297194;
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
   public static final int shortcut = 2131297226;
   /**
    * showCustom, showHome and showTitle are consecutive, 2131297227 to 2131297229, with shortcut
    * just below at 2131297226.
    */
   public static final int showCustom = 2131297227;
   public static final int showHome = 2131297228;
   public static final int showTitle = 2131297229;
   public static final int smallLabel = 2131297247;
   public static final int snackbar_action = 2131297248;
   public static final int snackbar_text = 2131297249;
   public static final int snap = 2131297250;
   public static final int spacer = 2131297253;
   public static final int split_action_bar = 2131297254;
   public static final int src_atop = 2131297259;
   public static final int src_in = 2131297260;
   public static final int src_over = 2131297261;
   public static final int start = 2131297268;
   public static final int status_bar_latest_event_content = 2131297274;
   /**
    * status_bar_latest_event_content sorts before the statusbarutil_ names because underscore is
    * lower than b in ASCII; together the three hold 2131297274 to 2131297276.
    */
   public static final int statusbarutil_fake_status_bar_view = 2131297275;
   public static final int statusbarutil_translucent_view = 2131297276;
   public static final int submenuarrow = 2131297283;
   public static final int submit_area = 2131297284;
   public static final int tabMode = 2131297295;
   /**
    * text through textSpacerNoTitle are 2131297312 to 2131297315; text_input_password_toggle comes
    * after them because underscore sorts above uppercase S.
    */
   public static final int text = 2131297312;
   public static final int text2 = 2131297313;
   public static final int textSpacerNoButtons = 2131297314;
   public static final int textSpacerNoTitle = 2131297315;
   public static final int text_input_password_toggle = 2131297318;
   public static final int textinput_counter = 2131297322;
   public static final int textinput_error = 2131297323;
   public static final int time = 2131297325;
   public static final int title = 2131297336;
   public static final int titleDividerNoCustom = 2131297337;
   public static final int title_template = 2131297341;
   public static final int top = 2131297356;
   public static final int topPanel = 2131297358;
   public static final int touch_outside = 2131297364;
   public static final int transition_current_scene = 2131297365;
   public static final int transition_scene_layoutid_cache = 2131297368;
   /**
    * up jumps 106 values past transition_scene_layoutid_cache, from 2131297368 to 2131297474, the
    * widest step between neighbours in the list.
    */
   public static final int up = 2131297474;
   public static final int useLogo = 2131297475;
   public static final int view_offset_helper = 2131297546;
   public static final int visible = 2131297577;
   public static final int withText = 2131297600;
   /**
    * wrap_content holds the largest value, so a name that sorts after it needs a value above
    * 2131297602 to keep the rising order.
    */
   public static final int wrap_content = 2131297602;
}
