/*
 * Drives the focus-timer screen under Robolectric and checks the timer, the stored minutes, the
 * log screen and the lock button. Each test opens the screen the way the main screen's tab does,
 * then moves the main looper's clock forward with idle instead of waiting in real time, so timer
 * ticks and animations run at once. Finished minutes are read straight from the preferences file
 * that totals() opens. Some tests seed that file before the screen opens, so the screen reads the
 * seeded values when it starts.
 */
package com.cyvirel.zhuanzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.cyvirel.DateFormatter;
import com.cyvirel.ViewIds;
import com.cyvirel.forcedlockscreen.service.ForcedLockScreenService;

import mellario.com.digitalclockdomo.activity.LockScreenActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuanZhuActivityTest {

    /**
     * The Robolectric application, used to build intents, read strings and reach the shadow's
     * queues of started services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Main's focus tab sends this plain intent. */
    private ZhuanZhuActivity openFromMain() {
        // setup() runs create, start and resume, so the returned screen is visible with its click
        // listeners in place.
        return Robolectric.buildActivity(ZhuanZhuActivity.class, new Intent(app, ZhuanZhuActivity.class)).setup().get();
    }

    private static void idle(Duration d) {
        // Advances the main looper's clock by d and runs every task that falls due, so a 26-minute
        // idle finishes a session without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private SharedPreferences totals() {
        // The preferences file that holds today's minutes, the running total and the day that
        // today's minutes belong to.
        return app.getSharedPreferences("zhuan_zhu_name", Context.MODE_PRIVATE);
    }

    @Test
    public void aSessionPausedAfterAMinuteAndFinishedAdds25MinutesToToday() {
        ZhuanZhuActivity activity = openFromMain();
        Button start = activity.findViewById(ViewIds.bt_start_timer);
        start.performClick();
        idle(Duration.ofMillis(600)); // the ring's intro animation, then the first tick
        // The start button changes its label only once the session is really running, after the
        // 600 ms idle.
        assertEquals(app.getString(com.cyvirel.StringResources.zhuan_e), start.getText().toString());

        idle(Duration.ofMinutes(1));
        start.performClick(); // pause
        idle(Duration.ofMinutes(3));
        TextView duration = activity.findViewById(ViewIds.tv_duration);
        // A 25-minute session less the one minute that ran gives 00:24:00, so the three paused
        // minutes do not count toward it.
        assertEquals("00:24:00", duration.getText().toString());

        activity.findViewById(ViewIds.bt_continue).performClick();
        // 26 minutes is more than the 24 left, so the session ends during this idle.
        idle(Duration.ofMinutes(26));

        assertEquals(25, totals().getLong("today_time_key", 0));
        assertEquals(25, totals().getLong("total_time_key", 0));
        // The day key is written in the same compact form that the log screen later compares with
        // today.
        assertEquals(DateFormatter.formatDateCompact(System.currentTimeMillis()), totals().getString("is_today_key", ""));
        // Once the session has finished, the button goes back to its starting label.
        assertEquals(app.getString(com.cyvirel.StringResources.begin_to_focus), start.getText().toString());
    }

    @Test
    public void theTimeLeftShowsOnTheLockScreenClock() {
        ZhuanZhuActivity activity = openFromMain();
        activity.findViewById(ViewIds.bt_start_timer).performClick();
        // the screen turns off during the session and the lock-screen clock opens
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        idle(Duration.ofMinutes(5));

        TextView left = lock.findViewById(mellario.com.digitalclockdomo.R.id.tv_zhuanzhu_date);
        // 25 minutes less the 5 idled leaves 00:20:00 on the clock, which reads the timer the
        // focus screen started.
        assertEquals("00:20:00", left.getText().toString());
    }

    @Test
    public void theLogShowsTodayAndTotalMinutes() {
        totals().edit().putLong("total_time_key", 130).putLong("today_time_key", 50)
                .putString("is_today_key", DateFormatter.formatDateCompact(System.currentTimeMillis())).commit();
        ZhuanZhuActivity activity = openFromMain();
        activity.findViewById(ViewIds.iv_settings).performClick();

        // The settings icon starts the log screen; the test builds that screen from the intent it
        // was sent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ZhuanZhuLogActivity log = Robolectric.buildActivity(ZhuanZhuLogActivity.class, opened).setup().get();
        assertEquals("50", ((TextView) log.findViewById(ViewIds.tv_today_minutes)).getText().toString());
        assertEquals("130", ((TextView) log.findViewById(ViewIds.tv_total_minutes)).getText().toString());
    }

    @Test
    public void yesterdaysMinutesAreNotCountedAsToday() {
        totals().edit().putLong("total_time_key", 130).putLong("today_time_key", 50)
                .putString("is_today_key", "19990101").commit();
        ZhuanZhuLogActivity log = Robolectric.buildActivity(ZhuanZhuLogActivity.class).setup().get();
        assertEquals("0", ((TextView) log.findViewById(ViewIds.tv_today_minutes)).getText().toString());
    }

    @Test
    public void tappingTheLockBeforeASessionOnlyShowsTheToast() {
        ZhuanZhuActivity activity = openFromMain();
        activity.findViewById(ViewIds.tv_lock).performClick();

        // Before a session starts, the lock button only shows this toast, opens no dialog and
        // starts no lock service.
        assertEquals("开始专注后开启", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Takes started services off the queue until it is empty, so each one is checked, not only
        // the last.
        for (Intent started; (started = shadowOf((Application) app).getNextStartedService()) != null; ) {
            assertNotEquals(ForcedLockScreenService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void withoutUsageAccessTheLockOffersTheSystemSetting() {
        // Overlay permission is granted so that the missing usage access is the only thing that
        // triggers the dialog.
        ShadowSettings.setCanDrawOverlays(true);
        ZhuanZhuActivity activity = openFromMain();
        // Usage access is denied only after the screen has opened, so the denial applies when the
        // lock button is tapped.
        shadowOf(activity.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                activity.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        activity.findViewById(ViewIds.bt_start_timer).performClick();
        idle(Duration.ofMillis(600));

        activity.findViewById(ViewIds.tv_lock).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the settings intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
