/*
 * Lets the calendar library's CalendarLayout ask whether the event list below it is scrolled to
 * the top. It takes the ViewPager at child index 1, caches that pager's FragmentAdapter, and asks
 * the adapter's current EventFragment.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.CalendarLayout;

import mellario.com.digitalclockdomo.timemanage.EventFragment;
import mellario.com.digitalclockdomo.timemanage.adapter.FragmentAdapter;

public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {

    private FragmentAdapter mAdapter;

    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isScrollToTop() {
        // The adapter is looked up lazily on the first call; until a ViewPager sits at index 1 the
        // answer stays false.
        if (mAdapter == null) {
            if (getChildCount() > 1 && getChildAt(1) instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) getChildAt(1);
                mAdapter = (FragmentAdapter) viewPager.getAdapter();
            }
        }
        if (mAdapter != null) {
            EventFragment eventFragment = (EventFragment) mAdapter.getCurFragment();
            return eventFragment.isScrollTop();
        }
        return false;
    }
}
