/*
 * Reads and writes ints, strings and booleans in one private SharedPreferences file, which is
 * opened through the application context on every call. Writes use apply, so the in-memory values
 * change at once while the disk write happens asynchronously. Reads fall back to false, 0 or ""
 * when a key is absent. Two public key constants are provided for callers.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.linkworldclock.ClockApplication;

public class SettingsPrefs {
    /**
     * Every method opens the file by this name, so it must stay the same between writes and the
     * reads that expect them.
     */
    private static String PREF_NAME = "WORLD_SETTING";
    public static String KEY_FIRST_SETUP = "IS_FIRST_SETUP";
    public static String KEY_DIGITAL_OR_CLOCK = "IS_DIGITAL_OR_CLOCK_KEY";


    public static void putInt(String key, int value) {
        Context mContext = ClockApplication.getContext();
        SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        Context mContext = ClockApplication.getContext();
        SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        Context mContext = ClockApplication.getContext();
        SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as false, so a flag such as KEY_FIRST_SETUP that was never written is
     * false.
     */
    public static boolean getBoolean(String key) {
        Context mContext = ClockApplication.getContext();
        SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, mContext.MODE_PRIVATE);
        boolean defaultValue = false;
        return settings.getBoolean(key, defaultValue);
    }

    public static int getInt(String key) {
        Context mContext = ClockApplication.getContext();
        SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, mContext.MODE_PRIVATE);
        // An absent key gives 0, which cannot be told apart from a stored 0.
        return settings.getInt(key, 0);
    }

    public static String getString(String key) {
        Context mContext = ClockApplication.getContext();
        SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, mContext.MODE_PRIVATE);
        // An absent key gives "", which cannot be told apart from a stored empty string.
        return settings.getString(key, "");
    }
}
