/*
 * Saves and loads a set of strings under "white_list_key" in the private "white_list_name"
 * preferences. A null context yields an empty set, and a null context or set skips the save.
 */
package com.cyvirel;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

//利用sharedpreferance的StringSet来存储应用白名单集合
public class WhiteListPrefs {

    public static Set<String> getWhiteList(Context context) {
        if (context == null) {
            return Collections.emptySet();
        }
        // The set returned here must not be modified; copy it before editing and save the copy
        // through setWhiteList.
        return context.getSharedPreferences("white_list_name", Context.MODE_PRIVATE)
                .getStringSet("white_list_key", Collections.<String>emptySet());
    }

    public static void setWhiteList(Context context, Set<String> appList) {
        if (context == null || appList == null) {
            return;
        }
        context.getSharedPreferences("white_list_name", Context.MODE_PRIVATE).edit()
                .putStringSet("white_list_key", appList).apply();
    }
}
