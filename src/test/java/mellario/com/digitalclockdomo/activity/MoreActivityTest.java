/*
 * Robolectric tests for the grid screen reached through the main screen's more tab. Each test
 * opens it with open(), which builds the main activity via FromMain, takes the intent its tab
 * button fires and runs the main looper. tile() then finds a laid-out child by its title text. The
 * tests check what a tile click starts, that a long-press drag rewrites the index column of the
 * stored MoreItem rows, that those stored indexes set the order on the next launch, and that the
 * banner slot is hidden.
 */
package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.MoreItem;
import mellario.com.digitalclockdomo.stopwatch.StopWatchActivity;
import mellario.com.digitalclockdomo.timer.TimerActivity;

/** G1: the More grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class MoreActivityTest {

    /**
     * Starting MoreActivity with the tab's intent rather than a bare one shows the screen as the
     * user reaches it. The final idle runs whatever the launch posted to the main looper before
     * any test reads the grid.
     */
    private MoreActivity open() throws Exception {
        Intent tab = FromMain.tab(FromMain.open().get(), R.id.ib_more_container, MoreActivity.class);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, tab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return more;
    }

    private static View tile(MoreActivity more, int title) {
        RecyclerView grid = more.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            TextView text = child.findViewById(R.id.tv_zh_title);
            if (text.getText().toString().equals(more.getString(title))) {
                return child;
            }
        }
        throw new AssertionError("no tile " + more.getString(title));
    }

    @Test
    public void tilesOpenTheTimerAndTheStopwatch() throws Exception {
        MoreActivity more = open();
        tile(more, R.string.digital_clock_timer).performClick();
        // getNextStartedActivity removes the oldest unread started intent, so each assertion sees
        // the intent from the click just before it.
        assertEquals(TimerActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        tile(more, R.string.miaobiao).performClick();
        assertEquals(StopWatchActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * All events of one gesture must share the same downTime, so callers pass the ACTION_DOWN
     * time. The event time is the current uptime and metaState is 0.
     */
    private static void touch(View v, long downTime, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void longPressDragStoresTheNewOrder() throws Exception {
        MoreActivity more = open();
        RecyclerView grid = more.findViewById(R.id.recycler_view);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        String firstTitle = ((TextView) first.findViewById(R.id.tv_zh_title)).getText().toString();
        String secondTitle = ((TextView) second.findViewById(R.id.tv_zh_title)).getText().toString();
        // The drag is purely horizontal at the first tile's vertical centre, so the test relies on
        // the first two children sharing a row.
        float y = first.getTop() + first.getHeight() / 2f;
        float fromX = first.getLeft() + first.getWidth() / 2f;
        float toX = second.getLeft() + second.getWidth() * 0.75f; // past the neighbour's middle

        long down = SystemClock.uptimeMillis();
        touch(grid, down, MotionEvent.ACTION_DOWN, fromX, y);
        // The looper is held for the long-press timeout plus 300 ms so the long press fires before
        // any move, and the moves that follow drag the tile instead of scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 300, TimeUnit.MILLISECONDS);
        for (int step = 1; step <= 10; step++) {
            // There are ten 20 ms steps, each a tenth of the way. Step 5, for example, lands at
            // fromX + (toX - fromX) / 2, so the drag crosses the neighbour gradually rather than
            // jumping.
            touch(grid, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, y);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        touch(grid, down, MotionEvent.ACTION_UP, toX, y);
        // Idling after release lets work posted on ACTION_UP, such as saving the order, finish
        // before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        // A swap means the first tile's row now has index 1 and the second's has index 0, both
        // looked up by title through LitePal.
        assertEquals(1, LitePal.where("zhTitle = ?", firstTitle).find(MoreItem.class).get(0).getIndex());
        assertEquals(0, LitePal.where("zhTitle = ?", secondTitle).find(MoreItem.class).get(0).getIndex());
    }

    @Test
    public void theStoredOrderIsShownWhenTheGridOpensAgain() throws Exception {
        MoreActivity more = open(); // stores the default order
        String schedule = more.getString(R.string.richeng);
        String stopwatch = more.getString(R.string.miaobiao);
        // as the user left it: the stopwatch first, the schedule last
        ContentValues index = new ContentValues();
        // One ContentValues is reused: the second put replaces the "index" value with 0, so each
        // update writes exactly one column on one row.
        index.put("index", 7);
        LitePal.update(MoreItem.class, index, LitePal.where("zhTitle = ?", schedule).find(MoreItem.class).get(0).getId());
        index.put("index", 0);
        LitePal.update(MoreItem.class, index, LitePal.where("zhTitle = ?", stopwatch).find(MoreItem.class).get(0).getId());

        // A fresh activity without the tab intent must build its grid from the stored rows, so the
        // stopwatch, stored at index 0, comes first.
        MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = again.findViewById(R.id.recycler_view);
        assertEquals(stopwatch, ((TextView) grid.getChildAt(0).findViewById(R.id.tv_zh_title)).getText().toString());
    }

    @Test
    public void failedBannerLeavesNoAdSpace() throws Exception {
        MoreActivity more = open();
        // GONE is required rather than INVISIBLE, because INVISIBLE would still reserve the
        // banner's space.
        assertEquals(View.GONE, more.findViewById(R.id.banner_ad).getVisibility());
    }
}
