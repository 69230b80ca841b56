/*
 * Names the stem-branch pair and the zodiac animal of the lunar year that contains a Gregorian
 * date, taking that year from LunarCalendar.solarToLunar.
 */
package mellario.com.digitalclockdomo.utils;

/**
 * 农历年的干支与生肖（按农历年：正月初一换年）
 */
public class LunarCalendarUtil {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    private static LunarCalendarUtil instance;

    public static synchronized LunarCalendarUtil getInstance() {
        if (instance == null) {
            instance = new LunarCalendarUtil();
        }
        return instance;
    }

    /**
     * 公历日期所在农历年的干支，如 2024-02-10 为“甲辰”（公元 4 年为甲子年）
     */
    public String cyclical(int year, int month, int day) {
        int n = lunarYear(year, month, day) - 4;
        // Adding 10 or 12 before the second modulo keeps indices non-negative for years before 4.
        // A date before that year's lunar new year uses the previous lunar year: 2023 gives n =
        // 2019, indices 9 and 3, 癸卯.
        return GAN[(n % 10 + 10) % 10] + ZHI[(n % 12 + 12) % 12];
    }

    /**
     * 公历日期所在农历年的生肖，如“龙年”
     */
    public String animalsYear(int year, int month, int day) {
        return ANIMALS[((lunarYear(year, month, day) - 4) % 12 + 12) % 12] + "年";
    }

    /**
     * 表的范围之外按公历年
     */
    private static int lunarYear(int year, int month, int day) {
        int[] lunar = LunarCalendar.solarToLunar(year, month, day);
        return lunar == null ? year : lunar[0];
    }
}
