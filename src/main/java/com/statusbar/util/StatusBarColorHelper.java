/*
 * Colours the status bar either by darkening a colour before passing it to
 * Window.setStatusBarColor, or by letting content draw under the bar. setColor, setDarkColor and
 * the two-argument setStatusBarColor behave identically, all using the default mask.
 * setStatusBarColorNoAlpha passes 0, which keeps the colour unchanged. Window.setStatusBarColor
 * exists only from API 21.
 */
package com.statusbar.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色工具（各页面共用这一个）
 * alpha 是盖在颜色上的黑色遮罩的透明度：0 为原色，255 为全黑
 */
public class StatusBarColorHelper {

    /** 默认遮罩透明度 */
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    public static void setDarkColor(Activity activity, int color) {
        setStatusBarColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    public static void setStatusBarColorNoAlpha(Activity activity, int color) {
        setStatusBarColor(activity, color, 0);
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // The translucent-status flag must be cleared, or the system draws its own scrim and
        // setStatusBarColor has no visible effect. DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
        // paint the bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateStatusColor(color, alpha));
    }

    /**
     * 内容延伸到状态栏下面，状态栏只留一层 alpha 的黑色遮罩（0 为全透明）
     */
    public static void setTranslucent(Activity activity, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // The new bits are ORed into the current flags, so UI flags set earlier are kept.
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the insets
        // steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    private static int calculateStatusColor(int color, int alpha) {
        // The black mask is applied by scaling each channel by 1 - alpha/255, with rounding. For
        // example, alpha 112 gives a factor of about 0.561, so a red of 200 becomes (int)(112.16 +
        // 0.5) = 112.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // Color.rgb returns a fully opaque colour, so any alpha in the input colour is dropped.
        return Color.rgb(red, green, blue);
    }
}
