/*
 * Checks what the first start of the process writes. Each test gets a new process and new storage,
 * so the defaults are written fresh. The test reads them back from the preferences, from LitePal's
 * tables and from the alarm manager's shadow.
 */
package mellario.com.digitalclockdomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.mellario.linkworldclock.bean.ClockItem;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.bean.AlarmItem;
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
        // TestMyApplication extends MyApplication, so this check holds for the application that
        // runs the tests.
        assertTrue(app instanceof MyApplication);

        // The first start writes these preference values; they are read through the app's own
        // preference helper.
        assertEquals(12, SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION));
        assertEquals("presetDigitalTheme_seven", SharePreferenceUtil.getString(Constants.CURRENT_BACKGROUND_ID));
        assertTrue(SharePreferenceUtil.getBoolean("IS_24_HOUR_STYLE"));
        assertTrue(SharePreferenceUtil.getBoolean("IS_REMINDER"));
        // default world clocks: current location, Shanghai, Tokyo, New York, London
        List<Integer> clocks = new ArrayList<>();
        // Indexes are collected in the order findAll returns the clocks, so the string comparison
        // also checks their order.
        for (ClockItem clock : LitePal.findAll(ClockItem.class)) {
            clocks.add(clock.getIndex());
        }
        assertEquals("[5213, 166, 40, 243, 80]", clocks.toString());
        // hourly chimes at 9-12 and 14-17, each armed
        List<AlarmItem> chimes = LitePal.findAll(AlarmItem.class);
        // Eight chime items are stored, four in each of the two hour ranges.
        assertEquals(8, chimes.size());
        // Only the first item's tag is checked.
        assertEquals("整点报时09", chimes.get(0).getTag());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One alarm is scheduled for each stored chime, so both counts are 8.
        assertEquals(8, shadowOf(alarms).getScheduledAlarms().size());
    }
}
