/*
 * Converts between density-independent pixels and pixels with the system display density, adding
 * 0.5 before truncation.
 */
package mellario.com.digitalclockdomo.timer;

import android.content.res.Resources;

public class DeviceUtil {

    public static float dip2px(float dpValue) {
        final float densityDpi = Resources.getSystem().getDisplayMetrics().density;
        // The value is a float, so the added 0.5 only rounds if the caller casts it to int.
        return (dpValue * densityDpi + 0.5f);
    }

    public static int px2dip(int pxValue) {
        final float densityDpi = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue/densityDpi + 0.5f);
    }
}
