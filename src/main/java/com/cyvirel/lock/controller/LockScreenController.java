/*
 * Static holder of one full-screen overlay window. attach creates ForcedLockScreenView and adds
 * it, detach removes it, and setLockShown switches between visible and touch-blocking or hidden
 * and pass-through. All three share the static WindowManager, view and params, so attach must run
 * first; before it, the other two do nothing.
 */
package com.cyvirel.lock.controller;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.cyvirel.forcedlockscreen.view.ForcedLockScreenView;

/**
 * 把锁屏界面 ForcedLockScreenView 作为全屏悬浮窗加到 WindowManager 上（锁屏服务创建时加上，销毁时移除）
 */
public class LockScreenController {
    private static WindowManager windowManager;
    private static ForcedLockScreenView lockView;
    private static WindowManager.LayoutParams params;

    public static void attach(Service service) {
        // A repeated attach while a view exists is ignored, so at most one overlay is added.
        if (lockView != null) {
            return;
        }
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY is needed from API 26, where apps may no longer use TYPE_PHONE.
        // Both types need the draw-over-other-apps permission, and without it addView fails.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        lockView = new ForcedLockScreenView(service);
        windowManager.addView(lockView, params);
    }

    public static void detach() {
        if (lockView != null) {
            windowManager.removeView(lockView);
            // Clearing the reference lets a later attach build a fresh view.
            lockView = null;
        }
    }

    /**
     * 打开白名单应用时隐藏锁屏（且不再拦截触摸），回到前台时再显示
     */
    public static void setLockShown(boolean shown) {
        // Returns early when the view is already in the requested state, which avoids a needless
        // layout update; for example, setLockShown(true) on a visible view returns at once.
        if (lockView == null || (lockView.getVisibility() == View.VISIBLE) == shown) {
            return;
        }
        int passThrough = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // When hidden, the window stays added but gains NOT_TOUCHABLE and NOT_FOCUSABLE, so
        // touches and keys reach the app below. Showing clears only those two bits and keeps every
        // other flag.
        params.flags = shown ? params.flags & ~passThrough : params.flags | passThrough;
        lockView.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The changed flags take effect only through updateViewLayout; editing params alone
        // changes nothing on screen.
        windowManager.updateViewLayout(lockView, params);
    }
}
