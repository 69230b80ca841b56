// Stand-in for haibin CalendarView's LunarCalendar (com.haibin:calendarview), which no registry here
// serves: the lunar text of a day, worked out by the app's own lunar table.
package com.haibin.calendarview;

public final class LunarCalendar {

    /**
     * The traditional festival of the day if it has one, else the lunar month name on the first
     * day of a month ("正月", "闰四月") and the lunar day name on the others ("初五", "廿三");
     * "" outside the table's years.
     */
    public static String getLunarText(int year, int month, int day) {
        int[] lunar = mellario.com.digitalclockdomo.utils.LunarCalendar.solarToLunar(year, month, day);
        if (lunar == null) {
            return "";
        }
        String festival = mellario.com.digitalclockdomo.utils.LunarCalendar.festival(year, month, day);
        if (festival != null) {
            return festival;
        }
        return lunar[2] == 1 ? mellario.com.digitalclockdomo.utils.LunarCalendar.monthName(lunar)
                : mellario.com.digitalclockdomo.utils.LunarCalendar.dayName(lunar[2]);
    }
}
