/*
 * Status bar helpers: one reads the platform status_bar_height dimension in pixels and returns 0
 * when that resource is absent; the other makes the status bar translucent so page content extends
 * beneath it.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.Activity;

import com.statusbar.util.StatusBarColorHelper;

/**
 * 说明：沉浸式状态栏
 */
public class ToolbarUtils {

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** 页面延伸到透明的状态栏下面 */
    public static void setStatusBar(Activity activity) {
        StatusBarColorHelper.setTranslucent(activity, 0);
    }
}
