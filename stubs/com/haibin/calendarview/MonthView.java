// Stand-in for haibin CalendarView's MonthView (com.haibin:calendarview), which no registry here
// serves: a six-week grid of the month on show, Sunday first; subclasses draw each cell.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 6 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Calendar> cells = calendarView.monthCells();
        for (int i = 0; i < cells.size(); i++) {
            Calendar calendar = cells.get(i);
            int x = i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            boolean hasScheme = calendar.getSchemeColor() != 0;
            boolean isSelected = calendar.isSameDay(calendarView.getSelectedCalendar());
            boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, hasScheme);
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    Calendar cellAt(float x, float y) {
        int index = (int) (y / mItemHeight) * 7 + (int) (x / Math.max(1, mItemWidth));
        List<Calendar> cells = calendarView.monthCells();
        return x < 7 * mItemWidth && index >= 0 && index < cells.size() ? cells.get(index) : null;
    }
}
