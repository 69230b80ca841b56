package com.cyvirel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A utility class for date formatting tasks.
 */
public class DateFormatter {

    /**
     * Every method shares this formatter and this Date. Each call therefore resets the zone, the
     * pattern and the time before formatting. Dropping any of those steps would reuse the previous
     * call's setting.
     */
    static final SimpleDateFormat formatter = new SimpleDateFormat();

    static final Date date = new Date();

    /**
     * 得到"yyyy-MM-dd EEEE" 格式的时间字符串
     */
    public static String getDateWithWeekday() {

        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("yyyy-MM-dd EEEE");// 时间格式
        date.setTime(System.currentTimeMillis());
        return formatter.format(date);
    }

    /**
     * Format a timestamp to a human readable date time.
     * 格式化将一个时间戳转化为易于阅读的时间
     */
    public static String formatDateTime(long time) {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("yyyy-MM-dd HH:mm");// 时间格式
        date.setTime(time);
        return formatter.format(date);
    }

    /**
     * Format a timestamp to HH:mm:ss format; showSeconds does not change the result.
     * 格式化时间戳到HH:mm:ss格式
     */
    public static String formatTimeOfDay(long time, boolean showSeconds) {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern(showSeconds ? "HH:mm:ss" : "HH:mm:ss");// 时间格式
        date.setTime(time);
        return formatter.format(date);
    }

    /**
     * 得到当前时间(以HH:mm:ss的格式返回)
     */
    public static String getCurrentTimeOfDay() {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("HH:mm:ss");// 时间格式
        date.setTime(System.currentTimeMillis());
        return formatter.format(date);
    }

    /**
     * Format a timestamp to a compact date.
     * 使用给出的时间戳值获取该时间点的时间日期(格式化为"yyyyMMdd"格式的日期)
     */
    public static String formatDateCompact(long time) {
        formatter.setTimeZone(TimeZone.getDefault());
        // The result is eight digits, year first, so plain string comparison orders the results by
        // date.
        formatter.applyLocalizedPattern("yyyyMMdd");// 时间格式
        date.setTime(time);
        return formatter.format(date);
    }

    /**
     * 使用给出的时间戳值获取该时间点的时间日期,返回"HH:mm:ss"(GMT+0)格式
     */
    public static String formatTimeGmt(long time) {

        // GMT keeps the zone offset out of the result, so the time renders as elapsed clock time.
        // For example, 3723000 ms gives "01:02:03". The hour wraps to 00 after 24 hours.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        formatter.applyLocalizedPattern("HH:mm:ss");// 时间格式
        date.setTime(time);
        return formatter.format(date);
    }

    public static String formatHourMinute(long time) {
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyLocalizedPattern("HH:mm");// 时间格式
        date.setTime(time);
        return formatter.format(date);
    }
}
