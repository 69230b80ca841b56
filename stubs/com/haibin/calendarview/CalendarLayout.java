// Stand-in for haibin CalendarView's CalendarLayout (com.haibin:calendarview), which no registry
// here serves: a vertical layout holding a CalendarView and the content below it. Dragging up
// collapses the calendar to the selected week; dragging down while the content is at its top
// (CalendarScrollView.isScrollToTop) opens the month again.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    private float downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            CalendarView calendarView = null;
            boolean contentAtTop = true;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof CalendarView) {
                    calendarView = (CalendarView) getChildAt(i);
                } else if (getChildAt(i) instanceof CalendarScrollView) {
                    contentAtTop = ((CalendarScrollView) getChildAt(i)).isScrollToTop();
                }
            }
            if (calendarView != null && dy < -slop) {
                calendarView.setWeekMode(true);
            } else if (calendarView != null && dy > slop && contentAtTop) {
                calendarView.setWeekMode(false);
            }
        }
        return false;
    }
}
