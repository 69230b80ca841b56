/*
 * Re-exports view ids from the generated R.id as constants, so code in this package can name them
 * without referring to R. Each field copies its R value, so removing or renaming an id in a layout
 * breaks compilation here first.
 */
package com.cysano.common;

import mellario.com.digitalclockdomo.R;

/**
 * 控件 id 引用（同 R.id）
 */
public final class IdRes {

    /**
     * Each value is the same int as its R.id counterpart, so comparing a view's id against either
     * one gives the same result.
     */
    public static final int agree = R.id.agree;
    public static final int cancel_button = R.id.cancel_button;
    public static final int checkBox = R.id.checkBox;
    public static final int disagree = R.id.disagree;
    public static final int go_rate_button = R.id.go_rate_button;
    public static final int iv_cancel_prompt = R.id.iv_cancel_prompt;
    public static final int ll_background_feel = R.id.ll_background_feel;
    public static final int ll_notTip = R.id.ll_notTip;
    public static final int message = R.id.message;
    public static final int messageBottom = R.id.messageBottom;
    public static final int messageTextView = R.id.messageTextView;
    public static final int ok_button = R.id.ok_button;
    public static final int permissionMessage = R.id.permissionMessage;
    public static final int permissionName = R.id.permissionName;
    public static final int permissionRv = R.id.permissionRv;
    public static final int tv_content_feel = R.id.tv_content_feel;
    public static final int tv_content_prompt = R.id.tv_content_prompt;
    public static final int tv_negative_feel = R.id.tv_negative_feel;
    public static final int tv_positive_feel = R.id.tv_positive_feel;
}
