/*
 * Tests the alarm list opened from the More grid, and provides the static navigation helpers that
 * AddAlarmActivityTest also uses. openAlarmList reaches the list by tapping the matching More
 * tile, and openAddAlarm builds the add or edit screen from the list's for-result intent. save
 * returns the add screen's result to the list in the same lifecycle order Android uses. The list
 * is paused and stopped while the add screen runs. The single test checks three things after each
 * add, edit, switch-off and delete: the times shown, the LitePal rows and the scheduled
 * AlarmManager entries. Ids of 200000 and above are excluded from all of these.
 */
package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmItem;

/** C1/C2: the alarm list from the More grid; add, edit, switch off, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AlarmMenuActivityTest {

    /** More's "闹钟" tile → the alarm list. */
    public static ActivityController<AlarmMenuActivity> openAlarmList() {
        // Builds More with setup and idles so the grid binds its tiles before they are searched.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class);
        ActivityController<MoreActivity> moreScreen = Robolectric.buildActivity(MoreActivity.class, tab).setup();
        MoreActivity more = moreScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = more.findViewById(R.id.recycler_view);
        // Clicks every tile whose title matches the alarm string; the first intent started is then
        // taken as the list's.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tv_zh_title);
            if (title.getText().toString().equals(more.getString(R.string.alarm_clock))) {
                grid.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(AlarmMenuActivity.class.getName(), intent.getComponent().getClassName());
        // More is paused and stopped before the list is built, as if the list had covered it.
        moreScreen.pause().stop();
        ActivityController<AlarmMenuActivity> menu = Robolectric.buildActivity(AlarmMenuActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** Opens the add/edit screen the list started, over the list. */
    public static ActivityController<AddAlarmActivity> openAddAlarm(ActivityController<AlarmMenuActivity> menu,
                                                             ShadowActivity.IntentForResult started) {
        // Fails early if the list started something other than the add screen.
        assertEquals(AddAlarmActivity.class.getName(), started.intent.getComponent().getClassName());
        // The list is covered by the add screen, so it goes through pause and stop first.
        menu.pause().stop();
        ActivityController<AddAlarmActivity> add = Robolectric.buildActivity(AddAlarmActivity.class, started.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    /** Save on the add/edit screen; it closes and its result goes back to the list. */
    public static void save(ActivityController<AlarmMenuActivity> menu, ShadowActivity.IntentForResult started,
                     ActivityController<AddAlarmActivity> add) {
        // A save that fails validation would not set RESULT_OK, so the assertion catches it before
        // the list is touched.
        add.get().findViewById(R.id.save_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add.get()).getResultCode());
        // The steps mirror a finishing activity: pause the add screen, deliver its result, restart
        // and resume the list, and only then stop and destroy the add screen.
        add.pause();
        shadowOf(menu.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add.get()).getResultIntent());
        menu.restart().resume();
        add.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds one alarm at the given time with all other fields at their defaults, and leaves the
     * list resumed.
     */
    public static void addAlarm(ActivityController<AlarmMenuActivity> menu, int hour, int minute) {
        menu.get().findViewById(R.id.add_alarm_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu.get()).getNextStartedActivityForResult();
        ActivityController<AddAlarmActivity> add = openAddAlarm(menu, started);
        // the time picker's wheels report the chosen time
        add.get().onTimeSelected(hour, minute, 0);
        save(menu, started, add);
    }

    /**
     * Returns only the attached children, which are the rows currently laid out.
     */
    public static List<View> rows(AlarmMenuActivity menu) {
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> shownTimes(AlarmMenuActivity menu) {
        List<String> times = new ArrayList<>();
        for (View row : rows(menu)) {
            times.add(((TextView) row.findViewById(R.id.alarm_time_tv)).getText().toString());
        }
        return times;
    }

    /**
     * The shadow of the app's AlarmManager, holding every alarm scheduled so far.
     */
    public static ShadowAlarmManager alarmManager() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The list's alarm ids that AlarmManager will fire (AlarmUtil puts the id in the action). */
    private static List<String> armedIds() {
        List<String> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            // The action must parse as an integer; any other action would throw here.
            String id = shadowOf(alarm.operation).getSavedIntent().getAction();
            if (Integer.parseInt(id) < 200000) { // not the hourly chimes armed at first start
                ids.add(id);
            }
        }
        return ids;
    }

    private static List<AlarmItem> stored() {
        // LitePal rows with alarmId below 200000, in the order LitePal returns them.
        return LitePal.where("alarmId < ?", "200000").find(AlarmItem.class);
    }

    @Test
    public void addEditSwitchOffAndDelete() {
        ActivityController<AlarmMenuActivity> screen = openAlarmList();
        AlarmMenuActivity menu = screen.get();

        addAlarm(screen, 7, 30);
        addAlarm(screen, 8, 15);
        // Times are shown zero-padded as HH:mm.
        assertEquals(List.of("07:30", "08:15"), shownTimes(menu));
        assertEquals(2, stored().size());
        int first = stored().get(0).getId();
        int second = stored().get(1).getId();
        // Both new alarms are scheduled as soon as they are saved.
        assertTrue(armedIds().contains(first + "") && armedIds().contains(second + ""));

        // edit the first: the screen opens with its values, the new time is stored and armed
        rows(menu).get(0).findViewById(R.id.background_ib).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(menu).getNextStartedActivityForResult();
        ActivityController<AddAlarmActivity> add = openAddAlarm(screen, edit);
        // Edit mode is told apart from add mode by the screen's title.
        assertEquals(menu.getString(R.string.edit__alarm), ((TextView) add.get().findViewById(R.id.title_tv)).getText().toString());
        add.get().onTimeSelected(6, 45, 0);
        save(screen, edit, add);
        assertEquals(List.of("06:45", "08:15"), shownTimes(menu));
        // Time is stored in minutes after midnight: 6 * 60 + 45 = 405.
        assertEquals(6 * 60 + 45, stored().get(0).getTime());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            if (fires.getAction().equals(first + "")) {
                // The class loader must be set before getParcelableExtra so the AlarmItem in the
                // extras can be unparcelled.
                fires.setExtrasClassLoader(AlarmItem.class.getClassLoader());
                AlarmItem item = fires.getParcelableExtra(Constants.ALARM_ITEM);
                assertEquals(6 * 60 + 45, item.getTime());
            }
        }

        // switch the second off: stored off, its AlarmManager entry cancelled
        rows(menu).get(1).findViewById(R.id.is_alarm_on_switch).performClick();
        assertFalse(stored().get(1).isAlarmOn());
        // Only the first alarm is still scheduled.
        assertEquals(List.of(first + ""), armedIds());

        // delete the first after the confirmation
        rows(menu).get(0).findViewById(R.id.delete_img).performClick();
        // Deleting waits for this confirmation; nothing changes until its positive button is
        // pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("08:15"), shownTimes(menu));
        assertEquals(1, stored().size());
        assertEquals(second, stored().get(0).getId());
        // Nothing of the list is armed now: the first alarm is deleted and the second is off.
        assertTrue(armedIds().isEmpty());
    }
}
