package mellario.com.digitalclockdomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.mellario.linkworldclock.bean.ClockItem;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process start: the manifest's MyApplication (TestMyApplication: a new process each test). */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void firstStartWritesTheDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);

        assertEquals(12, SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION));
        assertEquals("presetDigitalTheme_seven", SharePreferenceUtil.getString(Constants.CURRENT_BACKGROUND_ID));
        assertTrue(SharePreferenceUtil.getBoolean("IS_24_HOUR_STYLE"));
        assertTrue(SharePreferenceUtil.getBoolean("IS_REMINDER"));
        // default world clocks: current location, Shanghai, Tokyo, New York, London (a clock's
        // offset lookup may save its row once more while the start saves it)
        Set<Integer> clocks = new TreeSet<>();
        for (ClockItem clock : LitePal.findAll(ClockItem.class)) {
            clocks.add(clock.getIndex());
        }
        assertEquals("[40, 80, 166, 243, 5213]", clocks.toString());
        // hourly chimes at 9-12 and 14-17, each armed
        List<AlarmItem> chimes = LitePal.findAll(AlarmItem.class);
        assertEquals(8, chimes.size());
        assertEquals("整点报时09", chimes.get(0).getTag());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(8, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void billingGateIsInForceAfterStart() throws Exception {
        RuntimeEnvironment.getApplication();
        GooglePayManager pay = GooglePayManager.getInstance();
        CountDownLatch queried = new CountDownLatch(2);
        pay.setGooglePayQueryListener(queried::countDown);
        shadowOf(Looper.getMainLooper()).idle(); // the store connects and its purchases are asked for
        assertTrue(queried.await(5, TimeUnit.SECONDS));
        pay.setGooglePayQueryListener(null);

        assertTrue(pay.isGooglePlay());
        assertFalse(pay.isIsVip());
        assertFalse(pay.isUnclockVIP());
    }
}
