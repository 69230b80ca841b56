/*
 * Tests the stopwatch screen under Robolectric: it starts, laps and stops the watch while the main
 * looper's clock is advanced, then destroys the activity and opens a new one to check that the
 * time and lap rows come back. The helpers read what the screen shows, from the three time text
 * views and the lap list's rows. run advances the looper and then polls until the stopwatch's own
 * thread has written text matching a pattern, so every check on the time waits on that thread. The
 * final reset checks that the stored laps and the "stoptime" preference are cleared too.
 */
package mellario.com.digitalclockdomo.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// the stopwatch reads System.currentTimeMillis(), which follows the test's clock only in an
// instrumented package
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "mellario.com.digitalclockdomo.stopwatch")
public class StopWatchActivityTest {

    /**
     * One application context, used to build each intent that opens the screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** More's stopwatch tile sends this plain intent. */
    private ActivityController<StopWatchActivity> openFromMore() {
        // setup() takes the activity through create, start and resume, so its views exist; the
        // controller is returned so a test can later pause, stop and destroy that instance.
        return Robolectric.buildActivity(StopWatchActivity.class, new Intent(app, StopWatchActivity.class)).setup();
    }

    /** Lets the clock run on until the stopwatch's own timer thread shows the time it then reads. */
    private static void run(StopWatchActivity activity, Duration d, String shows) {
        // idleFor moves the looper's clock on by d and runs the tasks that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(d);
        // The text is written by another thread, so it is polled for rather than asserted at once;
        // String.matches needs the whole text to match, so "00:15\\.0\\d" accepts 00:15.00 through
        // 00:15.09.
        Harness.waitFor(() -> shown(activity).matches(shows));
    }

    private static String shown(StopWatchActivity activity) {
        // The three views are joined with nothing added, so the ':' and '.' in expected strings
        // such as "00:00.00" must come from the views' own text.
        return ((TextView) activity.findViewById(R.id.min_text)).getText().toString()
                + ((TextView) activity.findViewById(R.id.sec_text)).getText()
                + ((TextView) activity.findViewById(R.id.minsec_text)).getText();
    }

    /** The lap rows as shown, newest first. */
    private static String laps(StopWatchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.count_recycler);
        // Runs pending main-thread work first, so the adapter's latest rows are laid out before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder rows = new StringBuilder();
        // Only child views currently attached to the list are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.time_txt)).getText()).append(' ');
        }
        // trim drops the trailing space; a list with no rows gives "".
        return rows.toString().trim();
    }

    private static void assertMatches(String pattern, String actual) {
        // The actual text is the failure message, so a mismatch shows what was on screen.
        assertTrue(actual, actual.matches(pattern));
    }

    @Test
    public void countsAndKeepsTwoLapsUntilReset() {
        ActivityController<StopWatchActivity> first = openFromMore();
        StopWatchActivity activity = first.get();
        activity.findViewById(R.id.start_button).performClick();
        run(activity, Duration.ofSeconds(15), "00:15\\.0\\d"); // a few ms pass as the screen redraws
        activity.findViewById(R.id.count_button).performClick();
        run(activity, Duration.ofSeconds(8), "00:23\\.0\\d");
        activity.findViewById(R.id.count_button).performClick();
        activity.findViewById(R.id.stop_button).performClick();
        // Newest first: the second lap took 8 s (15 to 23) and the first took 15 s.
        assertMatches("00:08\\.0\\d 00:15\\.0\\d", laps(activity));
        // Kept as shown, hundredths included, so the reopened screen can be compared exactly.
        String shownLaps = laps(activity);
        activity.onBackPressed();
        first.pause().stop().destroy();

        StopWatchActivity reopened = openFromMore().get();
        // 15 s plus 8 s is the 23 s restored on the new screen.
        assertMatches("00:23\\.\\d\\d", shown(reopened));
        assertEquals(shownLaps, laps(reopened));

        // running on: the on-screen back arrow is held off too, and the next lap starts at 00:23
        reopened.findViewById(R.id.start_button).performClick();
        reopened.findViewById(R.id.more_back).performClick();
        // While the watch runs, the back arrow leaves the activity open.
        assertFalse(reopened.isFinishing());
        // 23 s restored plus 5 s run gives 28 s.
        run(reopened, Duration.ofSeconds(5), "00:28\\.\\d\\d");
        reopened.findViewById(R.id.count_button).performClick();
        reopened.findViewById(R.id.stop_button).performClick();
        // The new 5 s lap sits above the two restored laps.
        assertMatches("00:05\\.\\d\\d " + shownLaps, laps(reopened));

        reopened.findViewById(R.id.restart_button).performClick();
        assertEquals("", laps(reopened));
        assertEquals("00:00.00", shown(reopened));
        // Reset empties the lap table as well as the screen.
        assertEquals(0, LitePal.findAll(StopWatchCount.class).size());
        // The saved time is zeroed, so a later open starts from 00:00.00.
        assertEquals(0, SharePreferenceUtil.getInt("stoptime"));
    }
}
