/*
 * Converts density-independent pixels to pixels by delegating to ViewSizeUtil.dp2px, with the
 * arguments reordered to match that helper's order.
 */
package com.cysano.common.util;

import android.content.Context;

import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

public class DensityUtil {

    public static int dpToPx(float dpValue, Context context) {
        return ViewSizeUtil.dp2px(context, dpValue);
    }
}
