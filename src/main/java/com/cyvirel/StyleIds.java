/*
 * Aliases for two style resources from R.style, with the same ids as the originals.
 */
package com.cyvirel;

/**
 * 样式引用（同 R.style）
 */
public final class StyleIds {

    public static final int popup_window_animation = R.style.popup_window_animation;
    public static final int white_list_popup_window_animation = R.style.white_list_popup_window_animation;
}
