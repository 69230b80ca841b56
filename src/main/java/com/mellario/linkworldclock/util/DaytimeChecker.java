/*
 * Decides whether it is daytime now and reports two booleans through a callback, computed inside a
 * Runnable given to a shared pool. Daytime means the time of day in seconds falls in the half-open
 * range [dawn, sunset), with default bounds of 6:00 and 18:00 built by passing "6:00 am" and "6:00
 * pm" through toTwentyFourHour and parseTimeToSeconds. checkDaytime applies these bounds to device
 * local time and reports that result twice. checkDaytimeWithOffset also checks the time after a
 * given offset, using the clock item's sunrise and sunset as bounds when the item counts as
 * created today.
 */
package com.mellario.linkworldclock.util;

import android.text.TextUtils;

import com.mellario.linkworldclock.bean.ClockItem;

import java.util.Calendar;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;

/**
 * 白天、夜晚 检测类
 */
public class DaytimeChecker {

    /**
     * 回调接口
     */
    public interface ResultCallback {
        /**
         * isDay reflects device local time; isDayOffset reflects the offset time, or is true when
         * no offset was given.
         */
        void onResult(boolean isDay, boolean isDayOffset);
    }

    /**
     * 获取当前白天/夜晚状态
     *
     * @param item         时钟数据：getCreateTime 判断是否 “今天”
     * @param timeOffset   时差
     * @param callback     结果回调
     */
    public static void checkDaytimeWithOffset(final ClockItem item, final String timeOffset, final ResultCallback callback) {
        //是否白天：（6:00） <= 当前时间 < （18:00）
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Resolves to 6*3600 = 21600 seconds, and the sunset line gives 18*3600 = 64800.
                long dawnTime = parseTimeToSeconds(toTwentyFourHour("6:00 am"));
                long sunsetTime = parseTimeToSeconds(toTwentyFourHour("6:00 pm"));
                Calendar currentTime = Calendar.getInstance();
                currentTime.setTimeInMillis(System.currentTimeMillis());
                // Seconds since local midnight: 13:05:30 gives 13*3600 + 5*60 + 30 = 47130.
                long localTimeSeconds = currentTime.get(Calendar.HOUR_OF_DAY) * 3600
                        + currentTime.get(Calendar.MINUTE) * 60
                        + currentTime.get(Calendar.SECOND);

                boolean isDayOfLocalTime = localTimeSeconds >= dawnTime && localTimeSeconds < sunsetTime;
                // Stays true when timeOffset is null or empty, whatever the hour.
                boolean isDayOfOffsetTime = true;

                if (!TextUtils.isEmpty(timeOffset)) {
                    //计算加上时差后的时间
                    TimeUpdateEvent timeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
                    // A non-numeric offset makes parseDouble throw inside the Runnable, before the
                    // callback is reached.
                    timeUpdateEvent = TimeUpdateEvent.setTimeOffset(Double.parseDouble(timeOffset));
                    // The hour is rebuilt from its tens and ones digits, so digits 2 and 1 give
                    // 21; minutes and seconds are built the same way.
                    long h = timeUpdateEvent.getHourTenDigits() * 10 + timeUpdateEvent.getHourSingleDigits();
                    long mi = timeUpdateEvent.getMinTenDigits() * 10 + timeUpdateEvent.getMinSingleDigits();
                    long s = timeUpdateEvent.getSecTenDigits() * 10 + timeUpdateEvent.getSecSingleDigits();

                    //是否是今天
                    if (!WeatherUtil.isNotToday(item.getCreateTime())) {
                        String sunrise = item.getSunrise();
                        String sunset = item.getSunset();
                        // An empty sunrise or sunset string converts to "" and then to 0 seconds.
                        dawnTime = parseTimeToSeconds(toTwentyFourHour(sunrise));
                        sunsetTime = parseTimeToSeconds(toTwentyFourHour(sunset));
                    }

                    h = h * 3600;
                    mi = mi * 60;
                    s = s * 1;
                    long offsetTime = h + mi + s;

                    // Because the range is half-open, exactly sunset counts as night.
                    isDayOfOffsetTime = offsetTime >= dawnTime && offsetTime < sunsetTime;
                }
                if (null != callback){
                    callback.onResult(isDayOfLocalTime,isDayOfOffsetTime);
                }
            }
        });
    }

    /**
     * 获取当前白天/夜晚状态
     * @param callback 结果回调
     */
    public static void checkDaytime(final ResultCallback callback) {
        //是否白天：（6:00） <= 当前时间 < （18:00）
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                long dawnTime = parseTimeToSeconds(toTwentyFourHour("6:00 am"));
                long sunsetTime = parseTimeToSeconds(toTwentyFourHour("6:00 pm"));
                Calendar currentTime = Calendar.getInstance();
                currentTime.setTimeInMillis(System.currentTimeMillis());
                long localTimeSeconds = currentTime.get(Calendar.HOUR_OF_DAY) * 3600
                        + currentTime.get(Calendar.MINUTE) * 60
                        + currentTime.get(Calendar.SECOND);

                // No offset exists here, so the same value fills both parameters.
                boolean isCurrentDay = localTimeSeconds >= dawnTime && localTimeSeconds < sunsetTime;
                if (null != callback){
                    callback.onResult(isCurrentDay,isCurrentDay);
                }
            }
        });
    }

    /**
     *根据日期判断是不是同一天
     * @param date1 日期一
     * @param date2 日期二
     * @return 年、月、日都相同时为 true
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        // A null on either side counts as a different day; the fields compared are read in each
        // Calendar's own time zone.
        if (date1 == null || date2 == null) {
            return false;
        }
        int year1 = date1.get(Calendar.YEAR);
        int month1 = date1.get(Calendar.MONTH);
        int day1 = date1.get(Calendar.DAY_OF_MONTH);

        int year2 = date2.get(Calendar.YEAR);
        int month2 = date2.get(Calendar.MONTH);
        int day2 = date2.get(Calendar.DAY_OF_MONTH);

        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    /**
     * 时分-》秒
     *
     * @param timeStr "时:分" 格式的时间
     * @return 秒数
     */
    private static long parseTimeToSeconds(String timeStr) {
        long seconds = 0;
        // Empty text, or text without a colon, yields 0 seconds; "7:30" gives 7*3600 + 30*60 =
        // 27000, and any seconds part is ignored.
        if (!TextUtils.isEmpty(timeStr) && timeStr.contains(":")) {
            String[] elements = timeStr.split(":");
            String hourStr = elements[0];
            String minuteStr = elements[1];

            long hour = 0;
            long minute = 0;
            if (!TextUtils.isEmpty(hourStr)) {
                hour = Integer.parseInt(hourStr);
            }

            if (!TextUtils.isEmpty(minuteStr)) {
                minute = Integer.parseInt(minuteStr);
            }

            seconds = hour * 3600 + minute * 60;
        }
        return seconds;
    }

    /**
     * "时:分 am/pm" 转换成 24 小时制的 "时:分"
     */
    private static String toTwentyFourHour(String sunSetTime) {
        // Expects "h:mm am" or "h:mm pm" with a single space and a lowercase suffix; any other
        // suffix, or no space at all, gives "".
        if (TextUtils.isEmpty(sunSetTime)) {
            return "";
        }
        String[] elements = sunSetTime.split(" ");
        if (elements.length >= 2) {
            String hourAndMinute = elements[0];
            String meridianIndicator = elements[1];

            if (meridianIndicator.equals("am")) {
                // am text is returned unchanged, so "12:15 am" stays "12:15".
                return hourAndMinute;
            } else if (meridianIndicator.equals("pm")) {
                if (!TextUtils.isEmpty(hourAndMinute)) {
                    String[] timeElements = hourAndMinute.split(":");
                    String hourStr = timeElements[0];
                    String minuteStr = timeElements[1];
                    if (!TextUtils.isEmpty(hourStr)) {
                        // pm adds 12 unless the result reaches 24: "6:00 pm" gives 18, while
                        // "12:30 pm" gives 24, then 12, so "12:30".
                        int hour = Integer.parseInt(hourStr) + 12;
                        if (hour >= 24) {
                            hour = hour - 12;
                        }
                        return hour + ":" + minuteStr;
                    }
                }
                // Reached when the hour text is empty, and returns the input unconverted.
                return hourAndMinute;
            }
        }
        return "";
    }
}
