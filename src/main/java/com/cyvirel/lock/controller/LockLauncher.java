/*
 * Lazy singleton. Its launch method stops the lock service, then brings back the activity recorded
 * in LockManager's current config.
 */
package com.cyvirel.lock.controller;

import android.content.Context;
import android.content.Intent;

import com.cyvirel.forcedlockscreen.service.ForcedLockScreenService;
import com.cyvirel.lock.LockManager;

/**
 * 结束锁机：停止锁屏服务（移除悬浮窗），回到发起锁机的页面
 */
public class LockLauncher {
    private static LockLauncher instance;

    public static synchronized LockLauncher getInstance() {
        if (instance == null) {
            instance = new LockLauncher();
        }
        return instance;
    }

    public void launch(Context context) {
        context.stopService(new Intent(context, ForcedLockScreenService.class));
        LockManager.LockConfig config = LockManager.getInstance().getConfig();
        // If no lock was ever started, config is null: only the service is stopped and nothing is
        // launched.
        if (config != null && config.getLockActivityClass() != null) {
            Intent intent = new Intent(context, config.getLockActivityClass());
            // NEW_TASK is required because the context may not be an activity. REORDER_TO_FRONT
            // brings an existing instance of the activity forward instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }
}
