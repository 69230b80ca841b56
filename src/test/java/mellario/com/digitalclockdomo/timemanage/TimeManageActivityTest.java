/*
 * Tests the schedule screen, its add and edit screen, and the reminder. Each test opens the
 * schedule, usually taps cell 41 of the month grid to pick a day ahead, and adds events through
 * the add screen by driving its views, dialogs and result. The helpers find the month view and
 * compute where to touch, find each tab's fragment by index, and lay out its list to read titles.
 * Saves go through LitePal's worker, so tests poll for the add screen to finish before checking
 * the list or the database. The reminder test finds the alarm set for an event and fires it, then
 * follows it into RemindActivity.
 */
package mellario.com.digitalclockdomo.timemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeManageActivityTest {

    /**
     * Application context, used for system services and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every media source reports 3000 ms of length and no preparation delay, so the reminder's
        // sound can prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Main's schedule tab and More's tile send this plain intent. */
    private static TimeManageActivity openSchedule() {
        // setup() creates and resumes the schedule; the idle below runs work it posts.
        TimeManageActivity a = Robolectric.buildActivity(TimeManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeManageActivity.class)).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a cell of the month grid (six weeks, Sunday first). */
    private static void tapDay(TimeManageActivity a, int cell) {
        // Keeps the last child of the calendar view that is a month view; month stays null if
        // there is none.
        View month = null;
        for (int i = 0; i < a.mCalendarView.getChildCount(); i++) {
            if (a.mCalendarView.getChildAt(i) instanceof MeiZuMonthView) {
                month = a.mCalendarView.getChildAt(i);
            }
        }
        // The column is cell % 7 and the row is cell / 7, each hit at its centre; for cell 41 on a
        // 700-wide grid, x = 6.5 * 100 = 650, the last column of the sixth row.
        float x = (cell % 7 + 0.5f) * (month.getWidth() / 7), y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on that cell.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The selected day's cell in its month's grid. */
    private static int cellOfSelected(TimeManageActivity a) {
        com.haibin.calendarview.Calendar day = a.mCalendarView.getSelectedCalendar();
        Calendar first = Calendar.getInstance();
        first.clear();
        // The calendar library counts months from 1 and java.util.Calendar from 0, hence the - 1.
        first.set(day.getYear(), day.getMonth() - 1, 1);
        // The first of the month's weekday, minus 1, is its column (Sunday = 0), and the day adds
        // its offset from there; a month that starts on a Wednesday puts day 10 at 3 + 9 = cell
        // 12.
        return first.get(Calendar.DAY_OF_WEEK) - 1 + day.getDay() - 1;
    }

    /** Cell 41 always holds a day of the next month, so its reminders lie ahead. */
    private static TimeManageActivity openScheduleOnAFutureDay() {
        TimeManageActivity a = openSchedule();
        tapDay(a, 41);
        return a;
    }

    /** Adds an event through the add screen the schedule's + button opens; priority by radio id. */
    private static AddTimeEventActivity addEvent(TimeManageActivity schedule, String title, int hour, int priority) {
        // The + button starts the add screen for a result.
        schedule.findViewById(R.id.fab_add_event).performClick();
        Intent sent = shadowOf(schedule).peekNextStartedActivityForResult().intent;
        // The peeked intent is kept, then taken off the queue so the next call finds the next one.
        shadowOf(schedule).getNextStartedActivityForResult();
        AddTimeEventActivity add = Robolectric.buildActivity(AddTimeEventActivity.class, sent).setup().get();
        // A null title skips the form, so the save is tried on an empty event.
        if (title != null) {
            ((EditText) add.findViewById(R.id.et_title)).setText(title);
            add.findViewById(R.id.rl_remind_layout).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The reminder is set to the given hour on the hour.
            picker.updateTime(hour, 0);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            add.findViewById(R.id.rl_priority_layout).performClick();
            // priority is the id of a radio button in the priority dialog.
            ShadowDialog.getLatestDialog().findViewById(priority).performClick();
        }
        add.findViewById(R.id.bt_save).performClick();
        // Runs main-thread work due within 300 ms of the save before waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
        if (title != null) {
            Harness.waitFor(add::isFinishing); // LitePal's worker, then its main-thread callback
            // Hands the add screen's result code to the schedule, as the platform would, so it
            // reloads its list.
            shadowOf(schedule).receiveResult(sent, shadowOf(add).getResultCode(), null);
        }
        return add;
    }

    private static EventFragment page(TimeManageActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Index 0 is the unfinished tab and index 1 the finished one.
            if (f instanceof EventFragment && ((EventFragment) f).mIndex == index) {
                return (EventFragment) f;
            }
        }
        // Fails the test when no such page has been added.
        throw new AssertionError("no page " + index);
    }

    private static List<View> rows(TimeManageActivity a, int index) {
        RecyclerView list = page(a, index).mRecyclerView;
        // Measuring and laying out at 480 by 1600 makes the list bind its rows as child views
        // before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> titles(TimeManageActivity a, int index) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(a, index)) {
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static void sortBy(TimeManageActivity a, int option) {
        a.findViewById(R.id.tv_sort).performClick();
        // option is a view id inside the sort popup.
        a.popupWindow.getContentView().findViewById(option).performClick();
        idle();
    }

    @Test
    public void twoEventsOfADayAreListedOnThatDayOnlyAndSortByTimeAndPriority() {
        TimeManageActivity a = openScheduleOnAFutureDay();
        addEvent(a, "Dentist", 8, R.id.rb_high);
        addEvent(a, "Gym", 9, R.id.rb_low);
        idle();
        // Dentist at 8 comes before Gym at 9.
        assertEquals(List.of("Dentist", "Gym"), titles(a, 0));
        TimeManageItem dentist = LitePal.where("title = ?", "Dentist").find(TimeManageItem.class).get(0);
        // High priority is stored as 4; low is 2.
        assertEquals(4, dentist.getPriorityIndex());
        // A new event is stored with completed 11; marked done it becomes 10.
        assertEquals(11, dentist.getCompleted());
        // The event's day string matches the selected calendar day's text.
        assertEquals(a.mCalendarView.getSelectedCalendar().toString(), dentist.getDayString());

        int day = cellOfSelected(a);
        // Moves to the next cell to check that the events belong to one day only.
        tapDay(a, day + 1);
        assertEquals(List.of(), titles(a, 0));
        tapDay(a, day);
        assertEquals(List.of("Dentist", "Gym"), titles(a, 0));

        sortBy(a, R.id.layout_sort_by_time);
        assertEquals(List.of("Dentist", "Gym"), titles(a, 0));
        sortBy(a, R.id.layout_sort_by_time); // the second tap sorts the other way
        assertEquals(List.of("Gym", "Dentist"), titles(a, 0));
        sortBy(a, R.id.layout_sort_by_priority); // low (2) before high (4)
        assertEquals(List.of("Gym", "Dentist"), titles(a, 0));
        // A second tap on the priority sort reverses it, putting high (4) first.
        sortBy(a, R.id.layout_sort_by_priority);
        assertEquals(List.of("Dentist", "Gym"), titles(a, 0));
    }

    @Test
    public void anEventDoneMovesToTheFinishedTabAndADeletedOneIsGone() {
        TimeManageActivity a = openScheduleOnAFutureDay();
        addEvent(a, "Dentist", 8, R.id.rb_high);
        addEvent(a, "Gym", 9, R.id.rb_low);
        idle();

        // Tapping the priority mark of the first row marks that event done.
        rows(a, 0).get(0).findViewById(R.id.iv_priority).performClick();
        // The change is saved off the main thread, so the list is polled until one row is left.
        Harness.waitFor(() -> titles(a, 0).size() == 1);
        assertEquals(List.of("Gym"), titles(a, 0));
        a.findViewById(R.id.tv_finished).performClick();
        idle();
        assertEquals(List.of("Dentist"), titles(a, 1));
        assertEquals(10, LitePal.where("title = ?", "Dentist").find(TimeManageItem.class).get(0).getCompleted());

        a.findViewById(R.id.tv_unfinished).performClick();
        // After switching back to the unfinished tab, the delete button on Gym's row asks for
        // confirmation.
        rows(a, 0).get(0).findViewById(R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(), titles(a, 0));
        // Confirming removes the event from the database as well as from the list.
        assertTrue(LitePal.where("title = ?", "Gym").find(TimeManageItem.class).isEmpty());
    }

    @Test
    public void anEditedEventKeepsItsPriority() {
        TimeManageActivity a = openScheduleOnAFutureDay();
        addEvent(a, "Gym", 9, R.id.rb_low);
        // Tapping a row's content opens the add screen for editing.
        rows(a, 0).get(0).findViewById(R.id.ll_content_layout).performClick();
        AddTimeEventActivity edit = Robolectric.buildActivity(AddTimeEventActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_title)).setText("Gym class");
        edit.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Harness.waitFor(edit::isFinishing);

        // The edit keeps the low priority, 2, that the event was made with.
        assertEquals(2, LitePal.where("title = ?", "Gym class").find(TimeManageItem.class).get(0).getPriorityIndex());
    }

    @Test
    public void theReminderOpensRemindActivityWithTheEventAndCloseStopsTheSound() throws Exception {
        TimeManageActivity a = openScheduleOnAFutureDay();
        addEvent(a, "Dentist", 8, R.id.rb_high);
        TimeManageItem dentist = LitePal.where("title = ?", "Dentist").find(TimeManageItem.class).get(0);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm each : alarms.getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped; the event's alarm is the one whose saved
            // intent action is its id as text.
            if (each.operation != null && ("" + dentist.getId()).equals(shadowOf(each.operation).getSavedIntent().getAction())) {
                alarm = each;
            }
        }
        // The alarm is set for the event's stored time.
        assertEquals(dentist.getTime(), alarm.triggerAtTime);
        alarm.operation.send(); // the alarm goes off: TimeManageAlarmReceiver gets the event's id
        idle();

        // The receiver's start of RemindActivity is taken from the application, not from the
        // schedule.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), started.getComponent().getClassName());
        // The event id travels as the intent action.
        assertEquals("" + dentist.getId(), started.getAction());
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, started).setup().get();
        assertEquals("Dentist", ((TextView) remind.findViewById(R.id.tv_remind_title)).getText().toString());
        // The reminder sound is playing once the screen is up.
        assertTrue(MusicPlayUtil.getInstance().isPlaying());

        remind.findViewById(R.id.bt_remind_close).performClick();
        assertTrue(remind.isFinishing());
        // Closing both finishes the screen and stops the sound.
        assertFalse(MusicPlayUtil.getInstance().isPlaying());
    }

    @Test
    public void aDoubleTapOnSaveStoresTheEventOnce() {
        TimeManageActivity a = openSchedule();
        a.findViewById(R.id.fab_add_event).performClick();
        AddTimeEventActivity add = Robolectric.buildActivity(AddTimeEventActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("Gym");
        // Two taps on save before any main-thread work runs.
        add.findViewById(R.id.bt_save).performClick();
        add.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Harness.waitFor(add::isFinishing);
        // LitePal saves on one worker in turn: once a later save is done, so is a second "Gym"
        AtomicBoolean later = new AtomicBoolean();
        new TimeManageItem().saveAsync().listen(success -> later.set(true));
        Harness.waitFor(later::get);
        // Only one "Gym" is stored despite the two taps.
        assertEquals(1, LitePal.where("title = ?", "Gym").find(TimeManageItem.class).size());
    }

    @Test
    public void anEventWithoutTitleIsNotSaved() {
        TimeManageActivity a = openSchedule();
        // No title is set, so the save must be refused; 0 for hour and priority goes unused.
        AddTimeEventActivity add = addEvent(a, null, 0, 0);
        assertEquals(app.getString(R.string.biaotibuenng), ShadowToast.getTextOfLatestToast());
        // The add screen stays open after the refused save.
        assertFalse(add.isFinishing());
        // Nothing at all is stored.
        assertTrue(LitePal.findAll(TimeManageItem.class).isEmpty());
    }
}
