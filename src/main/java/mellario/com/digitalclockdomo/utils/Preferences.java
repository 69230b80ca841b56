/*
 * Stores boolean settings and the first launch time in one private SharedPreferences file, through
 * a singleton built from the application context.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import mellario.com.digitalclockdomo.MyApplication;

/**
 * 说明：应用设置（私有文件 "preferences"）
 */
public class Preferences {
    private static final String FILE_NAME = "preferences";
    private static final String KEY_FIRST_LAUNCH_DATE = "app_first_launch_date";

    private static Preferences instance;
    private final SharedPreferences sharedPreferences;

    private Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getSharedPreference() {
        if (instance == null) {
            instance = new Preferences(MyApplication.getContext());
        }
        return instance;
    }

    public void putValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public Object getValue(String key, boolean defValue) {
        // Returns the boolean boxed as an Object, so callers must cast it.
        return sharedPreferences.getBoolean(key, defValue);
    }

    /** 首次启动的日期：第一次问到时记下当天 */
    public Date getAppFirstLaunchDate() {
        long time = sharedPreferences.getLong(KEY_FIRST_LAUNCH_DATE, 0);
        // A stored 0 means unset: the first call writes the current time, and later calls return
        // that same moment.
        if (time == 0) {
            time = System.currentTimeMillis();
            // apply writes to disk in the background, but the in-memory value is updated at once,
            // so an immediate second call already sees it.
            sharedPreferences.edit().putLong(KEY_FIRST_LAUNCH_DATE, time).apply();
        }
        return new Date(time);
    }
}
