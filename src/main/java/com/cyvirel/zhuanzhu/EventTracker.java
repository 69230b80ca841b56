/*
 * onEvent has an empty body, so any call, with any arguments including null, has no effect.
 */
package com.cyvirel.zhuanzhu;

/**
 * 专注页统计埋点：与 EventTrackingConfigure 一样，不发送任何数据
 */
public class EventTracker {

    public static void onEvent(String page, String event, String label) {
    }
}
