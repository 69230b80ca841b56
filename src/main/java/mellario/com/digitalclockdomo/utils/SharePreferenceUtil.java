/*
 * Static helpers over SharedPreferences, reached through the application context from
 * MyApplication. The typed getters and setters all use the private file "configure", and missing
 * keys come back as false, 0, 0L or "". Reading a key that was stored with a different type throws
 * ClassCastException. Lists are stored as a count under the key plus one string per index. The
 * remaining get/set pairs each use their own file and the key "isdialog". These pairs write with
 * commit, which writes synchronously, while the typed setters use apply, which writes in the
 * background.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.MyApplication;

public class SharePreferenceUtil {
    /**
     * Shared by every typed accessor, so changing this name leaves values already saved under the
     * old file unread.
     */
    private static String fileName = "configure";

    public static boolean getBoolean(String key) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        boolean default_value = false;
        return sharedPreferences.getBoolean(key, default_value);
    }


    public static float getFloat(String key) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        float default_value = 0;
        return sharedPreferences.getFloat(key, default_value);
    }

    public static int getInt(String key) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        int defaultVaule = 0;
        return sharedPreferences.getInt(key, defaultVaule);
    }

    /**
     * Reads the count stored under key, then the entries key+0 up to key+(count-1). For example,
     * key "city" with count 2 reads "city0" and "city1". A missing count gives an empty list, and
     * a missing entry is added as null. The base key holds an int, so getString on it would throw.
     */
    public static List<String> getList(String key) {

        List<String> datalist = new ArrayList<String>();
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        int size = sharedPreferences.getInt(
                key, 0);
        for (int i = 0; i < size; i++) {
            String str = sharedPreferences.getString(
                    key + i, null);
            datalist.add(str);
        }
        return datalist;
    }

    public static long getLong(String key) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }


    public static String getString(String key) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }


    public static void putBoolean(String key, boolean value) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        Editor sEditor = sharedPreferences.edit();
        sEditor.putBoolean(key, value);
        sEditor.apply();
    }

    public static void putFloat(String key, float value) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        Editor sEditor = sharedPreferences.edit();
        sEditor.putFloat(key, value);
        sEditor.apply();
    }

    public static void putInt(String key, int value) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        Editor sEditor = sharedPreferences.edit();
        sEditor.putInt(key, value);
        sEditor.apply();
    }

    /**
     * The count and all the entries are written in one apply. After a shrink, the old higher-index
     * entries stay in the file, but getList reads only up to the new count and never returns them.
     */
    public static void putList(String key, List<String> datalist) {

        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        Editor sEditor = sharedPreferences.edit();
        sEditor.putInt(key, datalist.size());
        /*
         * each entry is stored under key + index
         */
        for (int i = 0; i < datalist.size(); i++) {
            sEditor.putString(key + i, datalist.get(i));
        }
        sEditor.apply();
    }

    /**
     * Takes an int and widens it to a long, which getLong can read back; values beyond the int
     * range need putLongValue.
     */
    public static void putLong(String key, int value) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        Editor sEditor = sharedPreferences.edit();
        sEditor.putLong(key, value);
        sEditor.apply();
    }

    public static void putLongValue(String key, long value) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        Editor sEditor = sharedPreferences.edit();
        sEditor.putLong(key, value);
        sEditor.apply();
    }


    public static void putString(String key, String value) {
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        Editor sEditor = sharedPreferences.edit();
        sEditor.putString(key, value);
        sEditor.apply();
    }

    /**
     * Uses the separate "firstDialog" file.
     */
    public static void setfirst(int isten){
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("firstDialog",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("isdialog", isten);
        editor.commit();
    }

    /**
     * Returns the stored value, or 0 if it was never set.
     */
    public static int getfirst() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("firstDialog",
                Context.MODE_PRIVATE);
        int isdialog = sp.getInt("isdialog", 0);
        if(isdialog == 1) {
            return 1;
        }
        return isdialog;
    }

    /**
     * Uses the key name "isdialog" like the other pairs, but in its own "times" file, so the
     * values do not collide.
     */
    public static void setnetime(int time){
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("times",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("isdialog", time);
        editor.commit();
    }

    public static int getnetime() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("times",
                Context.MODE_PRIVATE);
        int isdialog = sp.getInt("isdialog", 0);
        return isdialog;
    }

    /**
     * Stores the flag and updates "isfirst". If the stored isfirst is already 1 it is reset to 0;
     * otherwise the argument is stored. With stored 0, a call passing 1 stores 1, and a second
     * call passing 1 stores 0. The read sees the value from before this edit because the editor
     * has not committed yet.
     */
    public static void setpinglun(boolean isdialog,int isfirst) {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("ScoreDialog",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("isdialog", isdialog);
        int isfirst1 = sp.getInt("isfirst", 0);
        if(isfirst1 == 1){
            editor.putInt("isfirst",0);
        }else{
            editor.putInt("isfirst",isfirst);

        }
        editor.commit();
    }

    /**
     * True only when isdialog is true and isfirst is not 1. So (true, 0) gives true, (true, 1)
     * gives false, and isdialog false always gives false.
     */
    public static boolean getpinglun() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("ScoreDialog",
                Context.MODE_PRIVATE);
        boolean isdialog = sp.getBoolean("isdialog", false);
        int isfirst = sp.getInt("isfirst", 0);
        if(isdialog){
            if(isfirst==1){
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the "skin" file, and getski returns 0 if nothing was ever set.
     */
    public static void setski(int ski){
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("skin",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("isdialog", ski);
        editor.commit();
    }

    public static int getski() {
        Context context = MyApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences("skin",
                Context.MODE_PRIVATE);
        int isdialog = sp.getInt("isdialog", 0);
        return isdialog;
    }
}
