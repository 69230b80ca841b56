/*
 * Formats the current time, date, weekday and a countdown as strings from java.util.Calendar.
 * Every method starts from a fresh Calendar from getCurrentCalendar, or from one the caller
 * supplies, so shifting it by hours never affects other callers. The countdown reads its target
 * from SharePreferenceUtil under the key COUNTDOWN_DATE as six underscore-separated numbers and
 * splits the remaining time into days, hours, minutes and seconds. Weekday names come from string
 * resources through ResourceUtil.
 */
package mellario.com.digitalclockdomo.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;

public class CalendarUtil {

    /**
     * The fully qualified class name, used as the log tag.
     */
    private static final String TAG = CalendarUtil.class.getName();

    /**
     * Copies the three integers into a calendar-view Calendar as year, month and day, and returns
     * that object's string form.
     */
    public static String getSchemeDay(int oneDate, int secondDate, int times) {
        com.haibin.calendarview.Calendar scheme = new com.haibin.calendarview.Calendar();
        scheme.setYear(oneDate);
        scheme.setMonth(secondDate);
        scheme.setDay(times);
        return scheme.toString();
    }

    //获取系统日期 年-月-日
    public static String getCurrentDate() {

        Calendar mCalendar = getCurrentCalendar();
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the plus one. Month and day are not zero-padded,
        // so month 3 and day 7 end in "-3-7".
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }
    //获取偏移指定小时后的日期 年-月-日
    public static String getCurrentDate(int hour) {

        Calendar mCalendar = getCurrentCalendar();
        // Calendar.add carries into the day, month and year, so adding 5 hours at 22:00 gives the
        // next day's date; negative values go backwards.
        mCalendar.add(Calendar.HOUR_OF_DAY,hour);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }

    //获取系统时间 HH:mm:ss
    public static String getCurrentTimeString() {

        Calendar mCalendar = getCurrentCalendar();

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        int second = mCalendar.get(Calendar.SECOND);

        // The four branches zero-pad the hour and the minute independently, and the second is
        // padded inline, so 9, 5 and 7 give "09:05:07".
        if (hour < 10 && minute < 10) {
            return "0" + hour + ":" + "0" + minute + ":" + (second < 10 ?"0" + second : second);
        } else if (hour < 10) {
            return "0" + hour + ":" + minute + ":" + (second < 10 ?"0" + second : second);
        } else if (minute < 10) {
            return hour + ":" + "0" + minute + ":" + (second < 10 ?"0" + second : second);
        } else {
            return hour + ":" + minute + ":" + (second < 10 ?"0" + second : second);
        }
    }
    //获取系统时间
    public static String getCurrentTime() {

        Calendar mCalendar = getCurrentCalendar();

        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        // Same padding as getCurrentTimeString without seconds, so 14 and 3 give "14:03".
        if (hour < 10 && minute < 10) {
            return "0" + hour + ":" + "0" + minute ;
        } else if (hour < 10) {
            return "0" + hour + ":" + minute ;
        } else if (minute < 10) {
            return hour + ":" + "0" + minute;
        } else {
            return hour + ":" + minute;
        }
    }

    //获取当前星期
    @SuppressLint("SwitchIntDef")
    public static String getWeekString() {
        Calendar mCalendar = getCurrentCalendar();

        int week = mCalendar.get(Calendar.DAY_OF_WEEK);

        Log.d(TAG, "getWeek: " + week);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; anything else gives an empty
        // string.
        switch (week) {
            case 1:
                return ResourceUtil.getString(R.string.Sun);
            case 2:
                return ResourceUtil.getString(R.string.Mon);
            case 3:
                return ResourceUtil.getString(R.string.Tue);
            case 4:
                return ResourceUtil.getString(R.string.Wed);
            case 5:
                return ResourceUtil.getString(R.string.Thu);
            case 6:
                return ResourceUtil.getString(R.string.Fri);
            case 7:
                return ResourceUtil.getString(R.string.Sat);
            default:
                return "";
        }
    }
    //获取偏移指定小时后的星期
    public static String getWeekString(int hour) {
        Calendar mCalendar = getCurrentCalendar();

        mCalendar.add(Calendar.HOUR_OF_DAY,hour);
        // The weekday is taken after the hour shift, so a shift past midnight yields the next
        // day's name.
        int week = mCalendar.get(Calendar.DAY_OF_WEEK);

        Log.d(TAG, "getWeek: " + week);
        switch (week) {
            case 1:
                return ResourceUtil.getString(R.string.Sun);
            case 2:
                return ResourceUtil.getString(R.string.Mon);
            case 3:
                return ResourceUtil.getString(R.string.Tue);
            case 4:
                return ResourceUtil.getString(R.string.Wed);
            case 5:
                return ResourceUtil.getString(R.string.Thu);
            case 6:
                return ResourceUtil.getString(R.string.Fri);
            case 7:
                return ResourceUtil.getString(R.string.Sat);
            default:
                return "";
        }
    }

    /**
     * Returns an empty string for a null calendar instead of throwing.
     */
    public static String getWeekString(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return ResourceUtil.getString(R.string.Sun);
            case 2:
                return ResourceUtil.getString(R.string.Mon);
            case 3:
                return ResourceUtil.getString(R.string.Tue);
            case 4:
                return ResourceUtil.getString(R.string.Wed);
            case 5:
                return ResourceUtil.getString(R.string.Thu);
            case 6:
                return ResourceUtil.getString(R.string.Fri);
            case 7:
                return ResourceUtil.getString(R.string.Sat);
            default:
                return "";
        }
    }

    //获取当前时间的Calendar
    public static Calendar getCurrentCalendar() {
        // A new instance on each call, so callers may mutate it freely.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        return mCalendar;
    }

    public static String getCountdownString() {

        String mCountdown_date = SharePreferenceUtil.getString("COUNTDOWN_DATE");
        if (!TextUtils.isEmpty(mCountdown_date)) {
            Calendar mCalendar = Calendar.getInstance();
            // The stored value is year_month_day_hour_minute_second with a one-based month, hence
            // the minus one. A non-empty value with fewer than six parts or non-numeric parts
            // throws. Milliseconds keep the current value because set does not touch them.
            mCalendar.set(Integer.valueOf(mCountdown_date.split("_")[0]),
                    Integer.valueOf(mCountdown_date.split("_")[1])-1,
                    Integer.valueOf(mCountdown_date.split("_")[2]),
                    Integer.valueOf(mCountdown_date.split("_")[3]),
                    Integer.valueOf(mCountdown_date.split("_")[4]),
                    Integer.valueOf(mCountdown_date.split("_")[5]));
            // Each part subtracts the next larger unit's total. A remaining time of 90061000 ms
            // gives 1 day, 25 - 24 = 1 hour, 1501 - 1500 = 1 minute and 90061 - 90060 = 1 second.
            // When the target has passed, the parts come out zero or negative.
            long day = TimeUnit.MILLISECONDS.toDays(mCalendar.getTimeInMillis() - System.currentTimeMillis());
            long hours = TimeUnit.MILLISECONDS.toHours(mCalendar.getTimeInMillis() - System.currentTimeMillis()) - (day * 24);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(mCalendar.getTimeInMillis() - System.currentTimeMillis()) - (TimeUnit.MILLISECONDS.toHours(mCalendar.getTimeInMillis() - System.currentTimeMillis()) * 60);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(mCalendar.getTimeInMillis() - System.currentTimeMillis()) - (TimeUnit.MILLISECONDS.toMinutes(mCalendar.getTimeInMillis() - System.currentTimeMillis()) * 60);

            return day + "天  " + hours + "时  " + minutes + "分  " + seconds + "秒";
        } else {

            // With no stored target, all four parts read zero.
            return "0天  " + "0时  " + "0分  " + "0秒";
        }
    }

    /**
     * Measures the time left from backgroundRenderTime instead of the clock, one second less. It
     * returns an empty string when no target is stored, or when less than that one second remains.
     */
    public static String getCountdownString(long backgroundRenderTime) {

        String mCountdown_date = SharePreferenceUtil.getString("COUNTDOWN_DATE");
        if (!TextUtils.isEmpty(mCountdown_date)) {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Integer.valueOf(mCountdown_date.split("_")[0]),
                    Integer.valueOf(mCountdown_date.split("_")[1]) - 1,
                    Integer.valueOf(mCountdown_date.split("_")[2]),
                    Integer.valueOf(mCountdown_date.split("_")[3]),
                    Integer.valueOf(mCountdown_date.split("_")[4]),
                    Integer.valueOf(mCountdown_date.split("_")[5]));
            // A target exactly 1000 ms after backgroundRenderTime already counts as finished.
            if (mCalendar.getTimeInMillis() - 1000 - backgroundRenderTime > 0) {
                long day = TimeUnit.MILLISECONDS.toDays(mCalendar.getTimeInMillis() - backgroundRenderTime - 1000);
                long hours = TimeUnit.MILLISECONDS.toHours(mCalendar.getTimeInMillis() - backgroundRenderTime - 1000) - (day * 24);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mCalendar.getTimeInMillis() - backgroundRenderTime - 1000) - (TimeUnit.MILLISECONDS.toHours(mCalendar.getTimeInMillis() - backgroundRenderTime - 1000) * 60);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mCalendar.getTimeInMillis() - backgroundRenderTime - 1000) - (TimeUnit.MILLISECONDS.toMinutes(mCalendar.getTimeInMillis() - backgroundRenderTime - 1000) * 60);
                // The unit labels come from string resources, unlike the fixed labels in the
                // no-argument version.
                return day + MyApplication.getContext().getString(R.string.tian) + "  " + hours + MyApplication.getContext().getString(R.string.shi) + "  " + minutes + MyApplication.getContext().getString(R.string.feng) + "  " + seconds + MyApplication.getContext().getString(R.string.miao);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static int getCurrentTimeId() {
        // nextInt(200) gives 0 to 199, the remainder by 191 folds 191 to 199 back onto 0 to 8, and
        // adding 10 gives 10 to 200. For example, a draw of 195 gives 4 and then 14.
        return new Random().nextInt(200)%191 + 10;
    }

}
