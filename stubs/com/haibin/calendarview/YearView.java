// Part of the haibin CalendarView stand-in (com.haibin:calendarview, not served here): the year
// select layout, the twelve months of one year; a tap opens that month, a swipe turns the year.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.text.DateFormatSymbols;

/**
 * Draws only the year and twelve short month names, with no days; the library's YearView is
 * abstract, and its subclasses draw each month's day grid.
 */
class YearView extends BaseView {

    int year;
    private final String[] months = new DateFormatSymbols().getShortMonths();

    YearView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 5 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() / 3;
        canvas.drawText(String.valueOf(year), getWidth() / 2f, mTextBaseLine, mCurMonthTextPaint);
        Calendar selected = calendarView.getSelectedCalendar();
        for (int i = 0; i < 12; i++) {
            boolean isSelected = selected.getYear() == year && selected.getMonth() == i + 1;
            canvas.drawText(months[i], i % 3 * width + width / 2f, (i / 3 + 1) * mItemHeight + mTextBaseLine,
                    isSelected ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }

    @Override
    Calendar cellAt(float x, float y) {
        int row = (int) (y / mItemHeight) - 1;
        int col = (int) (x * 3 / Math.max(1, getWidth()));
        if (row < 0 || row > 3 || col > 2) {
            return null;
        }
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(row * 3 + col + 1);
        calendar.setDay(1);
        return calendar;
    }
}
