/*
 * Wraps one private SharedPreferences file, named by getSpName, behind static helpers that pick
 * the typed getter or setter from the runtime class of the value passed in. Every method opens the
 * same file, so keys written by put are the ones get, contains, getAll, remove and clear see.
 * Writes go through apply, which updates memory at once and writes to disk in the background.
 */
package mellario.com.digitalclockdomo.Floating.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SpUtil {

    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE).contains(key);
    }

    /**
     * The default value's class chooses the typed getter, so get(ctx, k, 0) reads through getInt
     * and get(ctx, k, 0L) through getLong; a null default or one of any other class returns null
     * without reading.
     */
    public static Object get(Context context, String key, Object defObject) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        if (defObject instanceof String) {
            return sharedPreferences.getString(key, (String) defObject);
        } else if (defObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defObject);
        } else if (defObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defObject);
        } else if (defObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defObject);
        } else if (defObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defObject);
        } else {
            return null;
        }
    }

    public static Map<String, ?> getAll(Context context) {
        return context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE).getAll();
    }

    private static String getSpName() {
        return "fojing_sp";
    }

    /**
     * Values that are not String, Integer, Boolean, Float or Long are stored as their toString
     * text, so they come back as a String; a null object throws NullPointerException at toString.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE).edit();
        String putString;
        if (object instanceof String) {
            putString = (String) object;
            editor.putString(key, putString);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            putString = object.toString();
            editor.putString(key, putString);
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

}
