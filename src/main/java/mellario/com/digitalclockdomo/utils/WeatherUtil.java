/*
 * Turns weather data into display decisions. getWeatherIcon maps a weather description to a
 * drawable, and isCurrentWeatherInfoOutOfDate checks whether a timestamp string falls on a day
 * other than today. Both methods are static and keep no state. The icon lookup resolves resource
 * ids through ResourceUtil, and the date check compares calendars through DateUtil.
 */
package mellario.com.digitalclockdomo.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mellario.com.digitalclockdomo.R;

public class WeatherUtil {

    private static final String TAG = "WeatherUtil";

    /**
     * @param weatherText
     * @param currentIsDay 当前是否为白天
     * @return
     */
    public static Drawable getWeatherIcon(String weatherText, boolean currentIsDay) {
        // Null or empty text skips all matching and returns null.
        if (!TextUtils.isEmpty(weatherText)) {
            // Lower-casing makes the match case-insensitive, so "Partly Cloudy" matches "partly
            // cloudy".
            weatherText = weatherText.toLowerCase();
            int iconId;
            Log.d(TAG, "getWeatherIcon: " + weatherText);
            // Branches are tested top to bottom and the first match wins, so order decides
            // overlapping cases. "mixed rain and hail" hits the hail branch first, and "freezing
            // drizzle" hits the drizzle branch. Any remaining text containing "rain", such as
            // "mixed rain and snow", gets the rain-and-snow icon. Clear-sky texts choose the day
            // or moon icon from currentIsDay, not from the "(night)" or "(day)" in the text, so
            // "clear (night)" with currentIsDay true shows the day icon.
            if ("cloudy".equals(weatherText) ||
                    "mostly cloudy (night)".equals(weatherText) ||
                    "mostly cloudy (day)".equals(weatherText) ||
                    "partly cloudy (night)".equals(weatherText) ||
                    "partly cloudy (day)".equals(weatherText) ||
                    "fair (night)".equals(weatherText) ||
                    "fair (day)".equals(weatherText) ||
                    "mostly cloudy".equals(weatherText) ||
                    "partly cloudy".equals(weatherText)) {
                //多云
                iconId = R.drawable.weather_shaoyun;

            } else if ("hail".equals(weatherText) ||
                    "mixed rain and hail".equals(weatherText)) {
                //冰雹
                iconId = R.drawable.weather_leizhenyubingbao;

            } else if ("".equals(weatherText)) {
                //少云
                iconId = R.drawable.weather_shaoyun;

            } else if ("drizzle".equals(weatherText) ||
                    "freezing drizzle".equals(weatherText) ||
                    "showers".equals(weatherText) ||
                    "scattered showers".equals(weatherText)) {
                //细雨
                iconId = R.drawable.weather_xiyu;

            } else if ("rain".equals(weatherText)) {
                //下雨
                iconId = R.drawable.weather_xiyu;
            } else if ("freezing rain".equals(weatherText) || weatherText.contains("rain")) {
                //雨雪天气
                iconId = R.drawable.weather_yuxuetianqi;
            } else if ("tropical storm".equals(weatherText)) {
                //热带风暴
                iconId = R.drawable.weather_redaifengbao;
            } else if ("isolated thunderstorms".equals(weatherText) ||
                    "isolated thunderstorms".equals(weatherText) ||
                    "scattered thunderstorms".equals(weatherText) ||
                    "isolated thunderstorms".equals(weatherText) ||
                    "thundershowers".equals(weatherText) ||
                    "isolated thundershowers".equals(weatherText) ||
                    "severe thunderstorms".equals(weatherText) ||
                    "thunderstorms".equals(weatherText)) {
                //强雷阵雨
                iconId = R.drawable.weather_qiangleizhenyu;
            } else if ("dust".equals(weatherText) ||
                    "foggy".equals(weatherText) ||
                    "haze".equals(weatherText) ||
                    "smoky".equals(weatherText)) {
                //雾霾
                iconId = R.drawable.weather_baowu;
            } else if ("snow flurries".equals(weatherText) ||
                    "light snow showers".equals(weatherText) ||
                    "scattered snow showers".equals(weatherText) ||
                    "snow showers".equals(weatherText)) {
                //小雪
                iconId = R.drawable.weather_snow;
            } else if ("blowing snow".equals(weatherText) ||
                    "snow".equals(weatherText)) {
                //大雪
                iconId = R.drawable.weather_daxue;
            } else if ("heavy snow".equals(weatherText)) {
                //重雪
                iconId = R.drawable.weather_zhenxue;
            } else if ("mixed rain and snow".equals(weatherText) ||
                    "mixed rain and sleet".equals(weatherText) ||
                    "mixed snow and sleet".equals(weatherText) ||
                    "freezing drizzle".equals(weatherText) ||
                    "sleet".equals(weatherText)) {
                //中雪
                iconId = R.drawable.weather_zhongxue;
            } else if ("clear (night)".equals(weatherText) ||
                    "sunny".equals(weatherText) ||
                    "mostly clear".equals(weatherText) ||
                    "hot".equals(weatherText) ||
                    "hot".equals(weatherText) ||
                    "mostly sunny".equals(weatherText) ||
                    weatherText.contains("clear")) {
                //晴天
                iconId = currentIsDay ? R.drawable.weather_duoyun : R.drawable.weather_moon;
            } else if ("tornado".equals(weatherText) || "hurricane".equals(weatherText)) {
                //飓风
                iconId = R.drawable.weather_jufeng;
            } else if ("cold".equals(weatherText)) {
                //冷
                iconId = R.drawable.weather_leng;
            } else if ("blustery".equals(weatherText)) {
                //大风
                iconId = R.drawable.weather_dafeng;
            } else if ("windy".equals(weatherText) || "breezy".equals(weatherText)) {
                //有风
                iconId = R.drawable.weather_youfeng;
            } else {
                // Text matched by no branch returns null, so callers must handle a missing icon.
                return null;
            }


            // Every branch that reaches here has set iconId, so the resource lookup always has a
            // value.
            return ResourceUtil.getDrawable(iconId);
        }
        return null;
    }


    /**
     * 获取的当前天气文本，判断是否过期
     *
     * @param currentInfoStr backTime
     *                       数据格式 yyyy-MM-ddTHH:mm:ss+时区
     * @return
     */
    public static boolean isCurrentWeatherInfoOutOfDate(String currentInfoStr) {
        // Missing text counts as out of date.
        if (TextUtils.isEmpty(currentInfoStr)) {
            return true;
        }

        // Only the part before the first "T" is parsed. The time and the time zone offset are
        // ignored, and only the calendar date is compared, in the device's default zone.
        if (currentInfoStr.contains("T")) {
            String[] split = currentInfoStr.split("T");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                // parse reads a leading yyyy-MM-dd date; text it cannot read throws
                // ParseException, which the catch prints before falling through to false.
                Date parse = format.parse(split[0]);
                Calendar calCurrentData = Calendar.getInstance();
                calCurrentData.setTime(parse);


                Calendar todayCal = Calendar.getInstance();
                todayCal.setTimeInMillis(System.currentTimeMillis());
                // Out of date means any day other than today: a timestamp from yesterday or
                // tomorrow returns true, and one from earlier today returns false.
                boolean sameDay = DateUtil.isSameDay(calCurrentData, todayCal);
                return !sameDay;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Text without a "T" and text that fails to parse both count as current.
        return false;
    }
}
