/*
 * Date and time helpers built on Calendar and SimpleDateFormat. The day/night check turns 12-hour
 * text such as "6:30 pm" into 24-hour "18:30" with twelveTo24Unit, then into seconds since
 * midnight with timeToSecond, and compares those with the current wall-clock seconds. Strings in
 * yyyy-MM-dd form are parsed into Date or Calendar, giving null or false when parsing fails. The
 * other helpers compare days, build calendars and format them as text.
 */
package mellario.com.digitalclockdomo.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间操作类
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    //判断当前的时间是否为昼间
    public static boolean isCurrentTimeDayOrNight(String sunriseTime, String sunsetTime) {
        //默认的日出:6:00 am
        if (TextUtils.isEmpty(sunriseTime)) {
            sunriseTime = "6:00 am";
        }
        //默认的日落:6:00 pm
        if (TextUtils.isEmpty(sunsetTime)) {
            sunsetTime = "6:00 pm";
        }

        // Example: "6:00 pm" becomes "18:00", then 18*3600 = 64800 seconds, while "6:00 am" stays
        // "6:00" and gives 21600. Text with no space converts to "" and so to 0 seconds.
        long sunriseSecond = timeToSecond(twelveTo24Unit(sunriseTime));
        long sunsetSecond = timeToSecond(twelveTo24Unit(sunsetTime));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        // Seconds since local midnight, on the same scale as the two bounds; at 07:15:30 this is
        // 25200 + 900 + 30 = 26130.
        long currentTime = hour * 3600 + minute * 60 + sec;

        // Day is the half-open range [sunrise, sunset), so the exact sunset second counts as
        // night. If sunset is not after sunrise the range is empty and the result is always false.
        return currentTime < sunsetSecond && currentTime >= sunriseSecond;
    }

    //日期转换为 Calendar
    public static Calendar stringToCalendar(String dateTimeStr) {
        // Returns null for empty input or for any text stringToDate cannot parse. Otherwise it
        // returns a Calendar at local midnight of that date.
        if (TextUtils.isEmpty(dateTimeStr)) {
            return null;
        }
        Date date = stringToDate(dateTimeStr);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        } else {
            return null;
        }
        return calendar;
    }

    //日期转 Date
    private static Date stringToDate(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        Date date = null;
        try {
            // Keeps only the part before the first T, so a value shaped like yyyy-MM-ddThh:mm:ss
            // is reduced to its yyyy-MM-dd part and the time is dropped.
            if (dataStr.contains("T")) {
                dataStr = dataStr.split("T")[0];
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Parse errors are caught and logged, which leaves date null for the caller.
            date = simpleDateFormat.parse(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    //判断是否要弹窗
    public static boolean isReachDate(String validityTime) {
        // Empty or unparseable text gives false. The parsed date sits at the start of its day, so
        // the result turns true as soon as the current time passes that midnight, on the given day
        // itself.
        if (TextUtils.isEmpty(validityTime)) {
            return false;
        }
        try {
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(System.currentTimeMillis());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            //字符串转日期
            Date date = sdf.parse(validityTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            return currentCalendar.after(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /* 判断是不是同一天
    * @return 同一天返回true
    */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        // Null on either side gives false. Year, month and day-of-month are read in each
        // Calendar's own time zone, and the time of day is ignored.
        boolean result = false;
        if (date1 != null && date2 != null) {
            int year1 = date1.get(Calendar.YEAR);
            int month1 = date1.get(Calendar.MONTH);
            int day1 = date1.get(Calendar.DATE);

            int year2 = date2.get(Calendar.YEAR);
            int month2 = date2.get(Calendar.MONTH);
            int day2 = date2.get(Calendar.DATE);
            result = year1 == year2 && month1 == month2 && day1 == day2;
        }
        return result;
    }

    private static Calendar getCurrentCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int month = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar;
    }

    public static Calendar getCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Month is zero-based as in Calendar. Hour, minute, second and millisecond keep the
        // current time's values, because only the date fields are set.
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Converts the hours and minutes on either side of the first colon into seconds; for example
     * "18:30" gives 64800 + 1800 = 66600. An empty hour piece counts as 0, text without a colon
     * gives 0, and non-numeric pieces make parseInt throw NumberFormatException.
     */
    private static long timeToSecond(String unitStr) {
        if (!TextUtils.isEmpty(unitStr)) {
            if (unitStr.contains(":")) {
                String[] array = unitStr.split(":");
                String hour = array[0];
                String minute = array[1];
                hour = !TextUtils.isEmpty(hour) ? hour : "0";
                minute = !TextUtils.isEmpty(minute) ? minute : "0";
                long hourInt = Integer.parseInt(hour);
                long minuteInt = Integer.parseInt(minute);
                long result = hourInt * 3600 + minuteInt * 60;
                return result;
            }
        }
        return 0;
    }

    /**
     * Splits on a space, and fewer than two pieces returns "". An "am" suffix returns the time
     * unchanged. A "pm" suffix adds 12 to the hour and takes 12 off again if that reaches 24, so
     * "3:15 pm" gives "15:15" and "12:05 pm" stays "12:05". Only lowercase am and pm are matched;
     * any other suffix returns "".
     */
    private static String twelveTo24Unit(String twelveMorning) {
        String[] array = twelveMorning.split(" ");
        String specificTime = "";
        String unitTxt = "";
        if (array.length >= 2) {
            specificTime = array[0];
            unitTxt = array[1];

        } else {
            return specificTime;
        }
        if (unitTxt.equals("am")) {
            return specificTime;

        } else if (unitTxt.equals("pm")) {
            if (!TextUtils.isEmpty(specificTime)) {
                String[] hm = specificTime.split(":");
                String hour = hm[0];
                String minute = hm[1];
                if (!TextUtils.isEmpty(hour)) {
                    int h = Integer.parseInt(hour);
                    h += 12;
                    if (h >= 24) {
                        h -= 12;
                    }
                    hour = h + "";
                }
                return hour + ":" + minute;
            }
        }
        return "";
    }

    public static Calendar getSunriseCalendar() {
        // Today at 06:00:00 local time; the millisecond field keeps its current value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private static Calendar getSunsetCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;

    }

    //Calendar 转字符串:年-月(从0起)-日 时:分
    public static String calendarToString(Calendar calendar) {
        // A null calendar gives "". The month is the raw zero-based Calendar value and no field is
        // zero-padded, so March 1 at 09:05 comes out as year-2-1 9:5.
        if (null == calendar) {
            return "";
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Log.d(TAG, "calendarToString: " + year + "-" + month + "-" + day + " " + hour + ":" + minute);
        return year + "-" + month + "-" + day + " " + hour + ":" + minute;
    }

    //日期转时间戳
    public static String date2TimeStamp(String date_str, String format) {
        try {
            // Parses date_str with the given pattern and returns epoch milliseconds as text. Any
            // failure, including a null or invalid pattern or unparseable input, returns "".
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface OnResult {
        void onResult(boolean success);
    }
}
