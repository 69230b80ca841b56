package mellario.com.digitalclockdomo;

import android.content.Context;
import android.content.ContextWrapper;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.cysano.common.notification.NotificationCenter;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.utils.OKHttpHelper;
import mellario.com.digitalclockdomo.utils.Preferences;

/**
 * Robolectric starts this in place of the manifest's MyApplication (it looks for the "Test" name
 * first), so that every test starts like a new process on a new install. Only the host differs:
 * - Robolectric runs every test in one JVM: each test gets new preferences and a new database, but
 *   the app's static fields stay and the last test's threads run on. So the last test's background
 *   work (the shared pool, the weather calls, LitePal's async saves) ends before this test's
 *   database opens (else a clock it saves lands in this database), and the statics that a new
 *   process starts without are cleared.
 * - Robolectric makes the manifest's receivers before Application.onCreate (a device makes a
 *   receiver only for a broadcast), and AppWidgetProvider asks GlobalConfigure for its instance
 *   when it is made; the database is opened once the context is attached, so that the first-start
 *   work can store its items.
 */
public class TestMyApplication extends MyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        endLastProcess();
        try {
            StandInServer.start(); // the app's servers answer from loopback, as for the README's start
        } catch (IOException e) {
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

    private static void endLastProcess() {
        try {
            Dispatcher weather = ((OkHttpClient) ReflectionHelpers.getStaticField(OKHttpHelper.class, "client")).dispatcher();
            weather.cancelAll();
            for (int i = 0; i < 1000 && weather.runningCallsCount() > 0; i++) {
                Thread.sleep(10);
            }
            ExecutorService pool = ReflectionHelpers.getStaticField(GlobalConfigure.class, "fixedThreadPool");
            if (pool != null) {
                pool.shutdownNow();
                pool.awaitTermination(10, TimeUnit.SECONDS);
            }
            ((ExecutorService) ReflectionHelpers.getStaticField(LitePalSupport.class, "WORKER")).submit(() -> { }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.setStaticField(GlobalConfigure.class, "fixedThreadPool", null);
        ReflectionHelpers.setStaticField(GlobalConfigure.class, "instance", null);
        ReflectionHelpers.setStaticField(DigitalThemeManager.class, "instance", null);
        // Glide's engine: a load the last test left running would hold up this test's load of the same image
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        // the pages of a main screen the last test left open would take this test's clock ticks
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "currentPage", 0);
        NoLocation = false;
        ReflectionHelpers.setField(GooglePayManager.getInstance(), "isVip", false);
        ReflectionHelpers.setField(GooglePayManager.getInstance(), "isUnclockVIP", false);
        ((Map<?, ?>) ReflectionHelpers.getField(NotificationCenter.getInstance(), "notifications")).clear();
        // the preferences held by a singleton would be the last test's
        ((Map<?, ?>) ReflectionHelpers.getStaticField(SPUtils.class, "SP_UTILS_MAP")).clear();
        ReflectionHelpers.setStaticField(Preferences.class, "instance", null);
    }
}
