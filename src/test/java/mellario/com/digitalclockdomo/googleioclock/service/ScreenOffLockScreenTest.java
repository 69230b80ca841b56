/*
 * Checks that LyClockService, once created and started, answers a screen-off broadcast by starting
 * LockScreenActivity, and that it starts nothing once the OPEN_LOCK_SCREEN preference is false.
 * screenOff sends the broadcast, idles the main looper so the service's receiver runs, and returns
 * the next recorded activity start, or null if there is none.
 */
package mellario.com.digitalclockdomo.googleioclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import mellario.com.digitalclockdomo.activity.LockScreenActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/** H2: with the clock service running, the screen turning off opens the lock-screen clock if Settings' switch is on. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffLockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensTheLockScreenClockOnlyWithTheSwitchOn() {
        // The service is created and started before the first broadcast so that it is listening
        // for screen-off.
        ServiceController<LyClockService> clock = Robolectric.buildService(LyClockService.class).create().startCommand(0, 1);
        // on by default (first start)
        Intent opened = screenOff();
        assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());

        // Settings' lock-screen switch off
        SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", false);
        // Only the preference changed between the two broadcasts, so the null shows the switch is
        // consulted at screen-off time.
        assertNull(screenOff());
        clock.destroy();
    }
}
