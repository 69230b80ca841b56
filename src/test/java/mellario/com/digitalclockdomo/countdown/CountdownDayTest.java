package mellario.com.digitalclockdomo.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

// the screen and CalendarUtil read System.currentTimeMillis(), which follows the test's clock only
// in instrumented packages
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"mellario.com.digitalclockdomo.countdown", "mellario.com.digitalclockdomo.utils"})
public class CountdownDayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CountdownDay screen;

    @Before
    public void at1059() {
        Calendar now = Calendar.getInstance();
        now.set(2030, Calendar.JANUARY, 15, 10, 59, 30);
        now.set(Calendar.MILLISECOND, 0);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        // More's countdown tile sends this plain intent
        screen = Robolectric.buildActivity(CountdownDay.class, new Intent(app, CountdownDay.class)).setup().get();
    }

    private String shown() {
        return ((TextView) screen.findViewById(R.id.count_day_tv)).getText() + " "
                + ((TextView) screen.findViewById(R.id.count_hour_tv)).getText() + " "
                + ((TextView) screen.findViewById(R.id.count_mint_tv)).getText() + " "
                + ((TextView) screen.findViewById(R.id.count_second_tv)).getText();
    }

    /** Drags a wheel by one row (up: the next item, down: the one before), slowly, so it settles there. */
    private static void drag(View wheel, int dy) { // MyLoopView: 30 sp text, rows twice as high: 60
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 300 - dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aDateSetAt1059IsStoredAndShownOnTheClockFaces() {
        // the wheels start one minute on, at 11:00; tomorrow is picked
        drag(screen.findViewById(R.id.countdown_day), 60);
        // the picked date keeps the wall clock's milliseconds, so the seconds may show one less
        assertTrue(shown(), shown().matches("1 0 0 (29|30)"));
        screen.findViewById(R.id.countdown_ok).performClick();

        assertEquals("2030_1_16_11_0_0", SharePreferenceUtil.getString("COUNTDOWN_DATE"));
        assertEquals(app.getString(R.string.julijieshu), SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));
        // the faces count one second short
        String face = CalendarUtil.getCountdownString(ShadowSystem.currentTimeMillis());
        assertTrue(face, face.matches("1d  0h  0m  2[89]s"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDateInThePastShowsZerosAndNoCountdownOnTheFaces() {
        drag(screen.findViewById(R.id.countdown_hour), -60); // back from 11:00 to 10:00
        assertEquals("0 0 0 0", shown());
        screen.findViewById(R.id.countdown_ok).performClick();

        assertEquals("2030_1_15_10_0_0", SharePreferenceUtil.getString("COUNTDOWN_DATE"));
        assertEquals("", CalendarUtil.getCountdownString(ShadowSystem.currentTimeMillis()));
    }
}
