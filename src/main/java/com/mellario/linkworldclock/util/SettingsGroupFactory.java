/*
 * Builds the settings list data in the map shape the expandable settings adapter reads: a single
 * group titled by the "other" string, whose "GROUP_DATA" holds two labels, issues_suggestions
 * followed by giveopinion.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;

import com.mellario.LCDWatch.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsGroupFactory {
    public static ArrayList buildSettingGroups(Context context) {
        //设置列表信息
        ArrayList otherItems = new ArrayList();
        otherItems.add(context.getResources().getString(R.string.issues_suggestions));
        otherItems.add(context.getResources().getString(R.string.giveopinion));

        HashMap aboutItem = new HashMap();
        aboutItem.put("GROUP_TITLE", context.getResources().getString(R.string.other));
        aboutItem.put("GROUP_DATA", otherItems);

        //设置组
        ArrayList<HashMap<String, Object>> groups = new ArrayList<>();
        groups.add(aboutItem);
        return groups;
    }
}
