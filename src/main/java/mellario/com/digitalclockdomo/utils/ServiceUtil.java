/*
 * Reports whether a service whose fully qualified class name matches appears in ActivityManager's
 * running-service list. A null context, a null name, a null or empty list, or any exception all
 * give false.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtil {
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        if (context == null || className == null) {
            return isRunning;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for the list without a cap on its length.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (serviceList == null || serviceList.size() == 0) {
                return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                // The match is exact on the full class name, so a simple class name never matches.
                if (className.equals(serviceList.get(i).service.getClassName()) == true) {
                    isRunning = true;
                    break;
                }
            }
        } catch (java.lang.Exception e) {
            isRunning = false;
        }

        return isRunning;
    }
}
