/*
 * Delegates entirely to ViewSizeUtil.screenWidth, so that helper's units and rules apply.
 */
package com.cysano.common.util;

import android.content.Context;

import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return ViewSizeUtil.screenWidth(context);
    }
}
