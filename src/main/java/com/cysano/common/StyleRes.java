/*
 * Aliases for two style resources from R.style, with the same ids as the originals.
 */
package com.cysano.common;

import mellario.com.digitalclockdomo.R;

/**
 * 样式引用（同 R.style）
 */
public final class StyleRes {

    public static final int Animation_Bottom = R.style.Animation_Bottom;
    public static final int RateDialogTheme = R.style.RateDialogTheme;
}
