/*
 * Keeps one floating clock overlay in static fields. createFloatWindow builds layout params from
 * the saved prefs, or from screen-based defaults, then creates FloatLedClockView and adds it. The
 * view receives the same params object that was added, plus the screen's short side, so it can
 * resize itself later. create must come first; the remove and visibility methods do nothing while
 * no view exists.
 */
package mellario.com.digitalclockdomo.Floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mellario.linkworldclock.util.SettingsPrefs;

import mellario.com.digitalclockdomo.view.FloatLedClockView;

/**
 * 悬浮时钟窗口管理：把FloatLedClockView加到WindowManager上，位置和大小取自WM_PARAMS_X/Y/W/H
 */
public class FloatWindowManager {
    private static FloatLedClockView mFloatView;
    private static WindowManager mWindowManager;

    /**
     * 创建悬浮时钟（已有则不再创建）
     */
    public static void createFloatWindow(Context context) {
        // Only one clock exists at a time; a second create while one is shown is ignored, even
        // with a different context.
        if (mFloatView != null) {
            return;
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenMinLength = Math.min(screenWidth, screenHeight);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL lets touches outside the clock reach the windows behind it.
        // NOT_FOCUSABLE leaves the keyboard and back key with the app below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // LEFT|TOP makes x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // 没保存过（0）时：宽为屏幕短边的2/3，水平居中；高度由FloatLedClockView按数字/模拟时钟再调整
        params.width = SettingsPrefs.getInt("WM_PARAMS_W");
        if (params.width == 0) {
            // For example, on a 1080x2340 screen the short side is 1080, so width = 1080 * 2 / 3 =
            // 720, and the default height below is 720 / 3 = 240.
            params.width = screenMinLength * 2 / 3;
        }
        params.height = SettingsPrefs.getInt("WM_PARAMS_H");
        if (params.height == 0) {
            params.height = params.width / 3;
        }
        params.x = SettingsPrefs.getInt("WM_PARAMS_X");
        params.y = SettingsPrefs.getInt("WM_PARAMS_Y");
        // A saved position of exactly (0, 0) is treated as no saved position. Continuing the
        // example, x = (1080 - 720) / 2 = 180 and y = 2340 / 4 = 585.
        if (params.x == 0 && params.y == 0) {
            params.x = (screenWidth - params.width) / 2;
            params.y = screenHeight / 4;
        }

        mFloatView = new FloatLedClockView(context);
        mFloatView.setParams(params, screenMinLength);
        mWindowManager.addView(mFloatView, params);
    }

    /**
     * 移除悬浮时钟
     */
    public static void removeFloatWindowManager() {
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
        }
        // The field is cleared even when no WindowManager was set, so the next create starts
        // afresh.
        mFloatView = null;
    }

    public static void setVisibility(boolean visible) {
        if (mFloatView != null) {
            // GONE only hides the view; the window itself stays attached.
            mFloatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
