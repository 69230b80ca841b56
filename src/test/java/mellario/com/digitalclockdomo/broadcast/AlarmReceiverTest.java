/*
 * Drives the alarm path end to end under Robolectric. A test arms alarms through
 * AlarmMenuActivityTest's helpers. `fire` then picks the scheduled alarm whose intent action is
 * the alarm id, fires it through the shadow AlarmManager and runs the AlarmService that the
 * receiver asked for. Each test then checks one or more of the ringing dialog, the MusicPlayUtil
 * singleton, the shadow vibrator, the stored AlarmItem or the lock screen. The main looper is
 * idled after each action so that posted work has landed before the asserts.
 */
package mellario.com.digitalclockdomo.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.AddAlarmActivity;
import mellario.com.digitalclockdomo.activity.AlarmMenuActivity;
import mellario.com.digitalclockdomo.activity.AlarmMenuActivityTest;
import mellario.com.digitalclockdomo.activity.LockScreenActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/** C8–C10: an armed alarm fires through AlarmReceiver and AlarmService, rings, and is closed or snoozed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AlarmReceiverTest {

    /**
     * Application context the helpers use for the vibrator service and for string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. This
        // provider answers every source with a 3000 ms duration and no preparation delay, so the
        // alarm sound can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        // MusicPlayUtil.getInstance() returns one shared player. Stopping it here keeps a sound
        // that is still playing from carrying into the next test's isPlaying checks.
        MusicPlayUtil.getInstance().stopMusic();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent's saved intent has the given action,
     * or null when none matches. The tests pass alarm ids such as "1", so a null result is how
     * they see that an alarm is no longer armed.
     */
    private static ShadowAlarmManager.ScheduledAlarm armed(String id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : AlarmMenuActivityTest.alarmManager().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(id)) {
                return alarm;
            }
        }
        return null;
    }

    /** AlarmManager fires the list's alarm: the receiver starts AlarmService, which runs. */
    private void fire(String id) {
        AlarmMenuActivityTest.alarmManager().fireAlarm(armed(id));
        // fireAlarm only sends the PendingIntent's broadcast. Idling the main looper lets
        // AlarmReceiver run before the started service is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a service start but does not run the service. The assertion fails
        // here if the receiver's next start request is for any other component.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // Runs the service with the receiver's own intent, so it sees whatever extras the receiver
        // added. startCommand(0, 1) means flags 0 and start id 1.
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        // Lets the service's posted work run, such as showing the dialog or opening the lock
        // screen, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog ringing(AlarmMenuActivity menu) {
        // The ringing dialog is found by its tag in this activity's fragment manager. The null
        // check fails fast when the alarm showed no dialog on this screen.
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
        assertNotNull(dialog);
        return dialog.getDialog();
    }

    private boolean vibrating() {
        // True while the shadow vibrator has an active vibration.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void firingShowsTheRingingDialogAndCloseStopsTheSound() {
        // The first alarm added is the one looked up as "1" below.
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        AlarmMenuActivityTest.addAlarm(menu, 7, 30);

        fire("1");
        Dialog dialog = ringing(menu.get());
        assertTrue(dialog.isShowing());
        assertTrue(MusicPlayUtil.getInstance().isPlaying());
        assertTrue(vibrating());

        // right_btn closes the alarm. One click must dismiss the dialog, stop the sound and stop
        // the vibration together.
        dialog.findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(MusicPlayUtil.getInstance().isPlaying());
        assertFalse(vibrating());
    }

    @Test
    // AlarmReceiver and AlarmUtil read System.currentTimeMillis(), which follows the test's clock only
    // in instrumented packages
    @Config(instrumentedPackages = {"mellario.com.digitalclockdomo.broadcast", "mellario.com.digitalclockdomo.utils"})
    public void aOneShotAlarmIsSwitchedOffWhenItFires() {
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        AlarmMenuActivityTest.addAlarm(menu, 7, 30);
        // Sets the wall clock to the exact moment the alarm was armed for, so the receiver and
        // AlarmUtil read it as due now.
        SystemClock.setCurrentTimeMillis(armed("1").triggerAtTime);
        menu.pause().stop(); // the screen goes off with the list open

        fire("1");
        // Once fired, a one-shot alarm is stored as off and its schedule is gone, so armed("1")
        // finds nothing.
        assertFalse(LitePal.where("alarmId = ?", "1").find(AlarmItem.class).get(0).isAlarmOn());
        assertNull(armed("1"));
        // back to the list: its row shows the alarm off
        menu.restart().resume();
        // Lets the restarted list rebind its rows before the switch is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CompoundButton) AlarmMenuActivityTest.rows(menu.get()).get(0).findViewById(R.id.is_alarm_on_switch)).isChecked());
    }

    @Test
    public void firingSwitchesOffTheAlarmThatRangNotTheFirstOne() {
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        AlarmMenuActivityTest.addAlarm(menu, 7, 30);
        AlarmMenuActivityTest.addAlarm(menu, 8, 0);

        // Firing the second alarm checks that the receiver switches off the alarm named by the
        // intent: alarm 1 must stay on.
        fire("2");
        assertTrue(LitePal.where("alarmId = ?", "1").find(AlarmItem.class).get(0).isAlarmOn());
        assertFalse(LitePal.where("alarmId = ?", "2").find(AlarmItem.class).get(0).isAlarmOn());
    }

    /** Switches "remind later" on, on the add/edit screen. */
    private void remindLater(ActivityController<AddAlarmActivity> add) {
        // Only rows laid out as children of the RecyclerView are scanned, so the remind-later row
        // must be on screen. Each row whose title equals the remind_later string gets one click,
        // which toggles its switch once.
        RecyclerView rows = add.get().findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View title = rows.getChildAt(i).findViewById(R.id.title_tv);
            // Rows without a title_tv view are skipped through the null check.
            if (title != null && ((TextView) title).getText().toString().equals(app.getString(R.string.remind_later))) {
                rows.getChildAt(i).findViewById(R.id.switch_sc).performClick();
            }
        }
    }

    @Test
    public void anEditedAlarmRingsWithItsNewSettings() {
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        AlarmMenuActivityTest.addAlarm(menu, 7, 30);
        // background_ib opens the edit screen for this row. The intent is captured so that save
        // can hand the result back to the list.
        AlarmMenuActivityTest.rows(menu.get()).get(0).findViewById(R.id.background_ib).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(menu.get()).getNextStartedActivityForResult();
        ActivityController<AddAlarmActivity> add = AlarmMenuActivityTest.openAddAlarm(menu, edit);
        remindLater(add);
        AlarmMenuActivityTest.save(menu, edit, add);

        fire("1");
        // left_btn is the snooze button. Its being visible shows that the alarm rang with the
        // remind-later setting made on the edit screen.
        assertEquals(View.VISIBLE, ringing(menu.get()).findViewById(R.id.left_btn).getVisibility());
    }

    @Test
    public void snoozeArmsTheAlarmAgainTenMinutesLater() {
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        // an alarm with "remind later" switched on
        menu.get().findViewById(R.id.add_alarm_tv).performClick();
        // The add screen is started for a result. The captured intent lets save deliver that
        // result back to the list.
        ShadowActivity.IntentForResult started = shadowOf(menu.get()).getNextStartedActivityForResult();
        ActivityController<AddAlarmActivity> add = AlarmMenuActivityTest.openAddAlarm(menu, started);
        remindLater(add);
        AlarmMenuActivityTest.save(menu, started, add);

        fire("1");
        Dialog dialog = ringing(menu.get());
        View snooze = dialog.findViewById(R.id.left_btn);
        assertEquals(View.VISIBLE, snooze.getVisibility());
        // Taken before the click, so the measured delay also covers the click's own processing.
        long pressed = System.currentTimeMillis();
        snooze.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MusicPlayUtil.getInstance().isPlaying());
        // The snoozed alarm is scheduled under Integer.MAX_VALUE as text for its action, not under
        // the alarm's id "1".
        ShadowAlarmManager.ScheduledAlarm again = armed(Integer.MAX_VALUE + "");
        assertNotNull(again);
        // A ten-minute snooze gives later = 600000 ms plus the time between reading pressed and
        // scheduling the alarm. The check accepts 600000 up to 604999.
        long later = again.triggerAtTime - pressed;
        assertTrue(later >= 10 * 60 * 1000 && later < 10 * 60 * 1000 + 5000);
    }

    @Test
    public void withNoScreenInFrontTheAlarmOpensTheLockScreenAndASwipeClosesIt() {
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        AlarmMenuActivityTest.addAlarm(menu, 7, 30);
        menu.pause().stop(); // the user left the app

        fire("1");
        // With the list stopped, the service starts LockScreenActivity. Robolectric only records
        // that start, so the test builds the activity from the recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(MusicPlayUtil.getInstance().isPlaying());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View swipe = lock.findViewById(R.id.srv_right_swipe_ls);
        // One gesture stream, since all three events share the down time. It touches down 10 px
        // above the swipe view's bottom edge, then moves up 200 px and 400 px over 200 ms.
        long down = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        float y = swipe.getHeight() - 10f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
        // the content slides up over 500 ms (two frames, at its start and past its end), then the screen closes
        Animation slide = lock.findViewById(R.id.cl_content_view_main).getAnimation();
        // The animation is driven by hand. The first getTransformation call fixes its start time,
        // and a call 600 ms later is past its end. The idle afterwards lets the queued finish run.
        long start = AnimationUtils.currentAnimationTimeMillis();
        slide.getTransformation(start, new Transformation());
        // The lock screen must still be open while the slide is under way.
        assertFalse(lock.isFinishing());
        slide.getTransformation(start + 600, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }
    @Test
    public void onTheLockScreenTheRingingDialogShowsAndClosingItClosesTheLockScreen() {
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        AlarmMenuActivityTest.addAlarm(menu, 7, 30);
        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, 200009); // the clock face still keeps the 09:00 chime as next
        menu.pause().stop();

        fire("1");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Here the dialog lives in the lock screen's own fragment manager, not in the list's.
        DialogFragment ringing = (DialogFragment) lock.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
        // The dialog's tag text must be the alarm_clock label even though ALARM_ITEM_ID was set to
        // another value above.
        assertEquals(app.getString(R.string.alarm_clock), ((TextView) ringing.getDialog().findViewById(R.id.tag_text)).getText().toString());
        ringing.getDialog().findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MusicPlayUtil.getInstance().isPlaying());
        // Closing the dialog must also finish the lock screen.
        assertTrue(lock.isFinishing());
    }

    /** Taps a key of the dialog's number pad (3 x 4 keys in its lower half: 1-9, then delete 0 commit). */
    private static void tap(View pad, String key) {
        // Each key's position in the string is its grid cell in reading order: 0 to 8 are the
        // digits 1 to 9, 9 is d, 10 is 0 and 11 is c. For example, "0" gives index 10, so column
        // 10 % 3 = 1 and row 10 / 3 = 3. A key not in the string gives index -1, which lands left
        // of the first column.
        int index = "123456789d0c".indexOf(key);
        // Assumes 10 px gaps, four of them across, leaving three cells. A 400 px wide pad gives
        // (400 - 40) / 3 = 120 px cells.
        int cellWidth = (pad.getWidth() - 40) / 3;
        // The height less 100 px is cut into 8 parts, so the four rows of keys fill the lower
        // half. An 800 px tall pad gives (800 - 100) / 8 = 87 px by integer division.
        int cellHeight = (pad.getHeight() - 100) / 8;
        // Aims at the cell's centre. For "0" on a 400 x 800 pad, x = 10 + 1 * 130 + 60 = 200 and y
        // = 400 + 10 + 3 * 97 + 43.5 = 744.5.
        float x = 10 + (index % 3) * (cellWidth + 10) + cellWidth / 2f;
        float y = pad.getHeight() / 2f + 10 + (index / 3) * (cellHeight + 10) + cellHeight / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void type(View pad, String keys) {
        // Taps each character in order. For example, "95c" taps 9, then 5, then commit.
        for (char key : keys.toCharArray()) {
            tap(pad, String.valueOf(key));
        }
    }

    /** The answer to the sum shown, e.g. "37+58=" gives "95". */
    private static String answer(Dialog dialog) {
        // Drops the "=" and splits on a literal plus, which is escaped because split takes a
        // regex. The text must hold exactly two whole numbers, or parseInt or the array index
        // throws.
        String[] sum = ((TextView) dialog.findViewById(R.id.arith_text)).getText().toString().replace("=", "").split("\\+");
        return String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]));
    }

    @Test
    public void aWrongSumKeepsItRingingAndTheRightOnesCloseIt() {
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        // an alarm closed by solving two sums, as the list stores it
        AlarmItem item = new AlarmItem(7 * 60 + 30, "", "闹钟", "", false, true, 0, "", 3);
        // The id is set before saving so that fire("1") matches the alarm armed below.
        item.setAlarmId(1);
        item.save();
        // Close settings linked by mId to alarm 1. The test relies on these values to demand two
        // sums, as the second commit below shows.
        AlarmCloseInfo info = new AlarmCloseInfo();
        info.setmId(1);
        info.setmType(3);
        info.setmAdiffict(1);
        info.setmAnumber(2);
        info.save();
        // Arms the alarm straight through AlarmUtil, without going through the list screen.
        AlarmUtil.setAlarm(app, item);

        fire("1");
        Dialog dialog = ringing(menu.get());
        // While a sum must be solved, the plain close button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.right_btn).getVisibility());
        View pad = dialog.findViewById(R.id.am_nkv_keyboard);
        // The pad is drawn once into an off-screen bitmap before any tap, and the taps below
        // depend on that draw having run.
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));

        String right = answer(dialog);
        // right + 1 always differs from right, so the first commit must be rejected.
        String wrong = String.valueOf(Integer.parseInt(right) + 1);
        type(pad, wrong + "c");
        assertEquals(app.getString(R.string.alarm_clock_result_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(MusicPlayUtil.getInstance().isPlaying());

        // Sends one delete per typed digit (a wrong answer of "96" needs "dd") before typing the
        // right answer and committing.
        type(pad, "d".repeat(wrong.length()) + right + "c");
        assertTrue(dialog.isShowing()); // one sum left
        // A new sum replaces the solved one, so the answer is read again from the dialog.
        type(pad, answer(dialog) + "c");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(MusicPlayUtil.getInstance().isPlaying());
    }
}
