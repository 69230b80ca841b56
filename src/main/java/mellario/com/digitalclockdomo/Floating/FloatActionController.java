/*
 * Keeps one process-wide controller that forwards show, hide, guide and count calls to a single
 * registered FloatCallBack, and starts or stops FloatClockService based on stored preference
 * flags. The FLOATWINDOW_IS_ALIVE preference is the shared state: the start methods set it to true
 * before starting the service, and stopMonkServer clears it after stopping the service and
 * removing the window. Calls made before a callback is registered do nothing.
 */
package mellario.com.digitalclockdomo.Floating;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.service.FloatClockService;
import mellario.com.digitalclockdomo.utils.AppUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/**
 * 手机悬浮控制器
 */

public class FloatActionController {
    private static final String TAG = "FloatActionController";
    /**
     * Holds only one callback; each registerCallLittleMonk call replaces the previous one.
     */
    private FloatCallBack mFloatCallBack;

    private FloatActionController() {
    }

    public static FloatActionController getInstance() {
        return LittleMonkProviderHolder.sInstance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * builds the single instance exactly once, even across threads.
     */
    private static class LittleMonkProviderHolder {
        private static final FloatActionController sInstance = new FloatActionController();
    }

    /**
     * 回调类提供可执行方法
     */
    public void registerCallLittleMonk(FloatCallBack floatCallBack) {
        mFloatCallBack = floatCallBack;
    }

    /**
     * 引导页
     */
    public void callGuide(int step) {
        // Each forwarding method returns silently when no callback is registered yet, so early
        // calls are lost rather than queued.
        if (null == mFloatCallBack) {
            return;
        }
        mFloatCallBack.guideUser(step);
    }

    public void addObtainNumer() {
        if (null == mFloatCallBack) {
            return;
        }
        mFloatCallBack.addObtainNumer();
    }

    public void setObtainNumber(int number) {
        if (null == mFloatCallBack) {
            return;
        }
        mFloatCallBack.setObtainNumber(number);
    }

    public void show() {
        if (null == mFloatCallBack) {
            return;
        }
        mFloatCallBack.show();
    }

    public void hide() {
        if (null == mFloatCallBack) {
            return;
        }
        mFloatCallBack.hide();
    }

    public void startMonkServer(Context context){
        if(context==null){
            return;
        }
        boolean isopen = SharePreferenceUtil.getBoolean ("OPEN_FLOAT_WINDOW");
        boolean isRunningForeground=AppUtil.isRunningForeground(context);
        // 判断Service活着没
        if(!SharePreferenceUtil.getBoolean(Constants.FLOATWINDOW_IS_ALIVE)){
            if (isopen && !isRunningForeground) {
                SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE,true);
                // From API 26 on, startForegroundService is used for this start; below 26, plain
                // startService is used.
                if (Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT < 26) {
                    context.startService(new Intent(context, FloatClockService.class));
                } else {
                    context.startForegroundService(new Intent(context, FloatClockService.class));
                }
            }else{
                SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE,false);
            }
        }
        // Handles a one-shot request from the home button. Both branches reset that flag, so the
        // request is used at most once. If the first block has just started the service, the alive
        // flag is true and only the reset happens.
        if (!SharePreferenceUtil.getBoolean(Constants.FLOATWINDOW_IS_ALIVE) && SharePreferenceUtil.getBoolean("openfloatWindowFromhomeButtom")) {// 判断sevice存在不存在
            SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, true);
            SharePreferenceUtil.putBoolean("openfloatWindowFromhomeButtom", false);
            // 不存在 就启动
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(new Intent(context, FloatClockService.class));
            } else {
                context.startService(new Intent(context, FloatClockService.class));
            }
        }else{
            SharePreferenceUtil.putBoolean("openfloatWindowFromhomeButtom", false);
        }
    }

    public void startFloatServer(Context context){
        if(context==null){
            return;
        }

        boolean isopen = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
        // Unlike startMonkServer, this ignores the alive flag and the foreground state and starts
        // whenever the float window is enabled.
        if(isopen){
            SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE,true);
            if (Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT < 26) {
                context.startService(new Intent(context, FloatClockService.class));
            } else {
                context.startForegroundService(new Intent(context, FloatClockService.class));
            }
        }
    }

    public void stopMonkServer(Context context){
        if(context==null){
            return;
        }
        // The alive flag is cleared last, after the service and window are gone, so a later start
        // call sees the service as not running.
        context.stopService(new Intent(context,FloatClockService.class));
        FloatWindowManager.removeFloatWindowManager();
        SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE,false);
    }
}
