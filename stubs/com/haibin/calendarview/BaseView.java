// Stand-in for haibin CalendarView's BaseView (com.haibin:calendarview), which no registry here
// serves: the paints and cell sizes a month or week view draws with, and its touch handling
// (a tap picks a day, a horizontal swipe turns the page).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class BaseView extends View {

    CalendarView calendarView;

    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of text centred in a cell, from the cell's top. */
    protected float mTextBaseLine;

    // Colours suit a dark background.
    protected Paint mCurMonthTextPaint = textPaint(0xffffffff, 16);
    protected Paint mOtherMonthTextPaint = textPaint(0xff6b6b6b, 16);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xffb0b0b0, 10);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xff555555, 10);
    protected Paint mSchemeTextPaint = textPaint(0xffffffff, 16);
    protected Paint mSelectTextPaint = textPaint(0xffffffff, 16);
    protected Paint mSelectedLunarTextPaint = textPaint(0xffffffff, 10);
    protected Paint mCurDayTextPaint = textPaint(0xffff5252, 16);
    protected Paint mCurDayLunarTextPaint = textPaint(0xffff5252, 10);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float downX, downY;

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xff3d6df2);
        mItemHeight = (int) dp(56);
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
    }

    private Paint textPaint(int color, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics()));
        return paint;
    }

    float dp(float value) {
        return value * getContext().getResources().getDisplayMetrics().density;
    }

    protected final boolean isInRange(Calendar calendar) {
        return calendar.getYear() >= CalendarView.MIN_YEAR && calendar.getYear() <= CalendarView.MAX_YEAR;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
    }

    /** The day (or month, in the year view) under the point, or null. */
    abstract Calendar cellAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(dx) > 3 * slop && Math.abs(dx) > Math.abs(dy)) {
                calendarView.page(dx < 0 ? 1 : -1);
            } else if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                Calendar calendar = cellAt(event.getX(), event.getY());
                if (calendar != null) {
                    calendarView.onCellClick(this, calendar);
                }
            }
        }
        return true;
    }
}
