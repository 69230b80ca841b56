/*
 * Robolectric tests of the main clock screen, opened through the splash by FromMain.open. setUp
 * waits until every clock stored on first start has an offset. tearDown destroys the screen and
 * restores the default time zone, which some tests change. Helpers read a page's view through
 * ClockFragmentAdapter and run LyClockService or SetAlarmService from the intent the screen
 * queued. Times are compared as seconds of the day with wraparound, and hand angles modulo 360.
 * The tests drive the screen's pages, faces, services, menu tabs and dialogs, moving time forward
 * only by idling the main looper.
 */
package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.SettingsPrefs;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.ClockFragmentAdapter;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.fragment.AddCityFragment;
import mellario.com.digitalclockdomo.googleioclock.event.StandardTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.service.LyClockService;
import mellario.com.digitalclockdomo.service.SetAlarmService;
import mellario.com.digitalclockdomo.timemanage.TimeManageActivity;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.dialog.LockTipeDialog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Seconds in a day, 86400.
     */
    private static final int DAY = 24 * 3600;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    /**
     * Captured per test instance before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // the first start stores the default cities and looks up their offsets in the background
        Harness.waitFor(MainActivityTest::offsetsKnown);
    }

    @After
    public void tearDown() {
        // Null when a test failed before opening the screen.
        if (main != null) {
            main.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
    }

    /**
     * Also false while no clocks are stored, so the wait cannot pass before the first start has
     * stored them.
     */
    private static boolean offsetsKnown() {
        List<ClockItem> clocks = LitePal.findAll(ClockItem.class);
        for (ClockItem clock : clocks) {
            if (clock.getOffset() == null || clock.getOffset().isEmpty()) {
                return false;
            }
        }
        return !clocks.isEmpty();
    }

    /**
     * Advances the main looper's clock by the given duration and runs what falls due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The splash opens the main screen after 5 s once the guide has run. */
    private MainActivity openFromSplash() throws Exception {
        main = FromMain.open();
        return main.get();
    }

    /**
     * The fragment view at that pager position, taken from the adapter rather than the pager's
     * children.
     */
    private static View page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.cvp_view_pager_main);
        return ((ClockFragmentAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Runs the clock service from the intent MainActivity started it with. */
    private void startClockService() {
        // Discards queued service intents until LyClockService's is found, then runs it with start
        // id 1.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null
                && !intent.getComponent().getClassName().equals(LyClockService.class.getName())) {
        }
        Robolectric.buildService(LyClockService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Seconds since midnight in the default zone; for example, 07:30:15 gives (7 * 60 + 30) * 60 +
     * 15 = 27015.
     */
    private static int nowSecondOfDay() {
        Calendar now = Calendar.getInstance();
        return (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60 + now.get(Calendar.SECOND);
    }

    /**
     * Allows 2 seconds either way across midnight. For example, expected 86399 and actual 1 give a
     * diff of 86398, and min(86398, 2) = 2, so the check passes.
     */
    private static void assertNear(int expectedSecondOfDay, int actualSecondOfDay) {
        int diff = Math.abs(expectedSecondOfDay - actualSecondOfDay) % DAY;
        assertTrue("off by " + diff + " s", Math.min(diff, DAY - diff) <= 2);
    }

    private static void assertAngle(float expected, float actual, float tolerance) {
        // Maps the difference into [-180, 180). For example, actual 2 and expected 358 give -356,
        // which becomes 184 after the modulo and the +540 step, and 4 after subtracting 180. The
        // +540 keeps the value positive despite Java's signed %.
        float diff = ((actual - expected) % 360 + 540) % 360 - 180;
        assertTrue(actual + " degrees, expected " + expected, Math.abs(diff) <= tolerance);
    }

    /** "HH:mm:ss" with the seconds' colon blinking to a space. */
    private static void assertShowsNow(String led) {
        // Reads fixed positions 0–1, 3–4 and 6–7, so whether the separator is a colon or a
        // blinking space does not matter.
        int shown = (Integer.parseInt(led.substring(0, 2)) * 60 + Integer.parseInt(led.substring(3, 5))) * 60
                + Integer.parseInt(led.substring(6, 8));
        assertNear(nowSecondOfDay(), shown);
    }

    @Test
    public void onePagePerStoredClockThenAddCityAndTheArrowPagesOn() throws Exception {
        MainActivity activity = openFromSplash();
        ViewPager pager = activity.findViewById(R.id.cvp_view_pager_main);
        List<ClockItem> clocks = LitePal.order("showIndex asc, id asc").find(ClockItem.class);
        // First start stores five clocks.
        assertEquals(5, clocks.size());
        // One page per clock, plus a final AddCityFragment page.
        assertEquals(clocks.size() + 1, pager.getAdapter().getCount());
        assertTrue(((ClockFragmentAdapter) pager.getAdapter()).getItem(clocks.size()) instanceof AddCityFragment);

        activity.findViewById(R.id.iv_show_config_main).performClick(); // shows the arrows for 3 s
        // Half a second falls within the 3 s the arrows stay shown.
        idle(Duration.ofMillis(500));
        activity.findViewById(R.id.ib_to_right_main).performClick();
        idle(Duration.ofMillis(500));

        assertEquals(1, pager.getCurrentItem());
        // The page moved to is also saved as showIndex.
        assertEquals(1, SharePreferenceUtil.getInt("showIndex"));
        TextView city = page(activity, 1).findViewById(R.id.location_led_tv);
        // Page 1 shows the second clock in showIndex, then id, order.
        assertEquals(clocks.get(1).getCityName(), city.getText().toString());
    }

    @Test
    public void theHomeKeyClosesTheMainScreen() throws Exception {
        MainActivity activity = openFromSplash();
        // Sent with reason "homekey", as the system does when Home is pressed.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Runs what is already queued without moving the clock.
        idle(Duration.ZERO);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDigitalFaceShowsTheLocalTimeDateAndWeekdayLyClockServicePostsAndRedrawsOnTheNextTick() throws Exception {
        // a phone zone whose date differs from that of page 0's stored offset (8.0)
        TimeZone.setDefault(TimeZone.getTimeZone(ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).getHour() < 20 ? "Etc/GMT+12" : "Etc/GMT-14"));
        MainActivity activity = openFromSplash();
        View face = page(activity, 0);
        TextView led = face.findViewById(R.id.hour_and_minute_time_led_tv);

        startClockService();
        assertShowsNow(led.getText().toString());
        // Unpadded in the phone's zone (for example 2021-3-4), so the face follows the phone, not
        // page 0's offset.
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), ((TextView) face.findViewById(R.id.current_date_led_tv)).getText().toString());
        int[] week = {R.id.week_tv_sun, R.id.week_tv_mon, R.id.week_tv_tue, R.id.week_tv_wed, R.id.week_tv_thu, R.id.week_tv_fri, R.id.week_tv_sat};
        // DAY_OF_WEEK runs from Sunday = 1, so subtracting 1 indexes the Sunday-first array; the
        // current day is fully opaque.
        assertEquals(1f, face.findViewById(week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]).getAlpha(), 0);
        led.setText(""); // only the next tick draws it again
        idle(Duration.ofSeconds(1));
        assertShowsNow(led.getText().toString());

        // paged away and back, the face still follows the tick
        ViewPager pager = activity.findViewById(R.id.cvp_view_pager_main);
        // Jumps to page 2 and back without animation.
        pager.setCurrentItem(2, false);
        idle(Duration.ZERO);
        pager.setCurrentItem(0, false);
        idle(Duration.ZERO);
        // The view is looked up again, since the page's view may have been rebuilt.
        led = page(activity, 0).findViewById(R.id.hour_and_minute_time_led_tv);
        led.setText("");
        idle(Duration.ofSeconds(1));
        assertShowsNow(led.getText().toString());
    }

    @Test
    public void inTwelveHourModeTheHourAfterMidnightShowsAsTwelve() throws Exception {
        // a phone zone where it is now the hour after midnight
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // Picks a zone where the local hour is 0. For UTC hour h ≤ 12, Etc/GMT+h is UTC-h;
        // otherwise Etc/GMT-(24-h) is UTC+(24-h). For example, h = 15 gives Etc/GMT-9, and 15 + 9
        // = 24, that is 00.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour <= 12 ? "Etc/GMT+" + utcHour : "Etc/GMT-" + (24 - utcHour)));
        SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", false);
        TextView led = page(openFromSplash(), 0).findViewById(R.id.hour_and_minute_time_led_tv);

        startClockService();
        // Calendar.HOUR runs 0–11, so the hour after midnight reads 0 here and is expected as
        // "12".
        int hour = Calendar.getInstance().get(Calendar.HOUR);
        assertEquals(String.format("%02d", hour == 0 ? 12 : hour), led.getText().toString().substring(0, 2));
    }

    @Test
    public void aLandscapeRecreateShowsTheClockPagesAndRunsOnlyItsOwn() throws Exception {
        openFromSplash();
        // The qualifier change followed by recreate stands for turning the device.
        RuntimeEnvironment.setQualifiers("+land"); // turned, with the orientation setting free
        main.recreate();
        idle(Duration.ZERO);
        // A positive width shows page 0 was laid out in landscape.
        assertTrue(page(main.get(), 0).getWidth() > 0);
        ViewPager pager = main.get().findViewById(R.id.cvp_view_pager_main);
        List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add(((ClockFragmentAdapter) pager.getAdapter()).getItem(i));
        }
        // an old page left running unseen would move the shared time by its city's offset once more
        assertTrue(pages.containsAll(main.get().getSupportFragmentManager().getFragments()));
    }

    @Test
    public void theAnalogFaceTurnsItsHandsAndOffersNoLockScreenTip() throws Exception {
        // The "false" value switches the faces from digital to analog hands.
        SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK, "false");
        MainActivity activity = openFromSplash();
        View face = page(activity, 0);

        startClockService();
        // Five seconds of ticks turn the hands.
        idle(Duration.ofSeconds(5));

        int now = nowSecondOfDay();
        float hour = face.findViewById(R.id.middle_hour_iv).getRotation();
        float minute = face.findViewById(R.id.middle_minute_iv).getRotation();
        float second = face.findViewById(R.id.middle_second_iv).getRotation();
        // the hour hand steps 6 degrees every 12 minutes, the minute hand 6 a minute, the second hand 6 a second
        assertAngle(now / 3600 * 30 + now / 60 % 60 / 12 * 6, hour, 6);
        assertAngle(now / 60 % 60 * 6, minute, 6);
        assertAngle(now % 60 * 6, second, 12);
        // In analog mode no lock-screen tip appears, even after the 5 s at which the digital face
        // shows it.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theStandardTimeIsTheTimeServersDateHeaderAndRunsOnAnAnalogWorldPage() throws Exception {
        SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK, "false");
        // the time server's clock, not this phone's
        Instant served = Instant.parse("2021-03-04T05:06:07Z");
        // Fixes the time server's clock, so the served time is known in advance.
        StandInServer.clock = Clock.fixed(served, ZoneOffset.UTC);
        try {
            MainActivity activity = openFromSplash();
            // Formatted in the phone's default zone, as the app shows it.
            String expected = new SimpleDateFormat("HH:mm:ss").format(Date.from(served)); // in the phone's zone
            StandardTimeEvent time = StandardTimeEvent.getInstance();
            Harness.waitFor(() -> expected.equals(shown(time))); // the app reads it on its own thread

            startClockService();
            ((ViewPager) activity.findViewById(R.id.cvp_view_pager_main)).setCurrentItem(1, false); // Shanghai
            // Three seconds of ticks from the served time.
            idle(Duration.ofSeconds(3));
            // Served second 7 plus 3 seconds idled gives second 10, that is 60 degrees, so the
            // page runs from the served time, not the phone's.
            assertAngle((7 + 3) * 6, page(activity, 1).findViewById(R.id.middle_second_iv).getRotation(), 6);
        } finally {
            // Restored even when an assertion fails, so later tests see the real clock.
            StandInServer.clock = Clock.systemUTC();
        }
    }

    /**
     * Builds "HH:mm:ss" from the event's six digit fields.
     */
    private static String shown(StandardTimeEvent time) {
        return "" + time.getHourTenDigits() + time.getHourSingleDigits() + ":" + time.getMinTenDigits()
                + time.getMinSingleDigits() + ":" + time.getSecTenDigits() + time.getSecSingleDigits();
    }

    @Test
    public void setAlarmServiceArmsTheStoredAlarmsThatAreOn() throws Exception {
        // The second alarm is saved without setAlarmOn, and the test expects it not to be armed.
        AlarmItem on = new AlarmItem(101);
        on.setTime(7 * 60 + 30);
        on.setAlarmOn(true);
        on.save();
        AlarmItem off = new AlarmItem(102);
        off.setTime(8 * 60);
        off.save();
        openFromSplash();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Opening the screen only queues SetAlarmService; nothing is armed until it runs.
        assertFalse(armedIds(alarms).contains(on.getId()));

        Intent intent;
        // Discards queued service intents until SetAlarmService's is found.
        while ((intent = shadowOf(app).getNextStartedService()) != null
                && !intent.getComponent().getClassName().equals(SetAlarmService.class.getName())) {
        }
        Robolectric.buildService(SetAlarmService.class, intent).create().startCommand(0, 1);

        // Here alarms are matched by the PendingIntent request code, which is compared with the
        // row id.
        assertTrue(armedIds(alarms).contains(on.getId()));
        assertFalse(armedIds(alarms).contains(off.getId()));
    }

    private static List<Integer> armedIds(ShadowAlarmManager alarms) {
        List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ids.add(shadowOf(alarm.operation).getRequestCode());
        }
        return ids;
    }

    @Test
    public void theTabsOpenScheduleHourlyChimeMoreAndSettings() throws Exception {
        MainActivity activity = openFromSplash();
        // The countdown tab is hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.ib_countdown_main_container).getVisibility());
        FromMain.tab(activity, R.id.ib_alarm_setting_main_container, TimeManageActivity.class);
        FromMain.tab(activity, R.id.id_alarm_stopwatch_container, ReminderActivity.class);
        FromMain.tab(activity, R.id.ib_more_container, MoreActivity.class);
        FromMain.tab(activity, R.id.ib_setting_main_container, SettingsActivity.class);
        // Every other tab leaves the main screen open; opening settings finishes it.
        assertTrue(activity.isFinishing()); // settings replaces the main screen
    }

    @Test
    public void aRingingAlarmsIntentShowsItsDialogOnTheMainScreen() throws Exception {
        // Lets ShadowMediaPlayer prepare any source, so the ringtone can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AlarmItem alarm = new AlarmItem(7 * 60 + 30, "", "起床", "", false, true, 0, "", 0);
        alarm.save();
        openFromSplash();
        // Starts playback as a ringing alarm would, before the intent arrives.
        MusicPlayUtil.getInstance().playMusic(app); // the alarm rings
        try {
            // a tap on the alarm's notification (AlarmService posts one below Android O) reaches
            // the single-task main screen
            main.newIntent(new Intent(app, MainActivity.class).putExtra(Constants.ALARM_ITEM, alarm));
            idle(Duration.ZERO);
            // The ringing dialog is a DialogFragment found by its tag.
            Dialog ringing = ((DialogFragment) main.get().getSupportFragmentManager()
                    .findFragmentByTag(Constants.ALARM_DIALOG_TAG)).getDialog();
            assertTrue(ringing.isShowing());
            // The dialog shows the label the alarm was saved with.
            assertEquals("起床", ((TextView) ringing.findViewById(R.id.tag_text)).getText().toString());
        } finally {
            MusicPlayUtil.getInstance().stopMusic();
        }
    }

    @Test
    public void theLockScreenTipShowsFiveSecondsAfterTheFirstStartInDigitalMode() throws Exception {
        openFromSplash();
        // One second in, the tip has not appeared; after four more, five seconds in total, it is
        // showing.
        idle(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
        idle(Duration.ofSeconds(4));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof LockTipeDialog);
        assertTrue(tip.isShowing());

        // OK dismisses the tip and records that it has been shown.
        tip.findViewById(R.id.clock_tip_ok).performClick();
        assertFalse(tip.isShowing());
        assertTrue(SharePreferenceUtil.getBoolean(Constants.OPEN_LOCK_SCREEN_TIPE));
    }

    @Test
    public void theLandscapeSettingLocksTheMainScreenToLandscape() throws Exception {
        // With no preference set, the screen follows the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, openFromSplash().getRequestedOrientation());
        // The first screen is destroyed before the second open replaces the main field.
        main.pause().stop().destroy();
        SharePreferenceUtil.putBoolean("HAS_LANDSCAPE", true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, openFromSplash().getRequestedOrientation());
    }
}
