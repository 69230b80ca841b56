/*
 * Turns the window's fullscreen flag on or off for an Activity, and reports whether the app's
 * current configuration is portrait.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

import mellario.com.digitalclockdomo.MyApplication;

public class StatusBarUtils {
    /**
     * Sets the fullscreen bit with OR or clears it with AND-NOT, leaving the other window flags as
     * they were, then reapplies the attributes so the window updates.
     */
    public static void setFullScreen(Activity activity,boolean isFullScreen) {
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);

        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        }
    }

    /**
     * True only for ORIENTATION_PORTRAIT; landscape and undefined both give false. It reads the
     * application context's configuration, not any one Activity's.
     */
    public static boolean isShuPing() {
        return MyApplication.getContext().getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT?true:false;
    }
}
