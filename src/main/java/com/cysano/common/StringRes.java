/*
 * Aliases for string resources in R.string. Each constant is the same resource id and still has to
 * be resolved through a Context or Resources.
 */
package com.cysano.common;

import mellario.com.digitalclockdomo.R;

/**
 * 字符串引用（同 R.string）
 */
public final class StringRes {

    public static final int disagree_info = R.string.disagree_info;
    public static final int prolicy = R.string.prolicy;
    public static final int protocol = R.string.protocol;
    public static final int tips_message = R.string.tips_message;
    public static final int tips_message2 = R.string.tips_message2;
}
