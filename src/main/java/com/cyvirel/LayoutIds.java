/*
 * Aliases for layout resources from this package's R.layout. Each value is the generated id
 * itself, so inflating by either name gives the same layout.
 */
package com.cyvirel;

/**
 * 布局引用（同 R.layout）
 */
public final class LayoutIds {

    public static final int activity_zhuan_zhu = R.layout.activity_zhuan_zhu;
    /**
     * Content view of ZhuanZhuLogActivity; that activity expects tv_today_minutes and
     * tv_total_minutes inside this layout.
     */
    public static final int activity_zhuan_zhu_log = R.layout.activity_zhuan_zhu_log;
    public static final int forced_lock_screen_float_view = R.layout.forced_lock_screen_float_view;
    public static final int item_music_layout = R.layout.item_music_layout;
    public static final int option_music_dialog_view = R.layout.option_music_dialog_view;
    public static final int time_view = R.layout.time_view;
    public static final int times_tips_popup_view = R.layout.times_tips_popup_view;
    public static final int white_list_item_layout = R.layout.white_list_item_layout;
    public static final int white_list_poput_view = R.layout.white_list_poput_view;
}
