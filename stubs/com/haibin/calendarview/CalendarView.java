// Stand-in for haibin CalendarView's CalendarView (com.haibin:calendarview), which no registry here
// serves. It shows the month of the selected day (or, collapsed by CalendarLayout, its week) and a
// year select layout. The cells are drawn by the classes named in the layout by the plain (no
// namespace) attributes month_view and week_view, e.g.
//   <com.haibin.calendarview.CalendarView month_view="mellario.com.digitalclockdomo.timemanage.MeiZuMonthView"
//       week_view="mellario.com.digitalclockdomo.timemanage.MeizuWeekView" ... />
// Tapping a day selects it (onCalendarSelect with isClick true). Turning the page selects day 1 of
// the new month (today in the current month), or the same weekday of the new week; jumps made by
// code report with isClick false. Years 1900..2099.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2099;

    private final BaseView monthView;
    private final BaseView weekView;
    private final YearView yearView;
    private boolean weekMode;
    private Calendar selected;
    private OnYearChangeListener yearChangeListener;
    private OnCalendarSelectListener calendarSelectListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected = Calendar.of(java.util.Calendar.getInstance(), java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
        monthView = cellView(attrs, "month_view");
        weekView = cellView(attrs, "week_view");
        if (weekView != null) {
            weekView.setVisibility(GONE);
        }
        yearView = new YearView(context);
        yearView.calendarView = this;
        yearView.setVisibility(GONE);
        addView(yearView);
    }

    private BaseView cellView(AttributeSet attrs, String attribute) {
        String className = attrs.getAttributeValue(null, attribute);
        if (className == null) {
            return null;
        }
        try {
            BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
            view.calendarView = this;
            addView(view);
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(attribute + "=" + className, e);
        }
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** Reports the day selected now (isClick false), then every later selection. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public boolean isYearSelectLayoutVisible() {
        return yearView.getVisibility() == VISIBLE;
    }

    public void showYearSelectLayout(int year) {
        yearView.year = year;
        yearView.setVisibility(VISIBLE);
        showCells(false);
    }

    /** Back to the selected day's month (or week), reported again with isClick false. */
    public void closeYearSelectLayout() {
        yearView.setVisibility(GONE);
        showCells(true);
        select(selected, false);
    }

    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), getCurDay());
    }

    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        select(Calendar.of(c, month), false);
    }

    private void showCells(boolean show) {
        if (monthView != null) {
            monthView.setVisibility(show && !weekMode ? VISIBLE : GONE);
        }
        if (weekView != null) {
            weekView.setVisibility(show && weekMode ? VISIBLE : GONE);
        }
    }

    /** Week mode shows the selected day's week; CalendarLayout switches it. */
    void setWeekMode(boolean week) {
        if (weekView != null && weekMode != week && !isYearSelectLayoutVisible()) {
            weekMode = week;
            showCells(true);
        }
    }

    boolean isWeekMode() {
        return weekMode;
    }

    void onCellClick(BaseView view, Calendar calendar) {
        if (view == yearView) {
            yearView.setVisibility(GONE);
            showCells(true);
            boolean thisMonth = calendar.getYear() == getCurYear() && calendar.getMonth() == getCurMonth();
            scrollToCalendar(calendar.getYear(), calendar.getMonth(), thisMonth ? getCurDay() : 1);
        } else {
            select(calendar, true);
        }
    }

    /** Next (1) or previous (-1) year, month or week, by the layout on show. */
    void page(int delta) {
        if (isYearSelectLayoutVisible()) {
            int year = yearView.year + delta;
            if (year >= MIN_YEAR && year <= MAX_YEAR) {
                yearView.year = year;
                yearView.invalidate();
                if (yearChangeListener != null) {
                    yearChangeListener.onYearChange(year);
                }
            }
        } else if (weekMode) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(selected.getTimeInMillis());
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * delta);
            select(Calendar.of(c, c.get(java.util.Calendar.MONTH) + 1), false);
        } else {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(selected.getYear(), selected.getMonth() - 1 + delta, 1);
            boolean thisMonth = c.get(java.util.Calendar.YEAR) == getCurYear() && c.get(java.util.Calendar.MONTH) + 1 == getCurMonth();
            scrollToCalendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, thisMonth ? getCurDay() : 1);
        }
    }

    void select(Calendar calendar, boolean isClick) {
        if (calendar.getYear() < MIN_YEAR || calendar.getYear() > MAX_YEAR) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(calendar.getTimeInMillis());
        int lastYear = selected.getYear();
        selected = Calendar.of(c, calendar.getMonth());
        invalidateViews();
        if (selected.getYear() != lastYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(selected.getYear());
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void invalidateViews() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    /** The 42 days of the six-week grid of the selected day's month. */
    List<Calendar> monthCells() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(selected.getYear(), selected.getMonth() - 1, 1);
        // The grid always starts on Sunday: for a month whose first day is a Thursday (DAY_OF_WEEK
        // 5), this steps back 4 days. The library lets the week_start attribute begin weeks on
        // Sunday, Monday or Saturday.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        return days(c, 42);
    }

    /** The seven days of the selected day's week. */
    List<Calendar> weekCells() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(selected.getTimeInMillis());
        // Weeks here likewise always run Sunday to Saturday, whatever week_start the library would
        // use.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        return days(c, 7);
    }

    private List<Calendar> days(java.util.Calendar start, int count) {
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            days.add(Calendar.of(start, selected.getMonth()));
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
