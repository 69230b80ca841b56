/*
 * Tests the countdown timer screen by dragging its wheels, pressing start and pause, and advancing
 * the looper clock. The time shown is read by drawing the ring onto a canvas that records the text
 * drawn, and the timer's alarm is picked out of AlarmManager by its intent action. The tests check
 * the alarm's trigger time against the time left, that a paused timer survives the screen being
 * destroyed, and that a finished timer starts AlarmService with a timer-finish item. The last test
 * follows a fired alarm through AlarmService back into the screen and its finished dialog. Some
 * tests instrument the app's packages, so code reading System.currentTimeMillis() follows the
 * test's clock.
 */
package mellario.com.digitalclockdomo.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.AlarmFragmentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    /**
     * Application context, used to open the screen and to read started services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the alarm manager, read to find and fire the timer's alarm.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** More's timer tile sends this plain intent. */
    private TimerActivity openFromMore() {
        return Robolectric.buildActivity(TimerActivity.class, new Intent(app, TimerActivity.class)).setup().get();
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Drags a wheel up by the given number of rows, slowly, so it settles there. */
    private static void scroll(View wheel, int rows) {
        // 3 rows gives a 198 px drag.
        int dy = rows * 66; // TimerLooperView: 33 sp text, rows twice as high
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The move is spread over a second, so the wheel is dragged rather than flung.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 300 - dy, 0));
        // Half a second lets the wheel settle on the row before the next step.
        idle(Duration.ofMillis(500));
    }

    /** The time the ring draws in its centre. */
    private static String shownTime(TimerActivity activity) {
        String[] text = new String[1];
        // A canvas whose drawText keeps the last string passed, so the ring's text can be read
        // without drawing it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                text[0] = s;
            }
        };
        activity.findViewById(R.id.circle_view).draw(canvas);
        // The last string the ring drew, or null if it drew none.
        return text[0];
    }

    /** The timer's alarm (id Integer.MAX_VALUE), or null. */
    private ShadowAlarmManager.ScheduledAlarm timerAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The timer's alarm is the one whose saved intent action is "2147483647",
            // Integer.MAX_VALUE as text.
            if (String.valueOf(Integer.MAX_VALUE).equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private static void assertNear(long expected, long actual) {
        // Allows up to 2 s of drift between the time computed here and the one the code used.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 2000);
    }

    @Test
    public void threeMinutesPausedAndResumedShowsTheTimeLeftAndArmsTheAlarm() {
        TimerActivity activity = openFromMore();
        scroll(activity.findViewById(R.id.minute_picker), 3);
        activity.findViewById(R.id.start_button).performClick();
        // 3 minutes on the wheel arms the alarm 180000 ms ahead.
        assertNear(System.currentTimeMillis() + 180000, timerAlarm().getTriggerAtMs());

        idle(Duration.ofSeconds(60));
        // 60 s into 180 s, 120 s are left.
        assertEquals("00:02:00", shownTime(activity));
        activity.findViewById(R.id.parse_button).performClick();
        // Pausing cancels the alarm.
        assertNull(timerAlarm());
        idle(Duration.ofSeconds(30));
        // While paused, 30 s pass without the time changing.
        assertEquals("00:02:00", shownTime(activity));

        activity.findViewById(R.id.start_button).performClick();
        assertNear(System.currentTimeMillis() + 120500, timerAlarm().getTriggerAtMs());
        // the resumed count starts at the 120.5 s left plus the half second the code adds
        idle(Duration.ofSeconds(61));
        // 121 s at resume minus 61 s run leaves 60 s, shown as 00:01:00.
        assertEquals("00:01:00", shownTime(activity));
    }

    @Test
    public void aPausedTimerResumedAfterReopeningArmsTheAlarm() {
        ActivityController<TimerActivity> first = Robolectric.buildActivity(TimerActivity.class, new Intent(app, TimerActivity.class)).setup();
        scroll(first.get().findViewById(R.id.minute_picker), 3);
        first.get().findViewById(R.id.start_button).performClick();
        idle(Duration.ofSeconds(60));
        first.get().findViewById(R.id.parse_button).performClick();
        // The timer stays paused across the destroy; the reopened screen's start arms the alarm
        // for the 120.5 s left.
        first.pause().stop().destroy(); // the user leaves the paused timer

        TimerActivity reopened = openFromMore();
        reopened.findViewById(R.id.start_button).performClick();
        assertNotNull(timerAlarm());
        assertNear(System.currentTimeMillis() + 120500, timerAlarm().getTriggerAtMs());
    }

    @Test
    public void aThreeSecondTimerRingsFromTheActivity() {
        TimerActivity activity = openFromMore();
        scroll(activity.findViewById(R.id.second_picker), 3);
        activity.findViewById(R.id.start_button).performClick();
        // No alarm is set for this 3 s timer; the screen times it itself.
        assertNull(timerAlarm());

        // After 4 s, past the 3 s set, the screen has started AlarmService.
        idle(Duration.ofSeconds(4));
        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), ring.getComponent().getClassName());
        AlarmItem item = ring.getParcelableExtra(Constants.ALARM_ITEM);
        assertEquals(app.getString(R.string.digital_clock_timer_finish), item.getTag());
        // The "is_timer" flag is set when the timer ends.
        assertTrue(SharePreferenceUtil.getBoolean("is_timer"));
        // The wheels are shown again, ready for a new timer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pick_view).getVisibility());
    }

    @Test
    @Config(instrumentedPackages = {"mellario.com.digitalclockdomo.timer", "mellario.com.digitalclockdomo.utils",
            "mellario.com.digitalclockdomo.broadcast"})
    public void aTimerResumedAtAFractionOfASecondEndsAsATimer() {
        TimerActivity activity = openFromMore();
        // 12 s on the second wheel.
        scroll(activity.findViewById(R.id.second_picker), 12);
        activity.findViewById(R.id.start_button).performClick();
        idle(Duration.ofSeconds(5));
        activity.findViewById(R.id.parse_button).performClick();
        idle(Duration.ofMillis(200));
        activity.findViewById(R.id.start_button).performClick(); // at x.875 s, with 7.5 s left

        ShadowAlarmManager.ScheduledAlarm alarm = timerAlarm();
        // Moves the clock to the trigger time so code reading currentTimeMillis sees the alarm as
        // due.
        SystemClock.setCurrentTimeMillis(alarm.getTriggerAtMs());
        // Delivers the alarm's PendingIntent, which runs the receiver.
        alarms.fireAlarm(alarm);
        // Runs only what is due now, without moving the clock.
        idle(Duration.ZERO);
        // The receiver starts AlarmService with a timer-finish item.
        AlarmItem item = shadowOf(app).getNextStartedService().getParcelableExtra(Constants.ALARM_ITEM);
        assertEquals(app.getString(R.string.digital_clock_timer_finish), item.getTag());
        assertTrue(SharePreferenceUtil.getBoolean("is_timer"));
    }

    @Test
    // the timer, AlarmUtil and AlarmReceiver read System.currentTimeMillis(), which follows the test's
    // clock only in instrumented packages
    @Config(instrumentedPackages = {"mellario.com.digitalclockdomo.timer", "mellario.com.digitalclockdomo.utils",
            "mellario.com.digitalclockdomo.broadcast"})
    public void theTimerAlarmFiringOpensTheScreenWithTheFinishedDialog() {
        // Every media source reports 3000 ms of length and no delay, so the alarm sound can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<TimerActivity> screen = Robolectric.buildActivity(TimerActivity.class, new Intent(app, TimerActivity.class)).setup();
        scroll(screen.get().findViewById(R.id.minute_picker), 3);
        screen.get().findViewById(R.id.start_button).performClick();
        // The screen is stopped but not destroyed, as when the user leaves the app.
        screen.pause().stop(); // the user leaves the app

        // at the end of the 3 minutes AlarmManager fires: AlarmReceiver runs AlarmService
        ShadowAlarmManager.ScheduledAlarm alarm = timerAlarm();
        SystemClock.setCurrentTimeMillis(alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        idle(Duration.ZERO);
        // Robolectric only records started services, so the service is built and its
        // onStartCommand run here.
        Robolectric.buildService(AlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // AlarmService opens the timer screen.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), opened.getComponent().getClassName());
        TimerActivity activity = Robolectric.buildActivity(TimerActivity.class, opened).setup().get();
        idle(Duration.ZERO);
        // The finished dialog is found in the new screen by its tag once posted work has run.
        AlarmFragmentDialog finished = (AlarmFragmentDialog) activity.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
        TextView tag = finished.getDialog().findViewById(R.id.tag_text);
        assertEquals(app.getString(R.string.digital_clock_timer_finish), tag.getText().toString());
        // The saved time left is cleared to 0.
        assertEquals(0, SharePreferenceUtil.getLong("save_temp_time"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pick_view).getVisibility());
        assertTrue(MusicPlayUtil.getInstance().isPlaying());
        // MusicPlayUtil is reached through getInstance, so stopping it here keeps the playing
        // state from outlasting this test.
        MusicPlayUtil.getInstance().stopMusic();
    }
}
