/*
 * Mutable holder of an app's package name, label and icon. The fields are public, and the getters
 * just return them.
 */
package com.cyvirel.zhuanzhu;

import android.graphics.drawable.Drawable;

/**
 * 白名单应用信息
 */
public class AppInfo {
    public String packageName;
    public String label;
    public Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
