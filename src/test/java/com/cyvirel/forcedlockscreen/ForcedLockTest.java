/*
 * Drives the forced lock from the focus screen through its service and overlay window. lock()
 * starts a session, taps lock and confirms the dialog. It then builds the service from the intent
 * the app started and returns the single overlay that service added. The service ticks once a
 * second on its own thread, so the tests advance the main looper's clock and then wait for a tick
 * to show. One test checks the lock stays up during the session, then ends after 25 minutes by
 * reopening the focus screen and stopping the service. The other opens an allowed app from the
 * lock and checks that the lock stays hidden while that app is in front.
 */
package com.cyvirel.forcedlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyvirel.DateFormatter;
import com.cyvirel.ViewIds;
import com.cyvirel.forcedlockscreen.service.ForcedLockScreenService;
import com.cyvirel.forcedlockscreen.view.ForcedLockScreenView;
import com.cyvirel.zhuanzhu.AppInfo;
import com.cyvirel.zhuanzhu.ZhuanZhuActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import mellario.com.digitalclockdomo.Harness;

@RunWith(RobolectricTestRunner.class)
// the lock reads System.currentTimeMillis(), which follows the test's clock only in instrumented
// packages
@Config(instrumentedPackages = "com.cyvirel")
public class ForcedLockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so tearDown can destroy the service and end its thread, even when a test
     * fails.
     */
    private ServiceController<ForcedLockScreenService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy(); // stops the service's tick thread
        }
    }

    private static void idle(Duration d) {
        // Advances the shadow clock by d and runs the main-looper tasks due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private List<View> overlays() {
        // Every window added through the window manager, copied so that filtering leaves the
        // shadow's own list untouched.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        views.removeIf(v -> !(v instanceof ForcedLockScreenView)); // the focus screen's own window
        return views;
    }

    /** Starts a 25-minute session from Main's focus tab, taps the lock and confirms. */
    private ForcedLockScreenView lock() {
        // Grants overlay permission so the service can add its lock window.
        ShadowSettings.setCanDrawOverlays(true);
        ZhuanZhuActivity focus = Robolectric.buildActivity(ZhuanZhuActivity.class, new Intent(app, ZhuanZhuActivity.class)).setup().get();
        focus.findViewById(ViewIds.bt_start_timer).performClick();
        // Lets the started timer run for 600 ms before locking.
        idle(Duration.ofMillis(600));
        focus.findViewById(ViewIds.tv_lock).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by confirming, including the request to start the service.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForcedLockScreenService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not start services by itself, so the service is built from the exact
        // intent the app sent, and only create is called.
        service = Robolectric.buildService(ForcedLockScreenService.class, started).create();
        // Exactly one lock overlay must exist after create.
        assertEquals(1, overlays().size());
        return (ForcedLockScreenView) overlays().get(0);
    }

    /** The service ticks once a second on its own thread; waits for a tick to show the time now. */
    private static void awaitTick(TextView clock) {
        // Harness.waitFor waits until the clock text equals the current time of day as the app
        // formats it.
        Harness.waitFor(() -> DateFormatter.getCurrentTimeOfDay().equals(clock.getText().toString()));
    }

    @Test
    public void theLockCoversTheScreenTicksAndEndsWhenTheTimeIsUp() {
        ForcedLockScreenView lockView = lock();
        long start = ShadowSystem.currentTimeMillis(); // the clock the app's packages see
        TextView clock = lockView.findViewById(ViewIds.tv_time);
        String span = ((TextView) lockView.findViewById(ViewIds.tv_lock_span)).getText().toString();
        // The span text must end with the session's end time, start plus 25 minutes (25 × 60000
        // ms), formatted the way the lock formats it.
        assertTrue(span, span.endsWith(DateFormatter.formatTimeOfDay(start + 25 * 60000, true)));

        awaitTick(clock);
        // At 10 minutes, still inside the 25-minute session, the lock must remain visible after
        // the next tick.
        idle(Duration.ofMinutes(10));
        awaitTick(clock);
        assertEquals(View.VISIBLE, lockView.getVisibility());

        // Another 16 minutes brings the total to 26, past the end. A tick is what notices this,
        // hence the wait.
        idle(Duration.ofMinutes(16));
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null); // a tick ends the lock
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhuanZhuActivity.class.getName(), back.getComponent().getClassName());
        Intent stopped = shadowOf(app).getNextStoppedService();
        // Skips other stopped services until the lock's own service turns up.
        while (stopped != null && !ForcedLockScreenService.class.getName().equals(stopped.getComponent().getClassName())) {
            stopped = shadowOf(app).getNextStoppedService(); // the app stops its floating clock on every resume
        }
        // Null here means the lock service was never stopped.
        assertNotNull(stopped);

        service.destroy(); // what the system does after stopService
        service = null;
        // Destroying the service must remove its overlay window.
        assertEquals(0, overlays().size());
    }

    @Test
    public void aWhiteListedAppOpensFromTheLock() {
        // Installs a package with a labelled launcher activity, so the allowed-app list can find
        // it and start it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.nonLocalizedLabel = "WeChat";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ComponentName launcher = new ComponentName(weChat.packageName, "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // MAIN with the LAUNCHER and DEFAULT categories lets queries for the package's launcher
        // activity resolve to it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        ForcedLockScreenView lockView = lock();
        lockView.findViewById(ViewIds.bt_white_list).performClick();
        GridView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(ViewIds.white_list_grid_view);
        ListAdapter apps = grid.getAdapter();
        // Stays -1 if the package is missing from the list, which makes getItem fail below.
        int weChatRow = -1;
        for (int i = 0; i < apps.getCount(); i++) {
            if (weChat.packageName.equals(((AppInfo) apps.getItem(i)).packageName)) {
                weChatRow = i;
            }
        }
        // the focus screen stored the list; of its apps only this app and WeChat are installed
        assertEquals(2, apps.getCount());
        // The label shown comes from the installed package's label.
        assertEquals("WeChat", ((AppInfo) apps.getItem(weChatRow)).getLabel());

        // Clicking the row must hide the lock and start that package's launcher activity.
        grid.performItemClick(null, weChatRow, weChatRow);
        assertEquals(View.GONE, lockView.getVisibility());
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        // while WeChat stays in front, the ticks keep the lock away
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        long now = ShadowSystem.currentTimeMillis();
        // Records the app moving to the foreground, then a system UI background event one
        // millisecond later, so the app is the last one brought to the front.
        shadowOf(usage).addEvent(weChat.packageName, now, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent("com.android.systemui", now + 1, UsageEvents.Event.MOVE_TO_BACKGROUND);
        // Two seconds covers at least one of the once-a-second ticks.
        idle(Duration.ofSeconds(2));
        awaitTick(lockView.findViewById(ViewIds.tv_time));
        // The tick saw the allowed app in front and kept the lock hidden.
        assertEquals(View.GONE, lockView.getVisibility());
    }
}
