/*
 * Opens a background-start settings page for this app by trying a fixed list of known system
 * screens. If none exists, it falls back to the app's system details page. It then records that a
 * page was opened.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统的“自启动管理”页面，让整点报时在后台也能响；
 * 各厂商页面不同，都没有就打开本应用的详情页。打开过一次记下 open_permission = 1。
 */
public class AutoRunUtils {

    /**
     * Package and activity pairs, tried in order; the first one that resolves wins, so the order
     * sets priority.
     */
    private static final String[][] AUTO_START_PAGES = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
    };

    public static void openPermission(Activity activity) {
        Intent intent = null;
        for (String[] page : AUTO_START_PAGES) {
            Intent pageIntent = new Intent().setComponent(new ComponentName(page[0], page[1]));
            // resolveActivity returns null when no installed activity matches, so absent pages are
            // skipped without launching anything.
            if (pageIntent.resolveActivity(activity.getPackageManager()) != null) {
                intent = pageIntent;
                break;
            }
        }
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        // The flag is written only after startActivity returns; if launching throws, the flag
        // stays unset and the error is only printed.
        try {
            activity.startActivity(intent);
            SharePreferenceUtil.putInt("open_permission", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
