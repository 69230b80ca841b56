/*
 * Process-wide setup for the clock app. attachBaseContext installs multidex and, on Android P and
 * later, gives each non-main process its own WebView data directory. onCreate initialises the
 * LitePal database with the static context and seeds default clocks once. Each seeded ClockItem is
 * saved, then a pool task asks TimeOffsetUtil for its offsets and writes the answer back into the
 * database. The static context set in the constructor lets code without a Context reach the
 * application.
 */
package com.mellario.linkworldclock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.CityInfo;
import com.mellario.linkworldclock.util.SettingsPrefs;
import com.mellario.linkworldclock.util.TimeOffsetUtil;
import com.mellario.linkworldclock.util.TimeOffsetUtil.OffsetCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;

import org.litepal.LitePal;

public class ClockApplication extends androidx.multidex.MultiDexApplication {

    public ClockApplication(){
        // Set in the constructor so getContext already works when onCreate initialises LitePal.
        mContext = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
        // Runs at attach time so the suffix is set before any WebView is created in this process,
        // which setDataDirectorySuffix requires.
        setWebViewDataDirectory(base);
    }

    // 用于获取 Application 的 Context
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(getContext());

        setupData();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mContext = getApplicationContext();
    }

    public static Context getContext(){
        return mContext;
    }



    public void setupData() {
        // The flag is set true before any row is saved, so seeding is not repeated even if it
        // stops part way.
        boolean firstSetup = SettingsPrefs.getBoolean(SettingsPrefs.KEY_FIRST_SETUP);
        if (!firstSetup) {

            SettingsPrefs.putBoolean(SettingsPrefs.KEY_FIRST_SETUP, true);

            // Each call indexes CityInfo's name tables and pairs the entry with fixed coordinates
            // and a time zone ID.
            saveData(Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG, "39.90403,116.407526", "Asia/Shanghai");
            saveData(166, "39.90403,116.407526", "Asia/Shanghai");
            saveData(40, "35.6894875,139.6917064", "Asia/Tokyo");
            saveData(243, "40.7143528,-74.0059731", "America/New_York");
            saveData(80, "51.5112139,-0.1198244", "Europe/London");
        }
    }

    /**
     * Builds the display name as city then country; an empty city name falls back to the
     * current_time string plus ", 中国", so the result reads "<current_time>, 中国, <country>".
     */
    private void saveData(int index, String latitudeLongitude, String timeZone) {

        String cityName = CityInfo.getInstance().cityNameAt(index);

        if (TextUtils.isEmpty(cityName)) {
            cityName = CityInfo.getString(R.string.current_time) + ", 中国";
        }
        cityName = cityName + ", " + CityInfo.getInstance().countryNameAt(index);

        ClockItem item = new ClockItem(index, cityName, latitudeLongitude, timeZone);
        // The item is saved first, then the query runs on a pool thread. The callback
        // updates rows by name and also saves this same item.
        item.save();

        // Tasks run on a shared five-thread pool, so items may resolve in any order.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new ResolveOffsetTask(this, item));
    }

    /**
     * Static nested so it keeps no hidden reference to the application; it holds only the item to
     * resolve.
     */
    static class ResolveOffsetTask implements Runnable {
        final ClockItem item;

        ResolveOffsetTask(ClockApplication clockApplication, ClockItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            TimeOffsetUtil.queryTimeOffset(item.getCityAndCountryName(),
                    item.getLatitude(),
                    item.getLongitude(),
                    new OffsetResultCallback(this)
            );
        }

        static class OffsetResultCallback implements OffsetCallback {
            final ResolveOffsetTask task;

            OffsetResultCallback(ResolveOffsetTask task) {
                this.task = task;
            }

            @Override
            public void onResult(String timeZoneId, String dstOffset, String rawOffset) {
                // A fresh model is used so updateAll writes only the fields set on it, to every
                // row whose name matches, duplicates included.
                ClockItem model = new ClockItem();
                model.setGmtOffset(timeZoneId);
                model.setRawOffset(dstOffset);
                model.updateAll("cityAndCountryName = ?", task.item.getCityAndCountryName());

                task.item.setRawOffset(dstOffset);
                task.item.setGmtOffset(timeZoneId);
                // The held item was already saved, so this save updates its existing row.
                task.item.save();
            }
        }
    }

    /**
     * Each process other than the main one gets a suffix of its name plus the current date text,
     * as WebView on P and later does not share one data directory between processes.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void setWebViewDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = ClockApplication.getCurrentProcessNameByFile(context);
            if (!ClockApplication.isMainProcessNew(context)) {
                try {
                    WebView.setDataDirectorySuffix(processName + new Date().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通过读取/proc/pid/cmdline解析当前进程名
     *
     * @param context
     * @return 进程名
     */
    private static String getCurrentProcessNameByFile(Context context) {
        // /proc/<pid>/cmdline holds NUL-separated arguments with no newline, so readLine returns
        // them all and trim strips the trailing NUL bytes, which sort below space.
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return context.getPackageName();
        }
    }

    public static boolean isMainProcessNew(Context context) {
        String processName = getCurrentProcessNameByFile(context);
        String packageName = context.getPackageName();
        // The main process is named after the package, so the fallback above also counts as the
        // main process.
        return packageName.equals(processName);
    }
}
