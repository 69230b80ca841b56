/*
 * Converts Gregorian dates to lunar dates by counting days from a fixed epoch and walking a
 * per-year table of month lengths and leap months. solarToLunar is the core: the name helpers
 * format its {year, month, day, leap} result, festival keys on it, and the instance methods apply
 * both to today's date from the default calendar. Dates become day counts in UTC, so time zones
 * and daylight saving never shift the difference.
 */
package mellario.com.digitalclockdomo.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历：把公历日期换算成农历日期（1900-01-31 至 2101-01-28），并给出传统节日。
 * 时钟页面用 getInstance() 取今天的农历和节日。
 */
public class LunarCalendar {

    /**
     * 农历 1900–2100 年每年一项：第 0–11 位为 1 表示该月大（30 天），否则小（29 天）；第 12 位为闰月大小；
     * 第 13–16 位为闰几月（0 为无闰）。由北京时间的朔日和中气推得：含冬至之月为十一月，一岁有十三个月时，
     * 第一个不含中气的月为闰月。
     */
    private static final int[] LUNAR_INFO = {
            0x10bd2, 0x00752, 0x00ea5, 0x0ab2a, 0x0064b, 0x00a9b, 0x09aaa, 0x0056a, 0x00b59, 0x04baa,
            0x00752, 0x0cda5, 0x00b25, 0x00a4b, 0x0ba4b, 0x002ad, 0x0056b, 0x045b5, 0x00da9, 0x0fe92,
            0x00e92, 0x00d25, 0x0ad2d, 0x00a56, 0x002b6, 0x09ad5, 0x006d4, 0x00ea9, 0x04f4a, 0x00e92,
            0x0c6a6, 0x0052b, 0x00a57, 0x0b956, 0x00b5a, 0x006d4, 0x07761, 0x00749, 0x0fb13, 0x00a93,
            0x0052b, 0x0d51b, 0x00aad, 0x0056a, 0x09da5, 0x00ba4, 0x00b49, 0x04d4b, 0x00a95, 0x0eaad,
            0x00536, 0x00aad, 0x0baca, 0x005b2, 0x00da5, 0x07ea2, 0x00d4a, 0x10595, 0x00a97, 0x00556,
            0x0c575, 0x00ad5, 0x006d2, 0x08755, 0x00ea5, 0x0064a, 0x0664f, 0x00a9b, 0x0eada, 0x0056a,
            0x00b69, 0x0abb2, 0x00b52, 0x00b25, 0x08b2b, 0x00a4b, 0x10aab, 0x002ad, 0x0056d, 0x0d5a9,
            0x00da9, 0x00d92, 0x08e95, 0x00d25, 0x14e4d, 0x00a56, 0x002b6, 0x0c2f5, 0x006d5, 0x00ea9,
            0x0af52, 0x00e92, 0x00d26, 0x0652e, 0x00a57, 0x10ad6, 0x0035a, 0x006d5, 0x0ab69, 0x00749,
            0x00693, 0x08a9b, 0x0052b, 0x00a5b, 0x04aae, 0x0056a, 0x0edd5, 0x00ba4, 0x00b49, 0x0ad53,
            0x00a95, 0x0052d, 0x0855d, 0x00ab5, 0x12baa, 0x005d2, 0x00da5, 0x0de8a, 0x00d4a, 0x00c95,
            0x08a9e, 0x00556, 0x00ab5, 0x04ada, 0x006d2, 0x0c765, 0x00725, 0x0064b, 0x0a657, 0x00cab,
            0x0055a, 0x0656e, 0x00b69, 0x16f52, 0x00b52, 0x00b25, 0x0dd0b, 0x00a4b, 0x004ab, 0x0a2bb,
            0x005ad, 0x00b6a, 0x04daa, 0x00d92, 0x0eea5, 0x00d25, 0x00a55, 0x0ba4d, 0x004b6, 0x005b5,
            0x076d2, 0x00ec9, 0x10f92, 0x00e92, 0x00d26, 0x0d516, 0x00a57, 0x00556, 0x09365, 0x00755,
            0x00749, 0x0674b, 0x00693, 0x0eaab, 0x0052b, 0x00a5b, 0x0aaba, 0x0056a, 0x00b65, 0x08baa,
            0x00b4a, 0x10d95, 0x00a95, 0x0052d, 0x0c56d, 0x00ab5, 0x005aa, 0x085d5, 0x00da5, 0x00d4a,
            0x06e4d, 0x00c96, 0x0ecce, 0x00556, 0x00ab5, 0x0bad2, 0x006d2, 0x00ea5, 0x0872a, 0x0068b,
            0x10697, 0x004ab, 0x0055b, 0x0d556, 0x00b6a, 0x00752, 0x08b95, 0x00b45, 0x00a8b, 0x04a4f,
            0x004ab,
    };

    /**
     * Indexed by lunar month minus one; months 11 and 12 use their customary names.
     */
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * 1900-01-31（庚子年正月初一）距 1970-01-01 的天数
     */
    private static final long BASE_DAY = epochDay(1900, 1, 31);

    private static LunarCalendar instance;

    public static synchronized LunarCalendar getInstance() {
        if (instance == null) {
            instance = new LunarCalendar();
        }
        return instance;
    }

    /**
     * 今天的农历日期，如“正月初一”、“闰四月十五”
     */
    public String getLunarDate() {
        int[] lunar = today();
        // A date outside the table gives an empty string rather than null.
        return lunar == null ? "" : monthName(lunar) + dayName(lunar[2]);
    }

    public boolean isHasFestival() {
        Calendar c = Calendar.getInstance();
        return festival(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) != null;
    }

    /**
     * 今天的节日；没有节日时为农历日期
     */
    public String getFestival() {
        Calendar c = Calendar.getInstance();
        String festival = festival(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        return festival != null ? festival : getLunarDate();
    }

    private static int[] today() {
        Calendar c = Calendar.getInstance();
        return solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 公历转农历：返回 {农历年, 月, 日, 是否闰月(1/0)}；超出表的范围时返回 null
     */
    public static int[] solarToLunar(int year, int month, int day) {
        // Counts days since the first table year's new year: 1900-01-31 gives 0, which returns
        // lunar year 1900, month 1, day 1.
        long offset = epochDay(year, month, day) - BASE_DAY;
        if (offset < 0) {
            return null;
        }
        for (int i = 0; i < LUNAR_INFO.length; i++) {
            int info = LUNAR_INFO[i];
            // Bits 13 and up give the leap month number, with 0 meaning none, which never equals a
            // loop month.
            int leap = info >> 13;
            for (int m = 1; m <= 12; m++) {
                // Month m's length is bit m-1: for m = 3, shift by 2 and test the low bit.
                int days = (info >> (m - 1) & 1) == 1 ? 30 : 29;
                if (offset < days) {
                    // A remaining offset of 14 inside a month means its 15th day.
                    return new int[]{1900 + i, m, (int) offset + 1, 0};
                }
                offset -= days;
                // The leap month follows the regular month it repeats, so it is consumed right
                // after month m and flagged with 1.
                if (m == leap) {
                    days = (info >> 12 & 1) == 1 ? 30 : 29;
                    if (offset < days) {
                        return new int[]{1900 + i, m, (int) offset + 1, 1};
                    }
                    offset -= days;
                }
            }
        }
        // Reached only when the date lies past the last table year.
        return null;
    }

    /**
     * 月名，如“正月”、“闰四月”、“腊月”
     */
    public static String monthName(int[] lunar) {
        return (lunar[3] == 1 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1] + "月";
    }

    /**
     * 日名，如“初一”、“十五”、“廿三”、“三十”
     */
    public static String dayName(int day) {
        // 20 and 30 need fixed names because the general rule would pair a tens prefix with 十.
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        // For day 23, (23-1)/10 = 2 picks 廿 and (23-1)%10 = 2 picks 三, giving 廿三.
        return DAY_TENS[(day - 1) / 10] + NUMBERS[(day - 1) % 10];
    }

    /**
     * 该公历日的传统节日（闰月不算），没有时返回 null
     */
    public static String festival(int year, int month, int day) {
        int[] lunar = solarToLunar(year, month, day);
        if (lunar == null || lunar[3] == 1) {
            return null;
        }
        // Month and day are packed as month*100+day, so the fifteenth of the eighth month becomes
        // 815.
        switch (lunar[1] * 100 + lunar[2]) {
            case 101:
                return "春节";
            case 115:
                return "元宵节";
            case 505:
                return "端午节";
            case 707:
                return "七夕";
            case 715:
                return "中元节";
            case 815:
                return "中秋节";
            case 909:
                return "重阳节";
            case 1208:
                return "腊八节";
        }
        // The last day of the twelfth month can be the 29th or the 30th, so the next day is
        // converted instead of checking a fixed day.
        if (lunar[1] == 12) {
            // 腊月的最后一天：次日是正月初一
            Calendar next = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            next.clear();
            // The calendar is lenient, so day+1 past a month's end rolls over: January 31 becomes
            // February 1, and December 31 becomes January 1 of the next year.
            next.set(year, month - 1, day + 1);
            int[] tomorrow = solarToLunar(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH));
            if (tomorrow != null && tomorrow[1] == 1 && tomorrow[2] == 1) {
                return "除夕";
            }
        }
        return null;
    }

    private static long epochDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        // clear() zeroed the time fields, so this is exact UTC midnight and the division by
        // milliseconds per day leaves no remainder.
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }
}
