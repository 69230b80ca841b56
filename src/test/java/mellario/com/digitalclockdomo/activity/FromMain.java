package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/** Opens the main screen as the app does (splash, then main) and taps its menu tabs. */
public final class FromMain {

    public static ActivityController<MainActivity> open() throws Exception {
        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true); // the guide has run before
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the location permission request and the battery-optimisation prompt
        }
        return main;
    }

    /** Shows the menu, taps one of its tabs and returns the screen it asked for. */
    public static Intent tab(MainActivity main, int tab, Class<?> expected) {
        main.findViewById(R.id.iv_show_config_main).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(tab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
