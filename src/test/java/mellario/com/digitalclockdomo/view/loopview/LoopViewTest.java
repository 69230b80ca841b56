/*
 * Checks where a LoopView wheel of the ten items "0" to "9", starting at item 8, settles after a
 * slow 83 px upward drag: on item 1 when it loops round, and on item 9 after setNotLoop. setUp
 * measures the wheel at 200 px wide with an unspecified height and lays it out, so the drag has
 * laid-out rows to move.
 */
package mellario.com.digitalclockdomo.view.loopview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {

    private LoopView wheel;
    /**
     * Every index the listener reports, in order; comparing the whole list means a missing or
     * extra report also fails the test.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        wheel = new LoopView(RuntimeEnvironment.getApplication());
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(String.valueOf(i));
        }
        wheel.setItems(items);
        wheel.setTextSize(16);
        wheel.setInitPosition(8);
        wheel.setListener(selected::add);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
    }

    /** Drags the finger by dy pixels, slowly, so the wheel snaps instead of flinging. */
    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 150 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 150 + dy, 0));
        // Advances the main looper by 500 ms, so work the wheel posted there during the drag runs
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void scrollingUpSnapsToTheNearestItemAndLoopsPastTheEnd() {
        // rows are 32 px (16 sp at density 1): 2.6 rows up from item 8 wraps round to item 1
        drag(-83);
        assertEquals(List.of(1), selected);
    }

    @Test
    public void aWheelThatDoesNotLoopStopsAtItsLastItem() {
        wheel.setNotLoop();
        drag(-83);
        assertEquals(List.of(9), selected);
    }
}
