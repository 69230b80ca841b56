/*
 * Formats timestamps as "yyyy-MM-dd HH-mm-ss" text and turns an array of weekday indices into a
 * repeat label.
 */
package mellario.com.digitalclockdomo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mellario.com.digitalclockdomo.R;

public class StringUtil {
/**
 * The millisecond timestamp is read in the default time zone through Calendar, then formatted by
 * calendar().
 */
public static String dateString(long umTimesStamp) {
    Calendar mCalendar = Calendar.getInstance();
    mCalendar.setTimeInMillis(umTimesStamp);
    return calendar(mCalendar);
}
    /**
     * Only the formatter produces the result, using the default locale and time zone. Time parts
     * are joined by hyphens, so a local time of 9:05:03 ends in "09-05-03".
     */
    public static String calendar(Calendar ca) {
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) ;
        int day = ca.get(Calendar.DATE);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int min = ca.get(Calendar.MINUTE);
        int sec = ca.get(Calendar.SECOND);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",
                Locale.getDefault());
        return sdf.format(ca.getTime());
    }

    /**
     * Any seven-element array returns the every-day string whatever its values. Otherwise each
     * index picks a short weekday name and the names are joined with single spaces, so {1, 3}
     * gives the names at positions 1 and 3. An empty array gives "", and an index outside the name
     * array throws.
     */
    public static String makeRepeatTimeString(Integer[] repeat) {
        if (repeat.length == 7) return ResourceUtil.getString(R.string.every_day);
        ;
        String[] week_array_short = ResourceUtil.getStringArray(R.array.week_string_array_short);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < repeat.length; i++) {
            int n = repeat[i];
            if (i == 0) {
                sb.append(week_array_short[n]);
            } else {
                sb.append(" ");
                sb.append(week_array_short[n]);
            }
        }
        return sb.toString();
    }
}
