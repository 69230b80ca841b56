package mellario.com.digitalclockdomo;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Field;

import org.litepal.LitePal;

import mellario.com.digitalclockdomo.theme.DigitalThemeManager;

/**
 * Robolectric starts this in place of the manifest's MyApplication (it looks for the "Test" name
 * first), so that every test starts like a new process on a new install. Only the host differs:
 * - Robolectric keeps the app's static fields from test to test, while each test gets new
 *   preferences and a new database; GlobalConfigure's and DigitalThemeManager's singletons are
 *   cleared, so their one-time defaults are written again as on a first start.
 * - Robolectric makes the manifest's receivers before Application.onCreate (a device makes a
 *   receiver only for a broadcast), and AppWidgetProvider asks GlobalConfigure for its instance
 *   when it is made; the database is opened once the context is attached, so that the first-start
 *   work can store its items.
 */
public class TestMyApplication extends MyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            for (Class<?> singleton : new Class<?>[] {GlobalConfigure.class, DigitalThemeManager.class}) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the application context is not yet set on the attached context
        final Context app = this;
        LitePal.initialize(new ContextWrapper(base) {
            @Override
            public Context getApplicationContext() {
                return app;
            }
        });
    }
}
