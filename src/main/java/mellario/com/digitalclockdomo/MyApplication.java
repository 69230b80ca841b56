/*
 * Sets up process-wide state as the app's Application subclass. The constructor and onCreate fill
 * static fields so that getContext and getApplication can be reached from anywhere, and
 * attachBaseContext installs multidex before onCreate. onCreate initializes the utility library
 * and the LitePal database, registers lifecycle callbacks and creates the global configuration. It
 * also initializes GooglePayManager on the googlePlay flavor and starts two remote JSON
 * configuration loads. The anonymous callback keeps ActivityManager's top activity current, calls
 * FloatActionController's stopMonkServer on each resume and marks the app alive in shared
 * preferences.
 */
package mellario.com.digitalclockdomo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.cysano.common.AdSdkInitializer;
import com.cysano.common.util.AppStatusDetector;
import com.cysano.common.util.RemoteConfigManager;
import com.mellario.linkworldclock.ClockApplication;

import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.ActivityManager;
import mellario.com.digitalclockdomo.utils.RemoteClockBgConfigUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.LitePal;

public class MyApplication extends ClockApplication implements AdSdkInitializer {
    private final static String TAG = MyApplication.class.getName();

    private static Context mContext;
    /**
     * Null until onCreate runs, so getApplication returns null if called earlier; mContext, by
     * contrast, is already set by the constructor.
     */
    private static MyApplication mInstance;

    private static  AppStatusDetector appStatusDetector = new AppStatusDetector();
    public static AppStatusDetector getAppStatusDetector() { return appStatusDetector; }

    public static boolean NoLocation = false;

    public MyApplication() {
        // Assigning this here gives getContext a value before onCreate, which later replaces it
        // with the application context.
        mContext = this;
    }

    public static Application getApplication() {
        return mInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate loads classes that may live in secondary
        // dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mInstance = this;

        //初始化工具类
        Utils.init(this);
        // Relies on mContext having been reassigned at the start of onCreate, so the database gets
        // the application context.
        LitePal.initialize(getContext());
        registerActivityLifecycleCallbacks(appStatusDetector);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Activity previousTopActivity = ActivityManager.getInstance().getTopActivity();
                // Each resumed activity becomes the recorded top activity, replacing the previous
                // one.
                ActivityManager.getInstance().setTopActivity(activity);
                // Runs on every resume of any activity, both when the app returns to the
                // foreground and when the user moves between its own screens.
                FloatActionController.getInstance().stopMonkServer(mContext);
                // Sets the alive flag on each resume; this callback never sets it back to false.
                SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE,true);
            }

            @Override
            public void onActivityPaused(Activity activity) {

                // The identity check stops a late pause of an older activity from clearing a top
                // activity that has already been replaced.
                if(ActivityManager.getInstance().getTopActivity() == activity) {
                    ActivityManager.getInstance().setTopActivity(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        //默认初始化配置
        GlobalConfigure.getInstance();

        // googlePlay 渠道: 连接结算服务, 购买限制按查到的订阅生效
        if ("googlePlay".equals(BuildConfig.FLAVOR)) {
            // The flag is set before initGooglePay, so the manager already knows it is on the
            // googlePlay flavor while it initializes.
            GooglePayManager.getInstance().setGooglePlay(true);
            GooglePayManager.getInstance().initGooglePay(this);
        }

        // Starts loading the remote app configuration, then the remote clock background list, both
        // with this Application as context.
        RemoteConfigManager.getInstance().loadConfig(this, "https://announcement.clockvendor.example/digital_clock_config.json");

        RemoteClockBgConfigUtil.getInstance().getRemoteCommonConfig(this, "https://digitalclock.clockvendor.example/digital_clock_bg.json");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Reassigns the static context to the application context again.
        mContext = getApplicationContext();
    }

    @Override
    public void initAdSdk() {

    }

}
