// Stand-in for haibin CalendarView's Calendar (com.haibin:calendarview), which no registry here
// serves: one day of the calendar view, with its lunar text and whether it is today.
package com.haibin.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private String lunar = "";
    private int schemeColor;
    private boolean currentDay;
    private boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Lunar day, month name or festival shown under the day. */
    public String getLunar() {
        return lunar;
    }

    /** Colour of the day's scheme mark; 0 when the day has none (this stand-in sets none). */
    public int getSchemeColor() {
        return schemeColor;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /** Whether the day belongs to the month on show (the grid also shows neighbouring days). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** Local midnight at the start of the day. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    boolean isSameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    /** A day of the grid: month 1..12; lunar text and flags filled in. */
    static Calendar of(java.util.Calendar c, int shownMonth) {
        Calendar day = new Calendar();
        day.year = c.get(java.util.Calendar.YEAR);
        day.month = c.get(java.util.Calendar.MONTH) + 1;
        day.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        day.lunar = LunarCalendar.getLunarText(day.year, day.month, day.day);
        java.util.Calendar now = java.util.Calendar.getInstance();
        day.currentDay = day.year == now.get(java.util.Calendar.YEAR) && day.month == now.get(java.util.Calendar.MONTH) + 1
                && day.day == now.get(java.util.Calendar.DAY_OF_MONTH);
        day.currentMonth = day.month == shownMonth;
        return day;
    }

    /** yyyyMMdd, e.g. 20240210. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
