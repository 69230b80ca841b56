package mellario.com.digitalclockdomo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;

import org.robolectric.util.ReflectionHelpers;

/**
 * For tests that start the app: its singletons outlive one Robolectric test in the same JVM, so
 * they are cleared first (with a lazily made application, before it starts) as a new process has them.
 */
public final class FreshProcess {

    public static void start() {
        ReflectionHelpers.setStaticField(GlobalConfigure.class, "instance", null);
        ReflectionHelpers.setStaticField(DigitalThemeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "currentPage", 0);
    }

    /** Runs the main looper until condition holds, while the app's worker threads do their part. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
