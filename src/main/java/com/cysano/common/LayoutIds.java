/*
 * Aliases for layout resources from R.layout, so callers can inflate these layouts by constant
 * without touching R. Each value equals its R.layout counterpart.
 */
package com.cysano.common;

import mellario.com.digitalclockdomo.R;

/**
 * 布局引用（同 R.layout）
 */
public final class LayoutIds {

    public static final int apply_permission_layout = R.layout.apply_permission_layout;
    public static final int permission_item_layout = R.layout.permission_item_layout;
    public static final int privacy_policy_layout = R.layout.privacy_policy_layout;
    public static final int prompt_layout = R.layout.prompt_layout;
    public static final int rate_dialog = R.layout.rate_dialog;
    public static final int user_feel_layout = R.layout.user_feel_layout;
}
