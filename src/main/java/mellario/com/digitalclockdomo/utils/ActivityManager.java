/*
 * Holds one process-wide instance whose setter wraps an Activity in a weak reference and whose
 * getter returns it, or null when nothing was set or the Activity has been collected.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

//自定义Activity管理，通过弱引用的方式持有当前Activity的引用。
public class ActivityManager {
    private static ActivityManager activityManager = new ActivityManager();
    //使用弱引用，避免内存泄漏
    private WeakReference<Activity> topActivity;

    private ActivityManager() {

    }

    public static ActivityManager getInstance() {
        return activityManager;
    }

    public Activity getTopActivity() {
        if (topActivity != null)
            return topActivity.get();
        else
            return null;
    }

    public void setTopActivity(Activity activity) {
        //使用弱引用
        topActivity = new WeakReference<Activity>(activity);
    }


}
