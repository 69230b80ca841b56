/*
 * Process-wide singleton that holds the pending lock request and the active lock. setLockRequest
 * must come before startLock, which otherwise returns without doing anything. startLock turns the
 * request into a LockConfig stamped with the current time and starts ForcedLockScreenService in
 * the foreground. LockLauncher later reads getConfig() to find the activity to return to, and
 * showLock and hideLock only toggle the overlay through LockScreenController.
 */
package com.cyvirel.lock;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.cyvirel.forcedlockscreen.service.ForcedLockScreenService;
import com.cyvirel.lock.controller.LockScreenController;

/**
 * 锁机管理：保存锁机请求，开始锁机时记下开始时间并启动锁屏服务，锁屏界面的显示/隐藏
 */
public class LockManager {
    private static LockManager instance;

    private LockRequest lockRequest;
    private LockConfig config;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public void setLockRequest(LockRequest lockRequest) {
        this.lockRequest = lockRequest;
    }

    public LockConfig getConfig() {
        return config;
    }

    /**
     * 从现在开始锁机 duration 毫秒，锁屏服务负责悬浮窗与每秒的时间事件
     */
    public void startLock(Activity activity) {
        if (lockRequest == null) {
            return;
        }
        // Each call replaces the previous config, so starting again restarts the timing from now;
        // the request itself is kept and can be reused. The start time and duration together fix
        // the lock window; for example, a duration of 1,500,000 ms ends 25 minutes after
        // startTime.
        config = new LockConfig(lockRequest.lockActivityClass, System.currentTimeMillis(), lockRequest.duration);
        // On API 26 and above, a service started this way must call startForeground soon after
        // starting, or the system stops it. On older releases ContextCompat falls back to a plain
        // startService.
        ContextCompat.startForegroundService(activity, new Intent(activity, ForcedLockScreenService.class));
    }

    /**
     * Has no effect when no lock view is attached or when the view is already visible.
     */
    public void showLock() {
        LockScreenController.setLockShown(true);
    }

    public void hideLock() {
        LockScreenController.setLockShown(false);
    }

    /**
     * 锁机请求：锁机结束后回到的页面与锁机时长（毫秒）
     */
    public static class LockRequest {
        final Class<? extends Activity> lockActivityClass;
        final long duration;

        public LockRequest(Class<? extends Activity> lockActivityClass, long duration) {
            this.lockActivityClass = lockActivityClass;
            this.duration = duration;
        }
    }

    /**
     * 正在进行的锁机
     */
    public static class LockConfig {
        private final Class<? extends Activity> lockActivityClass;
        private final long startTime;
        private final long duration;

        LockConfig(Class<? extends Activity> lockActivityClass, long startTime, long duration) {
            this.lockActivityClass = lockActivityClass;
            this.startTime = startTime;
            this.duration = duration;
        }

        public Class<? extends Activity> getLockActivityClass() {
            return lockActivityClass;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getDuration() {
            return duration;
        }
    }
}
