/*
 * Eager singleton whose start method asks the user to exempt the app from battery optimisation. It
 * acts only on API 23 and above, and only when the app is not already exempt.
 */
package com.example.keepalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * 保活：请求把应用加入电池优化白名单，息屏后时钟服务不被系统挂起
 */
public class KeepLiveManager {

    private static final KeepLiveManager instance = new KeepLiveManager();

    public static KeepLiveManager getInstance() {
        return instance;
    }

    public void start(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // Checking first keeps the system dialog from opening again on every call once the
        // exemption has been granted.
        if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The request action needs a package: URI naming this app, so the system knows which
            // app to exempt.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}
