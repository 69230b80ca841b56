// Stand-in for haibin CalendarView's WeekView (com.haibin:calendarview), which no registry here
// serves: one row with the week of the selected day, Sunday first; subclasses draw each cell.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Calendar> cells = calendarView.weekCells();
        for (int i = 0; i < cells.size(); i++) {
            Calendar calendar = cells.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = calendar.getSchemeColor() != 0;
            boolean isSelected = calendar.isSameDay(calendarView.getSelectedCalendar());
            boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, hasScheme);
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    @Override
    Calendar cellAt(float x, float y) {
        int index = (int) (x / Math.max(1, mItemWidth));
        return index >= 0 && index < 7 ? calendarView.weekCells().get(index) : null;
    }
}
