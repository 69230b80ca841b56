/*
 * Tests the floating LED clock window. leaveMain stores the OPEN_FLOAT_WINDOW switch, allows
 * overlays, opens and fully closes MainActivity through FromMain, then drains the recorded service
 * starts, building LyClockService and, if it was asked for, FloatClockService. overlays collects
 * FloatLedClockView windows from the shadow window manager, and showClock builds the float service
 * directly and returns its first window. The touch tests check that a drag offset is saved to
 * SettingsPrefs and reused by the next window, and that a second touch-down opens MainActivity.
 */
package mellario.com.digitalclockdomo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mellario.linkworldclock.util.SettingsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.FromMain;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.googleioclock.service.LyClockService;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.FloatLedClockView;

/** H1: the floating clock as MainActivity leaves it behind. */
@RunWith(RobolectricTestRunner.class)
public class FloatClockServiceTest {
    private Application app;
    /**
     * Either service may stay null when a test never starts it; tearDown destroys only those that
     * were built.
     */
    private ServiceController<FloatClockService> service;
    private ServiceController<LyClockService> clock;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The 24-hour style matches the HH:mm pattern the first test compares against.
        SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", true);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (clock != null) {
            clock.destroy();
        }
        // the clock view polls from a thread of its own until it leaves its window: end any left running
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(FloatLedClockView.class.getName())) {
                    t.interrupt();
                }
            }
        }
    }

    /**
     * Leaves MainActivity as Home does and runs the services it asked for, as the system would:
     * its clock service, and the float service if any.
     */
    private boolean leaveMain(boolean floatWindowOn) throws Exception {
        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", floatWindowOn);
        // Overlays are allowed, so only OPEN_FLOAT_WINDOW decides whether the float service is
        // requested.
        ShadowSettings.setCanDrawOverlays(true);
        FromMain.open().pause().stop().destroy();
        Intent start = null;
        Intent intent;
        // Takes every recorded start so none is left over. Only the first LyClockService start is
        // built, because the check on clock skips any later one.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(LyClockService.class.getName()) && clock == null) {
                clock = Robolectric.buildService(LyClockService.class, intent).create();
            } else if (name.equals(FloatClockService.class.getName())) {
                start = intent;
            }
        }
        if (start != null) {
            service = Robolectric.buildService(FloatClockService.class, start).create();
        }
        // True only when MainActivity asked for the float service.
        return start != null;
    }

    /** The floating clocks among the windows on screen. */
    private List<View> overlays() {
        // The shadow of the app's window manager, which records the views added as windows.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> clocks = new ArrayList<>();
        for (View v : wm.getViews()) {
            if (v instanceof FloatLedClockView) {
                clocks.add(v);
            }
        }
        return clocks;
    }

    private FloatLedClockView showClock() {
        // Built without an intent and created. The idle lets it add its window before the lookup.
        service = Robolectric.buildService(FloatClockService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        return (FloatLedClockView) overlays().get(0);
    }

    @Test
    public void leavingMainShowsTheClockWithTheCurrentTime() throws Exception {
        // The time is read before and after, so a minute changing mid-test is allowed: either
        // HH:mm may prefix the shown text.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        assertTrue(leaveMain(true));

        List<View> views = overlays();
        assertEquals(1, views.size());
        String shown = ((TextView) views.get(0).findViewById(R.id.hour_and_minute_time_led_tv)).getText().toString();
        String after = new SimpleDateFormat("HH:mm").format(new Date());
        assertTrue(shown, shown.startsWith(before) || shown.startsWith(after));
    }

    @Test
    public void withTheSwitchOffNothingShows() throws Exception {
        assertFalse(leaveMain(false));
        assertTrue(overlays().isEmpty());
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingMovesTheWindowAndTheNextOneOpensThere() {
        FloatLedClockView clock = showClock();
        // A touch-down at (10, 10) and a move to (60, 90) shift the window by the pointer's
        // offset, 50 across and 80 down. The new position is saved as WM_PARAMS_X and WM_PARAMS_Y
        // and applied to the layout params.
        touch(clock, MotionEvent.ACTION_DOWN, 10, 10);
        touch(clock, MotionEvent.ACTION_MOVE, 60, 90);
        touch(clock, MotionEvent.ACTION_UP, 60, 90);

        assertEquals(50, SettingsPrefs.getInt("WM_PARAMS_X"));
        assertEquals(80, SettingsPrefs.getInt("WM_PARAMS_Y"));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) clock.getLayoutParams();
        assertEquals(50, params.x);
        assertEquals(80, params.y);

        service.destroy(); // the next window opens where this one was left
        params = (WindowManager.LayoutParams) showClock().getLayoutParams();
        assertEquals(50, params.x);
        assertEquals(80, params.y);
    }

    @Test
    public void aSidewaysDragMovesTheWindowToo() {
        FloatLedClockView clock = showClock();
        touch(clock, MotionEvent.ACTION_DOWN, 10, 10);
        // Only x changes: 40 - 10 = 30, so a purely horizontal drag still moves the window.
        touch(clock, MotionEvent.ACTION_MOVE, 40, 10);
        touch(clock, MotionEvent.ACTION_UP, 40, 10);
        assertEquals(30, ((WindowManager.LayoutParams) clock.getLayoutParams()).x);
    }

    @Test
    public void doubleTapOpensMainActivity() {
        FloatLedClockView clock = showClock();
        // Advances the main looper's clock by one second before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        touch(clock, MotionEvent.ACTION_DOWN, 10, 10);
        touch(clock, MotionEvent.ACTION_UP, 10, 10);
        // A first down and up pair opens nothing. The second down right after it counts as a
        // double tap and starts MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        touch(clock, MotionEvent.ACTION_DOWN, 10, 10);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
