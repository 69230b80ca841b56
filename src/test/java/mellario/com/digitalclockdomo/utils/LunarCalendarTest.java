/*
 * Checks the solar-to-lunar conversion, the stem-branch and animal names and the festival lookup
 * against known dates. lunarDate joins the lunar year from element 0, the month name derived from
 * the whole array and the day name from element 2, so a leap month prints with the leap prefix, as
 * in "2023闰二月初一". The tests cover New Year's Day and its eve, leap months, and the first and last
 * dates the table covers.
 */
package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LunarCalendarTest {

    private static String lunarDate(int year, int month, int day) {
        int[] lunar = LunarCalendar.solarToLunar(year, month, day);
        return lunar[0] + LunarCalendar.monthName(lunar) + LunarCalendar.dayName(lunar[2]);
    }

    @Test
    public void newYearOf2024IsTheFirstDayOfTheDragonYear() {
        assertEquals("2024正月初一", lunarDate(2024, 2, 10));
        assertEquals("甲辰", LunarCalendarUtil.getInstance().cyclical(2024, 2, 10));
        assertEquals("龙年", LunarCalendarUtil.getInstance().animalsYear(2024, 2, 10));
        // the eve still belongs to the old year, and is its last day, a 30th or a 29th
        assertEquals("2023腊月三十", lunarDate(2024, 2, 9));
        assertEquals("癸卯", LunarCalendarUtil.getInstance().cyclical(2024, 2, 9));
        // The eve is found from the last day of the month, whether that is a 30th, as in 2024, or
        // a 29th, as in 2025.
        assertEquals("除夕", LunarCalendar.festival(2024, 2, 9));
        assertEquals("2024腊月廿九", lunarDate(2025, 1, 28));
        assertEquals("除夕", LunarCalendar.festival(2025, 1, 28));
    }

    @Test
    public void leapMonthsFollowTheirMonth() {
        assertEquals("2023二月初一", lunarDate(2023, 2, 20));
        assertEquals("2023闰二月初一", lunarDate(2023, 3, 22));
        assertEquals("2023三月初一", lunarDate(2023, 4, 20));
        assertEquals("2033闰冬月初一", lunarDate(2033, 12, 22));
        // no festival falls in a leap month
        assertEquals("2020闰四月初五", lunarDate(2020, 5, 27));
        assertNull(LunarCalendar.festival(2020, 5, 27));
        assertEquals("端午节", LunarCalendar.festival(2020, 6, 25));
    }

    @Test
    public void datesOutsideTheTableHaveNoLunarDate() {
        // 1900-01-30 lies before the first covered day, 1900-01-31, and gives null.
        assertNull(LunarCalendar.solarToLunar(1900, 1, 30));
        assertEquals("1900正月初一", lunarDate(1900, 1, 31));
        // 2101-01-28 still falls in lunar year 2100; the next day lies past the table and gives
        // null.
        assertEquals(2100, LunarCalendar.solarToLunar(2101, 1, 28)[0]);
        assertNull(LunarCalendar.solarToLunar(2101, 1, 29));
    }
}
