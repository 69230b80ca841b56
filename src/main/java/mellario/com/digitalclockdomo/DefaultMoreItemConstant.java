/*
 * Holds the fixed data of a list of more items as parallel static arrays: drawable ids, title
 * string resource ids, title strings and target screen class names.
 */
package mellario.com.digitalclockdomo;

import mellario.com.digitalclockdomo.activity.AlarmMenuActivity;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.calendar.CalendarActivity;
import mellario.com.digitalclockdomo.countdown.CountdownDay;
import mellario.com.digitalclockdomo.stopwatch.StopWatchActivity;
import mellario.com.digitalclockdomo.timemanage.TimeManageActivity;
import mellario.com.digitalclockdomo.timer.TimerActivity;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;

public class DefaultMoreItemConstant {
    /**
     * Eight drawable resource ids, the same count as TARGET_ACTIVITY_CLASS.
     */
    public static int[] ICON_ID =
            {
                    R.drawable.ic_n_rcgl, R.drawable.ic_n_zdbs,
                    R.drawable.ic_n_nz, R.drawable.ic_n_djs,
                    R.drawable.ic_n_jsq, R.drawable.ic_n_pf,
                    R.drawable.ic_n_rl, R.drawable.ic_n_mb
            };
    /**
     * Eleven string resource ids; the trailing comma after the last entry adds no element.
     */
    public static int[] ZH_TITLE =
            {
                    R.string.zhuanzhu, R.string.richeng,
                    R.string.reminder_title, R.string.shezhi,
                    R.string.alarm_clock, R.string.daojishi,
                    R.string.digital_clock_timer, R.string.pifu,
                    R.string.rili, R.string.miaobiao,
                    R.string.word_time,
            };
    /**
     * Eleven empty strings, one for each ZH_TITLE entry.
     */
    public static String[] EN_TITLE =
            {
                    "", "", "", "", "", "", "", "", "", "", "",
            };
    /**
     * Fully qualified binary names from Class.getName(), stored as strings rather than Class
     * objects. There are eight entries, and the trailing comma again adds none.
     */
    public static String[] TARGET_ACTIVITY_CLASS =
            {
                    TimeManageActivity.class.getName(), ReminderActivity.class.getName(),
                    AlarmMenuActivity.class.getName(), CountdownDay.class.getName(),
                    TimerActivity.class.getName(), SkinActivity.class.getName(),
                    CalendarActivity.class.getName(), StopWatchActivity.class.getName(),

            };

}
