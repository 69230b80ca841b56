/*
 * Aliases for drawable resources in this package's R.drawable. Each constant equals its R value
 * and can be passed anywhere a drawable resource id is expected.
 */
package com.cyvirel;

/**
 * 图片资源引用（同 R.drawable）
 */
public final class DrawableIds {

    public static final int bg_default = R.drawable.bg_default;
    public static final int bg_option_settings_window = R.drawable.bg_option_settings_window;
    public static final int bg_white_list_window = R.drawable.bg_white_list_window;
    public static final int ic_selected_bg = R.drawable.ic_selected_bg;
}
