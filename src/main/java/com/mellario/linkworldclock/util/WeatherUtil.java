/*
 * Maps weather text to icon drawables and checks whether a timestamp falls on the current day.
 * isNotToday keeps the date part before "T" and compares it with the current time through
 * DaytimeChecker.isSameDay. getWeatherIcon matches lower-cased English condition names and
 * getWeatherIconCn matches Chinese condition text; in both, the if-else chain is tested top to
 * bottom and the first matching branch picks the drawable loaded through CityInfo.getDrawable, so
 * moving a branch can change which icon a text gets. The English method returns null for unmatched
 * or empty text, while the Chinese one falls back to weather_shaoyun.
 */
package com.mellario.linkworldclock.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.LCDWatch.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherUtil {

    /**
     * 格式： 2019-11-11T...
     * 检查某个时间是不是今天
     *
     * @param createTime 某个标注时间
     * @return true, 不是今天或时间为空; false, 是今天、不含"T"或无法解析
     */
    public static boolean isNotToday(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return true;
        }
        if (createTime.contains("T")) {
            try {
                // For "2019-11-11T08:30:00Z" the date part is "2019-11-11"; the time and zone
                // after "T" are dropped, so the day is judged in the device's default time zone.
                String timeStr = createTime.split("T")[0];

                // A new formatter is built on each call; a malformed date throws ParseException,
                // which is printed below before the method falls through to its final return.
                Date createDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(timeStr);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(createDate);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(System.currentTimeMillis());

                // Returns true when the stored date differs from today, e.g. a 2019-11-11 time
                // checked on 2019-11-12.
                return !DaytimeChecker.isSameDay(calendar1, calendar2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static Drawable getWeatherIcon(String weather, boolean isDay) {
        if (!TextUtils.isEmpty(weather)) {

            // Lower-casing with the default locale makes "Partly Cloudy" match "partly cloudy";
            // the day and night suffixes must still be spelled exactly as listed.
            String string = weather.toLowerCase();
            Log.d("WeatherUtil", "getWeatherIcon: " + string);

            // fair (day) and fair (night) count as cloudy here and share weather_shaoyun with the
            // cloudy names.
            if ("cloudy".equals(string) //多云
                    || "mostly cloudy (night)".equals(string)//大致多云（夜间）
                    || "mostly cloudy (day)".equals(string)//大部分多云（白天）
                    || "partly cloudy (night)".equals(string)//夜间出现局部多云
                    || "partly cloudy (day)".equals(string)//白天出现局部多云
                    || "fair (night)".equals(string)//夜间晴朗
                    || "fair (day)".equals(string)//白天晴朗
                    || "mostly cloudy".equals(string)//大部分地区为多云
                    || "partly cloudy".equals(string)//部分多云
            ) {
                return CityInfo.getDrawable(R.drawable.weather_shaoyun);
            } else if (
                    "hail".equals(string)//冰雹
                            || "mixed rain and hail".equals(string)//雨与冰雹
            ) {
                return CityInfo.getDrawable(R.drawable.weather_leizhenyubingbao);
            } else if (
                    "".equals(string)

            ) {
                return CityInfo.getDrawable(R.drawable.weather_shaoyun);
            } else if (
                    "drizzle".equals(string)//细雨
                            || "freezing drizzle".equals(string)//冻毛毛雨
                            || "showers".equals(string)//阵雨
                            || "scattered showers".equals(string)//阵雨
            ) {
                return CityInfo.getDrawable(R.drawable.weather_xiyu);
            } else if (
                    "rain".equals(string) //雨
            ) {
                return CityInfo.getDrawable(R.drawable.weather_xiyu);
            } else if (
                    "freezing rain".equals(string)//冻雨
                            || string.contains("rain")//雨
            ) {
                return CityInfo.getDrawable(R.drawable.weather_yuxuetianqi);
            } else if (
                    "tropical storm".equals(string)//热带风暴
            ) {
                return CityInfo.getDrawable(R.drawable.weather_redaifengbao);
            } else if (
                    "isolated thunderstorms".equals(string)//局部地区雷暴雨
                            || "isolated thunderstorms".equals(string)//局部雷暴雨
                            || "scattered thunderstorms".equals(string)//雷阵雨
                            || "isolated thunderstorms".equals(string)//零星雷暴雨
                            || "thundershowers".equals(string)//雷阵雨
                            || "isolated thundershowers".equals(string)//局部地区有( 轻微 )雷雨
                            || "severe thunderstorms".equals(string)//强雷爆雨
                            || "thunderstorms".equals(string)//有雷阵雨
            ) {
                return CityInfo.getDrawable(R.drawable.weather_qiangleizhenyu);
            } else if (
                    "dust".equals(string)//尘土
                            || "foggy".equals(string)//雾
                            || "haze".equals(string)//烟雾
                            || "smoky".equals(string)//烟雾
            ) {
                return CityInfo.getDrawable(R.drawable.weather_baowu);
            } else if (
                    "snow flurries".equals(string)//小阵雪
                            || "light snow showers".equals(string)//小雪
                            || "scattered snow showers".equals(string)//零星雪阵
                            || "snow showers".equals(string)//雪阵
            ) {
                return CityInfo.getDrawable(R.drawable.weather_snow);
            } else if (
                    "blowing snow".equals(string)//高吹雪
                            || "snow".equals(string)//雪
            ) {
                return CityInfo.getDrawable(R.drawable.weather_daxue);
            } else if (
                    "heavy snow".equals(string)//暴雪
            ) {
                return CityInfo.getDrawable(R.drawable.weather_zhenxue);
            } else if (
                    "mixed rain and snow".equals(string)//雨雪
                            || "mixed rain and sleet".equals(string)//雨夹雪
                            || "mixed snow and sleet".equals(string)//雪夹雨
                            || "freezing drizzle".equals(string)//冻毛毛雨
                            || "sleet".equals(string)//雨夹雪
            ) {
                return CityInfo.getDrawable(R.drawable.weather_zhongxue);
            } else if (
                    "clear (night)".equals(string)//晴夜
                            || "mostly clear".equals(string)//大部分晴朗
                            || "hot".equals(string)//晴热
                            || "hot".equals(string)//灼热
                            || string.contains("clear")//有晴
            ) {
                return CityInfo.getDrawable(R.drawable.weather_duoyun);
            } else if (
                    "tornado".equals(string)//龙卷风
                            || "hurricane".equals(string)//飓风
            ) {
                return CityInfo.getDrawable(R.drawable.weather_jufeng);
            } else if (
                    "cold".equals(string)//冷
            ) {
                return CityInfo.getDrawable(R.drawable.weather_leng);
            } else if (
                    "blustery".equals(string)//大风
            ) {
                return CityInfo.getDrawable(R.drawable.weather_dafeng);
            } else if (
                    "windy".equals(string)//有风
                            || "breezy".equals(string)//微风
            ) {
                return CityInfo.getDrawable(R.drawable.weather_youfeng);
            } else if (
                    "sunny".equals(string)//晴朗
                            || "mostly sunny".equals(string)//大部分晴朗
            ) {
                // Sunny texts are the only English ones split by isDay: weather_sun by day,
                // weather_moon by night.
                if (isDay) {
                    return CityInfo.getDrawable(R.drawable.weather_sun);
                } else {
                    return CityInfo.getDrawable(R.drawable.weather_moon);
                }
            }
        }

        // Null, empty and any text no branch lists, such as "overcast", return null, so callers
        // must handle a missing icon.
        return null;
    }


    public static Drawable getWeatherIconCn(String weather, boolean isDay, boolean isZhouShuo) {
        if (!TextUtils.isEmpty(weather)) {
            // Lower-casing changes only Latin letters; Chinese text is compared as given, and most
            // branches use contains, so a compound forecast is placed by the first keyword it
            // contains.
            String string = weather.toLowerCase();
            Log.d("WeatherUtil", "getWeatherIcon: " + string);


            // Being first, this branch claims any text with 多云, e.g. "晴转多云" or "多云转小雨", before the
            // rain and sunny branches are tested.
            if ("多云".equals(string)
                    || string.contains("多云")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_shaoyun);
            } else if (
                    "冰雹".equals(string)
                            || string.contains("冰雹")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_leizhenyubingbao);
            } else if (
                    "云".equals(string)
            ) {
                return CityInfo.getDrawable(R.drawable.weather_shaoyun);
            } else if (
                    "小雨".equals(string)
                            || string.contains("小雨")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_xiyu);
            } else if (
                    "中雨".equals(string)
                            || string.contains("中雨")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_xiyu);
            } else if (
                    "冻雨".equals(string)
                            || string.contains("冻雨")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_yuxuetianqi);
            } else if (
                    ("雨".equals(string)
                            || string.contains("雨"))
                            && !string.contains("雷")
                            && !string.contains("雨夹雪")
            ) {
                // Every later branch is tested after this one. Any text containing 雨 that gets
                // this far returns here, except thunder texts (雷) and 雨夹雪, which are left to
                // their own branches below.
                return CityInfo.getDrawable(R.drawable.weather_xiyu);
            } else if (
                    "热带风暴".equals(string)
                            || string.contains("热带风暴")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_redaifengbao);
            } else if (
                    "雷暴".equals(string)
                            || string.contains("雷暴")
                            || string.contains("雷")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_qiangleizhenyu);
            } else if (
                    "灰尘".equals(string)
                            || string.contains("灰尘")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_baowu);
            } else if (
                    "雾".equals(string)
                            || string.contains("雾")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_baowu);
            } else if (
                    "阴霾".equals(string)
                            || string.contains("阴霾")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_baowu);
            } else if (
                    "烟".equals(string)
                            || string.contains("烟")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_baowu);
            } else if (
                    "阵雪".equals(string)
                            || string.contains("阵雪")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_snow);
            } else if (
                    "飞雪".equals(string)
                            || string.contains("飞雪")
                            || "雪".equals(string)
            ) {
                return CityInfo.getDrawable(R.drawable.weather_daxue);
            } else if (
                    "大雪".equals(string)
                            || string.contains("大雪")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_zhenxue);
            } else if (
                    "雨夹雪".equals(string)
                            || string.contains("雨夹雪")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_zhongxue);
            } else if (
                    "放晴".equals(string)
                            || "热".equals(string)
                            || string.contains("热")
                            || string.contains("放晴")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_duoyun);
            } else if (
                    "龙转风".equals(string)
                            || string.contains("龙转风")
                            || "暴风".equals(string)
                            || string.contains("暴风")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_jufeng);
            } else if (
                    "冷".equals(string)
                            || string.contains("冷")
                            || string.contains("寒冷")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_leng);
            } else if (
                    "大风".equals(string)
                            || string.contains("大风")
                            || string.contains("有风")
            ) {
                return CityInfo.getDrawable(R.drawable.weather_dafeng);
            } else if (
                    "晴".equals(string)
                            || "晴转多云".equals(string)
            ) {
                if (isDay) {
                    return CityInfo.getDrawable(R.drawable.weather_sun);
                } else {
                    return CityInfo.getDrawable(R.drawable.weather_moon);
                }
            } else {
                // Unmatched text, like null or empty input below, falls back to weather_shaoyun,
                // so unlike getWeatherIcon this method does not return null itself for unknown
                // text.
                return CityInfo.getDrawable(R.drawable.weather_shaoyun);
            }
        }
        return CityInfo.getDrawable(R.drawable.weather_shaoyun);
    }
}
