/*
 * Provides a permission check, a detector for runs of rapid taps, and checks of whether the app's
 * own process is alive or in the foreground through the system ActivityManager. The tap detector
 * keeps its state in two static fields shared by every caller, so taps from different views count
 * toward one sequence. The foreground check reads the top task through getTopActivityName.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

public class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * mLastClickTime is the uptime of the previous continuousClick call; mSecretNumber counts the
     * quick taps that followed the last slow one.
     */
    private static long mLastClickTime = 0;
    private static int mSecretNumber = 0;

    /**
     * 权限检测 android 6.0以上动态申请权限
     */
    public static boolean checkPermission(final Context context, final String permission) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reflection calls Context.checkSelfPermission; any Throwable, such as a missing
            // method, yields false. Below API 23 the PackageManager check is used instead.
            try {
                Class<?> context_clazz = Class.forName("android.content.Context");
                Method method = context_clazz.getMethod("checkSelfPermission", String.class);
                int result = (int) method.invoke(context, permission);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } catch (Throwable e) {
                return false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 频繁点击事件 间隔按键时间间隔 (毫秒)
     */
    private static final long MIN_CLICK_INTERVAL = 600;

    /**
     * 当在一段时间内，点击了次数达到临界值 执行设定好的 ContinuousClickLinster
     * 可能的方法位置是click 或 clickEnd
     *
     * @param linster
     */
    public static void continuousClick(int count, ContinuousClickLinster linster) {
        // Uptime does not move when the wall clock is changed, so the intervals between taps stay
        // consistent.
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mLastClickTime;
        mLastClickTime = currentTime;
        //判断是否是快速点击
        if (elapsedTime < MIN_CLICK_INTERVAL) {
            //最后一次点击
            if (count - 1 == ++mSecretNumber) {
                if (linster != null) {
                    try {
                        linster.clickEnd();
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                }
            }
        } else {//非快速点击
            mSecretNumber = 0;
            if (linster != null) {
                try {
                    linster.click(0);
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 频繁点击事件 回调
     */
    public interface ContinuousClickLinster {
        void clickEnd();

        void click(int clickTime);
    }

    /**
     * 获取应用包名
     *
     * @param context
     * @return
     */
    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取栈顶 activity
     *
     * @param context
     * @return
     */
    private static String getTopActivityName(Context context) {
        // Returns the class name of the top activity in the most recent task, or null when the
        // service or the task list is unavailable.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                return runningTaskInfos.get(0).topActivity.getClassName();
            }
        }
        return null;
    }

    /**
     * app是否存活
     *
     * @param context
     * @return
     */
    public static boolean isAppAlive(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processes.size(); i++) {
            // Process names must match the package exactly, so a secondary process named with a
            // ":suffix" does not count.
            if (processes.get(i).processName.equals("mellario.com.digitalclockdomo")) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", "mellario.com.digitalclockdomo"));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", "mellario.com.digitalclockdomo"));
        return false;
    }

    /**
     * 程序是否在前台运行
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        String topActivityClassName = getTopActivityName(context);
        Log.d("TAG", "packageName=mellario.com.digitalclockdomo," + "topActivityClassName=" + topActivityClassName);
        // Any activity class whose name starts with the package prefix counts as foreground; a
        // null name counts as background.
        if (topActivityClassName != null && topActivityClassName.startsWith("mellario.com.digitalclockdomo")) {
            Log.d("TAG", "---> isRunningForeGround");
            return true;
        } else {
            Log.d("TAG", "---> isRunningBackGround");
            return false;
        }
    }
}
