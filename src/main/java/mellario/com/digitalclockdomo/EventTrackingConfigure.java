/*
 * Collects analytics event ids, parameter keys and parameter values into nested static classes,
 * one per feature area: font color, background, subscription, lock screen and widget, alarms,
 * floating window and the feature guide. Methods that report only an event call the private
 * three-argument onEvent with an English event id and a Chinese label. The others build an Android
 * Bundle and a HashMap that hold the same key and value pairs. FloatUseEvent alone keeps state
 * across calls: showFloatWindow stores a start time and closeFloatWindow reads and clears it to
 * compute a duration, so a show must come before a close.
 */
package mellario.com.digitalclockdomo;

import android.content.Context;
import android.os.Bundle;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/**
 * 日志上报相关类
 */
public class EventTrackingConfigure {
    private static final String TAG = "EventTrackingConfigure";

    /**
     * Keys and values for font color events: font_type takes single_color, overall or colorful,
     * and colorful_mode takes one of the sweep, radial or linear constants.
     */
    public static class ChangeFontEvent {
        public static final String TRACK_EVENT_NAME_CHANGE_FONT = "change_font";
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR = "single_color";
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR_VALUE = "single_color_value";
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_MODE = "colorful_mode";
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_OVERALL_COLOR = "overall";
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE = "font_type";
        public static final String TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_COLOR = "colorful";
        public static final String COLORFULL_MODE_SWEEP = "sweep";
        public static final String COLORFULL_MODE_RADIAL = "radial";
        public static final String COLORFULL_MODE_LINEAR = "linear";

        /**
         * 更改颜色-切换
         */
        public static void trackChangeFont(Context app) {
            // Logs the generic color-switch event and attaches no parameters, unlike the three
            // methods below.
            onEvent(app, "theme_color_change", "主题颜色-切换");
        }

        /**
         * 更改颜色-炫彩
         */
        public static void trackChangeFontColorfull(Context app, String colorfullMode) {
            // The Bundle and the map get the same two pairs; for a sweep gradient they hold
            // font_type=colorful and colorful_mode=sweep. The mode string is stored as passed, so
            // null or an unlisted mode is not rejected.
            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_COLOR);
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_MODE, colorfullMode);
            Map<String, String> mapAnalytics = new HashMap<String, String>();
            mapAnalytics.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_COLOR);
            mapAnalytics.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_COLORFULL_MODE, colorfullMode);

        }

        /**
         * 更改颜色-整体
         */
        public static void trackChangeFontOverallColor(Context app) {
            // Sets only the font_type pair, with the value overall, because this choice has no
            // further setting to record.
            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_OVERALL_COLOR);
            Map<String, String> mapAnalytics = new HashMap<String, String>();
            mapAnalytics.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_OVERALL_COLOR);

        }

        /**
         * 单色
         */
        public static void trackChangeFontSingleColor(Context app, String colorValue) {
            // Records single_color as the type plus the chosen color as a string, in whatever
            // format the caller passes; nothing parses or validates it here.
            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR);
            bundle.putString(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR_VALUE, colorValue);
            Map<String, String> mapAnalytics = new HashMap<String, String>();
            mapAnalytics.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE, TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR);
            mapAnalytics.put(TRACK_EVENT_PARAMS_CHANGE_FONT_TYPE_SINGLE_COLOR_VALUE, colorValue);
        }

        /**
         * 主题-主题键
         */
        public static void trackClickThemeFromHome(Context context) {
            // This method and the next log the same theme action under different ids, so the theme
            // button and the shortcut can be counted apart.
            onEvent(context, "theme_skin", "主题-主题键");
        }

        /**
         * 主题-快捷键
         */
        public static void trackClickThemeFromHot(Context context) {
            onEvent(context, "theme_skin_shortcut", "主题-快捷键");
        }

    }


    public static class ChangeBgEvent {

        /**
         * 更换背景
         */
        public static void trackChangeBrackGround(Context act) {
            // Each method in this class forwards a fixed event id and label; background events
            // carry no parameters.
            onEvent(act, "theme_bg_change", "主题背景-切换");

        }

        /**
         * 底部控制栏上点击背景
         */
        public static void trackClickBrackGroundBottom(Context act) {
            onEvent(act, "theme_background", "主题背景-背景按钮");

        }

        /**
         * 选择背景
         */
        public static void trackSelectBrackGround(Context context) {
            onEvent(context, "theme_bg_select", "主题背景-选择");
        }

    }


    public static class SubscriptionEvent {
        /**
         * Event names for the subscription flow, followed by parameter keys and the allowed values
         * for type, which is the plan length, and for source, which is where the flow was opened.
         */
        public static final String TRACK_EVENT_NAME_USE_ONE = "use_one";
        public static final String TRACK_EVENT_NAME_SUBSCRIPTION_FAILED = "subscription_failed";
        public static final String TRACK_EVENT_NAME_SUBSCRIPTION_CANCEL = "subscription_cancel";
        public static final String TRACK_EVENT_NAME_SUBSCRIPTION_SUCCESS = "subscription_success";
        public static final String TRACK_EVENT_NAME_GO_SUBSCRIPTION = "go_subscription";
        public static final String TRACK_EVENT_NAME_SHOW_SUBSCRIPTION_DIALOG = "show_subscription_dialog";


        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE = "revenue";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE = "source";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY = "currency";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE = "type";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE_LIVE_TIME = "life_time";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE_ONE_YEAR = "one_year";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE_ONE_QUARTERLY = "one_quarterly";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE_ONE_MONTH = "one_month";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_COLOR_FONT = "colorful_font";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_CHANGE_BACKROUND_IMAGE = "change_background_image";
        @Deprecated
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_CUSTOM_THEME = "custom_image";
        @Deprecated
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_NETWORK_THEME = "network_image";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_CUSTOM_COLOR = "custom_color";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_SETTINGS = "settings";
        public static final String TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE_COLOR_FONT_AUTO = "dialog_auto";

        /**
         * Records only the source, expected to be one of the SOURCE constants above, when the
         * subscription dialog is shown.
         */
        static public void trackShowSubscriptionDialog(Context app, String source) {

            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);
            Map<String, String> mapAnalytics = new HashMap<String, String>();
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);
        }

        /**
         * Puts revenue in as a float and currency, type and source as strings, in both containers.
         * Unlike trackSubscriptionSuccessed it applies no revenue filter and does not look up the
         * currency code.
         */
        static public void trackGoSubscription(Context app, String source, float revenue, String currency, String type) {
            Bundle bundle = new Bundle();
            bundle.putFloat(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE, revenue);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY, currency);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);


            Map<String, Object> mapAnalytics = new HashMap<String, Object>();
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE, revenue);
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY, currency);
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);


        }

        static public void trackSubscriptionSuccessed(Context app, String source, float revenue, String currency, String typeTemp) {
            // A revenue of zero or less returns before Currency is looked up. For example, a price
            // of 0.0 builds no bundle or map and cannot reach the lookup that may throw below.
            if (revenue <= 0) {//收益不大于0的过滤掉

                return;
            }
            String type = typeTemp;
            // Currency.getInstance throws IllegalArgumentException for a string that is not a
            // known ISO 4217 code, such as a currency symbol, and NullPointerException for null.
            // Nothing here catches either exception, so it reaches the caller. For a valid code
            // like USD, getCurrencyCode returns USD again.
            Currency currency2 = Currency.getInstance(currency);

            String currencyCode = currency2.getCurrencyCode();

            Bundle bundle = new Bundle();
            bundle.putFloat(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE, revenue);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY, currencyCode);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

            Map<String, Object> mapAnalytics = new HashMap<String, Object>();
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE, revenue);
            // The map stores the Currency object while the bundle stores its code string, so the
            // two containers hold different value types under the currency key.
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY, currency2);
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);


        }

        /**
         * The failure path copies the currency string unchecked and keeps any revenue, including
         * zero or negative values. It has neither the filter nor the Currency lookup of the
         * success path.
         */
        static public void trackSubscriptionFailed(Context app, String source, float revenue, String currency, String typeTemp) {
            String type = typeTemp;

            Bundle bundle = new Bundle();
            bundle.putFloat(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE, revenue);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY, currency);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);

            Map<String, Object> mapAnalytics = new HashMap<String, Object>();
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_REVENUE, revenue);
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_CURRENCY, currency);
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_TYPE, type);
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);


        }


        /**
         * Cancellation records only the source; revenue, currency and type are not part of this
         * event.
         */
        static public void trackSubscriptionCanceled(Context app, String source) {

            Bundle bundle = new Bundle();
            bundle.putString(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);
            Map<String, String> mapAnalytics = new HashMap<String, String>();
            mapAnalytics.put(TRACK_EVENT_PARAMS_SUBSCRIPTION_SOURCE, source);
        }
    }


    public static class CoreEvent {
        /**
         * Lock-screen and widget event names; the opportunity key says whether locking happened
         * with the app in the background or the foreground, using the two values below.
         */
        public static final String TRACK_EVENT_NAME_LOCK_SCREEN = "lock_screen";
        public static final String TRACK_EVENT_NAME_UNLOCK_SCREEN = "unlock_screen";
        public static final String TRACK_EVENT_NAME_ACTIVE_DESKTOP_WIDGET = "active_desktop_widget";
        public static final String TRACK_EVENT_PARAMS_LOCK_SCREEN_OPPORTUNITY = "lock_screen_opportunity";
        public static final String TRACK_EVENT_PARAMS_LOCK_SCREEN_OPPORTUNITY_ON_BACKGROUND = "background";
        public static final String TRACK_EVENT_PARAMS_LOCK_SCREEN_OPPORTUNITY_ON_FORENGROUND = "forenground";
        /**
         * Both flags start false and become true on the first trackLockScreen and
         * trackUnlockScreen call respectively. Nothing in this file sets them back, so after that
         * they only show that the event happened at least once in this process.
         */
        public static boolean isCBoolean = false;
        public static boolean isJieCBoolean = false;

        /**
         * 日志统计：触发锁屏
         */
        public static void trackLockScreen(Context context, String opportunity) {
            Bundle bundle = new Bundle();
            Map<String, String> mapAnalytics = new HashMap<String, String>();


            // Writing the flag only while it is still false has the same effect as an
            // unconditional write: after any call it is true.
            if (!isCBoolean) {
                isCBoolean = true;
            }

        }

        /**
         * 日志统计：解除锁屏
         */
        public static void trackUnlockScreen(Context context) {
            if (!isJieCBoolean) {
                isJieCBoolean = true;
            }
            Map<String, String> mapAnalytics = new HashMap<String, String>();

        }


        /**
         * 日志统计：开启桌面小部件
         */
        public static void trackActiveDesktopWidget(Context context) {
            Bundle bundle = new Bundle();

            Map<String, String> mapAnalytics = new HashMap<String, String>();

        }

        /**
         * 日志统计：卸载桌面小部件
         */
        public static void trackUnActiveDesktopWidget(Context context) {

            Map<String, String> mapAnalytics = new HashMap<String, String>();

        }
    }

    /**
     * 闹钟有关日志统计
     */
    public static class AlarmUseEvent {

        /**
         * Each alarm method forwards one step of adding, editing, firing or closing an alarm as a
         * fixed id and Chinese label, with no parameters beyond the context.
         */
        public static void addAlarm(Context context) {
            onEvent(context, "alarm_add", "闹钟_添加");
        }

        public static void changeTime(Context context) {
            onEvent(context, "alarm_change_time", "闹钟_设置时间");
        }

        public static void changeMode(Context context) {
            onEvent(context, "alarm_change_close_mode", "闹钟_选择关闭方式");
        }

        public static void changeRing(Context context) {
            onEvent(context, "alarm_change_ring", "闹钟_选择铃声");
        }

        public static void savedAlarm(Context context) {
            onEvent(context, "alarm_saved", "闹钟_保存");
        }


        public static void working(Context context) {
            onEvent(context, "alarm_working", "闹钟_响起");
        }

        public static void closeAlarm(Context context) {
            onEvent(context, "alarm_close", "闹钟_关闭");
        }

    }


    /**
     * Show and close work together through two SharePreferenceUtil keys: FLOAT_WINDOW_START_TIME
     * holds a readable timestamp and FLOAT_WINDOW_START_TIME_VALUE holds epoch milliseconds.
     */
    public static class FloatUseEvent {
        public static void closeFloatWindow(Context context) {
            // A stored value of zero or less means no show is pending, because none was recorded
            // or a previous close cleared it, so nothing is logged.
            long startValue = SharePreferenceUtil.getLong("FLOAT_WINDOW_START_TIME_VALUE");
            if (startValue <= 0) {
                return;
            }
            // The start value is cleared before logging, so a second close for the same showing
            // returns at the check above and is not counted twice.
            SharePreferenceUtil.putLongValue("FLOAT_WINDOW_START_TIME_VALUE", 0);
            onEvent(context, "float_window_close", "悬浮窗_关闭");
            String startTime = SharePreferenceUtil.getString("FLOAT_WINDOW_START_TIME");
            String endTime = CalendarUtil.getCurrentTimeString();
            long endValue = System.currentTimeMillis();
            // The int cast applies to the millisecond difference before the division, and integer
            // division truncates. For example, a window shown 90,500 ms ago gives 90 seconds.
            int duration = (int) (endValue - startValue) / 1000;

            // The map, the bundle and map2 carry identical start, end and duration strings; all
            // three go to the seven-argument onEvent together with the duration as an int.
            HashMap<String, String> map = new HashMap<>();
            map.put("start", startTime);
            map.put("end", endTime);
            map.put("duration", String.valueOf(duration));

            Bundle bundle = new Bundle();
            bundle.putString("start", startTime);
            bundle.putString("end", endTime);
            bundle.putString("duration", String.valueOf(duration));
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("start", startTime);
            map2.put("end", endTime);
            map2.put("duration", String.valueOf(duration));

            onEvent(context, "float_window_use_time", "悬浮窗_使用时长", map, duration, bundle, map2);
        }

        public static void moveFloatWindow(Context context) {
            onEvent(context, "float_window_move", "悬浮窗_移动");
        }

        public static void openFloatWindowFromSet(Context context) {
            onEvent(context, "float_window_open_set", "悬浮窗_设置界面开启");
        }

        public static void openFloatWindowFromHome(Context context) {
            onEvent(context, "float_window_open_home", "悬浮窗_主页快捷开启");
        }

        public static void scaleFloatWindow(Context context) {
            onEvent(context, "float_window_scale", "悬浮窗_缩放");
        }


        /**
         * Logs the show, then records the start time. A second show before a close overwrites both
         * keys, so the reported duration is measured from the latest show.
         */
        public static void showFloatWindow(Context context) {
            onEvent(context, "float_window_show", "悬浮窗_展示");
            String startTime = CalendarUtil.getCurrentTimeString();
            long startValue = System.currentTimeMillis();
            SharePreferenceUtil.putString("FLOAT_WINDOW_START_TIME", startTime);
            SharePreferenceUtil.putLongValue("FLOAT_WINDOW_START_TIME_VALUE", startValue);
        }
    }

    /**
     * Each feature-guide method forwards one fixed id and label for a choice the user makes in the
     * guide.
     */
    public static class GuideEvent {

        public static void cancelPosition(Context context) {
            onEvent(context, "guide_position_cancel", "功能引导-取消定位");
        }

        public static void setPosition(Context context) {
            onEvent(context, "guide_position_open", "功能引导-跳过定位");
        }

        public static void setThemeColor(Context context) {
            onEvent(context, "guide_setcolor", "功能引导-设置字体");
        }

        public static void setThemeBg(Context context) {
            onEvent(context, "guide_setbrackground", "功能引导-设置背景");
        }

        /**
         * 功能引导-体验锁屏
         */
        public static void tryLockscreen(Context context) {
            onEvent(context, "guide_try_lockscreen", "功能引导-体验锁屏");

        }
    }


    /**
     * Common target of the track methods that report only an event, which pass an English event id
     * and a Chinese label.
     */
    private static void onEvent(final Context context, final String event, final String text) {
        HashMap<String, String> map = new HashMap<>();
    }

    /**
     * Variant with parameters, used by closeFloatWindow: it takes the id and label, a map of
     * start, end and duration, the duration in seconds, then a Bundle and a second map with the
     * same pairs.
     */
    private static void onEvent(Context context, String id, String text, Map<String, String> map, int duration, Bundle bundle, Map<String, String> bundle1) {
    }

}
