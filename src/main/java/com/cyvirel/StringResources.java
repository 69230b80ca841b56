/*
 * Gathers string resource ids under one class. Each public static final int holds the same value
 * as the R.string field of the same name, so StringResources.x works wherever an R.string id is
 * expected. The fields carry ids, not text: turning one into a string needs a Context or
 * Resources, and the text then comes from the locale resource folder that matches the device. The
 * first group covers the app's own strings, the group marked for the support package repeats
 * library resource names, and the last lines add the app name and further library strings.
 */
package com.cyvirel;

/**
 * 资源文件引用
 */
public final class StringResources {

    //本地的
    public static final int begin_to_focus = R.string.begin_to_focus;
    /**
     * Each alias is read from the generated R class, so it equals the id of the current build. An
     * id saved from an earlier build is not guaranteed to match.
     */
    public static final int will_start_locking = R.string.will_start_locking;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int time_lock = R.string.time_lock;
    public static final int minutes = R.string.minutes;
    public static final int no_float_window_permission_prompt = R.string.no_float_window_permission_prompt;
    public static final int go_set_float_window = R.string.go_set_float_window;



    /**
     * This block runs from zhuan_a to zhuan_q, each mapping one to one onto the R.string entry
     * with the identical name. Adding a field here needs the matching string in the resources, or
     * the build fails because R.string lacks that field.
     */
    public static final int zhuan_a = R.string.zhuan_a;
    public static final int zhuan_b = R.string.zhuan_b;
    public static final int zhuan_c = R.string.zhuan_c;
    public static final int zhuan_d = R.string.zhuan_d;
    public static final int zhuan_e = R.string.zhuan_e;
    public static final int zhuan_f = R.string.zhuan_f;
    public static final int zhuan_g = R.string.zhuan_g;
    public static final int zhuan_h = R.string.zhuan_h;
    public static final int zhuan_i = R.string.zhuan_i;
    public static final int zhuan_j = R.string.zhuan_j;
    public static final int zhuan_k = R.string.zhuan_k;
    public static final int zhuan_l = R.string.zhuan_l;

    public static final int zhuan_m = R.string.zhuan_m;
    public static final int zhuan_n = R.string.zhuan_n;
    public static final int zhuan_o = R.string.zhuan_o;
    public static final int zhuan_p = R.string.zhuan_p;
    public static final int zhuan_q = R.string.zhuan_q;



    /**
     * These fields are named after their text but still hold ids, so concatenating one with a
     * String prints the number, not the text.
     */
    public static final int float_window = R.string.float_window;
    public static final int tip = R.string.tip;
    public static final int please_manually = R.string.please_manually;
    public static final int want_to_continue =R.string.want_to_continue;
    public static final int skip =R.string.skip;
    /**
     * The zhuan_ series continues here with zhuan_u to zhuan_z, mapped the same way as the block
     * above.
     */
    public static final int zhuan_u = R.string.zhuan_u;
    public static final int zhuan_v = R.string.zhuan_v;
    public static final int zhuan_w = R.string.zhuan_w;
    public static final int zhuan_x = R.string.zhuan_x;
    public static final int zhuan_y = R.string.zhuan_y;
    public static final int zhuan_z = R.string.zhuan_z;


    /**
     * Two-letter suffixes follow, zhuan_aa to zhuan_ah and then zhuan_aj, each mirroring the
     * R.string field of its own name.
     */
    public static final int zhuan_aa = R.string.zhuan_aa;
    public static final int zhuan_ab = R.string.zhuan_ab;
    public static final int zhuan_ac = R.string.zhuan_ac;
    public static final int zhuan_ad = R.string.zhuan_ad;
    public static final int zhuan_ae = R.string.zhuan_ae;
    public static final int zhuan_af = R.string.zhuan_af;
    public static final int zhuan_ag = R.string.zhuan_ag;
    public static final int zhuan_ah = R.string.zhuan_ah;
    public static final int zhuan_aj = R.string.zhuan_aj;

    /**
     * determine_the_exit, cancel and ok are plain ids and can be passed directly to
     * AlertDialog.Builder methods that take a resource id, such as setPositiveButton.
     */
    public static final int determine_the_exit = R.string.determine_the_exit;

    public static final int cancel = R.string.cancel;
    public static final int ok = R.string.ok;
    public static final int time_to_complete = R.string.time_to_complete;
    public static final int not_music_playing = R.string.not_music_playing;





    //abc_ support 包
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;//第1个
    /**
     * Library ids are reached through the app's R class, which includes resources merged from
     * dependencies. If a dependency is removed, these lines stop compiling.
     */
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;//第2个
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;//第3个
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;//第4个
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;//第5个
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;//第6个
    public static final int abc_capital_off = R.string.abc_capital_off;//第7个
    public static final int abc_capital_on = R.string.abc_capital_on;//第8个
    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;//第9个
    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;//第10个
    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;//第11个
    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;//第12个
    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;//第13个
    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;//第14个
    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;//第15个
    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;//第16个
    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;//第17个
    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;//第18个
    /**
     * Like every library id here, this resolves to the app's own string if the app defines one
     * with the same name, because app resources override library ones when they are merged.
     */
    public static final int abc_search_hint = R.string.abc_search_hint;//第19个
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;//第20个
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;//第21个
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;//第22个
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;//第23个
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;//第24个
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;//第25个
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;//第26个
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;//第27个
    /**
     * app_name starts an unnumbered run that still follows the same mapping: one field per
     * R.string entry, with the same name.
     */
    public static final int app_name = R.string.app_name;
    public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
    public static final int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
    public static final int character_counter_content_description = R.string.character_counter_content_description;
    public static final int character_counter_pattern = R.string.character_counter_pattern;
    public static final int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;
    public static final int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;
    public static final int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;
    public static final int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;
    public static final int password_toggle_content_description = R.string.password_toggle_content_description;
    public static final int path_password_eye = R.string.path_password_eye;
    public static final int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
    public static final int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
    public static final int path_password_strike_through = R.string.path_password_strike_through;
    /**
     * search_menu_title ends the list. A new alias goes before the closing brace and copies the
     * R.string field that has the same name.
     */
    public static final int search_menu_title = R.string.search_menu_title;



}
