package mellario.com.digitalclockdomo.timemanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * Month cell renderer: a filled rectangle marks the selected day and a small dot near the
 * top-right corner marks days with a scheme.
 */
public class MeiZuMonthView extends MonthView {
    /**
     * 魅族标记圆点的画笔
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * 圆点半径
     */
    private float mRadio;
    /**
     * 标记文字的基线：
     * mRadio - descent + (bottom - top) / 2 + dipToPx(getContext(), 1)
     */
    private float mSchemeBaseLine;

    /**
     * 魅族text的画笔
     */
    private Paint mTextPaint = new Paint();

    /**
     * item边距
     */
    private int mPadding;

    public MeiZuMonthView(Context context) {
        super(context);

        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);

        // Example at density 2.75: 7 dp gives 19 px for mRadio and 4 dp gives 11 px for mPadding.
        mRadio = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 4);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

    }

    /**
     * dp 2 px
     *
     * @param context context
     * @param dpValue dp
     * @return px value
     */
    @SuppressWarnings("all")
    private static int dipToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 8 dp at density 1.5 is 12.0
        // + 0.5, giving 12; 7 dp at 2.75 is 19.25 + 0.5, giving 19.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取文字长度
     *
     * @param text 文字
     * @return 文字宽度
     */
    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }


    /**
     * 绘制标记的事件日志
     *
     * @param canvas    canvas
     * @param calendar  日历日历calendar
     * @param x         日历Card x起点坐标
     * @param y         日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot color is set from calendar.getSchemeColor() for each cell. The center sits mPadding in from
        // the right and top edges, offset by mRadio, and the radius is a fixed 10 px: width 100,
        // padding 11 and radio 19 put it at x + 79.5, y + 30.
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + mItemWidth - mPadding - mRadio / 2, y + mPadding + mRadio, 10, mSchemeBasicPaint);
    }


    /**
     * 绘制选中背景
     *
     * @param canvas    canvas
     * @param calendar  日历calendar
     * @param x         日历Card x起点坐标
     * @param y         日历Card y起点坐标
     * @param hasScheme hasScheme 非标记的日期
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // Inset by mPadding on all four sides: a 100 x 80 cell with 11 px padding gets a 78 x 58
        // rectangle.
        canvas.drawRect(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSelectedPaint);
        return true;
    }


    /**
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  hasScheme 非标记的日期
     * @param isSelected 是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Integer division: with mItemHeight 80 the upper line moves up by 13 px and the lower
        // line down by 8 px from mTextBaseLine.
        int cx = x + mItemWidth / 2;
        int top = y - mItemHeight / 6;
        boolean isInRange = isInRange(calendar);

        // Paint precedence is selected first, then scheme, then plain; days failing isInRange fall
        // back to the other-month paints.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? (isInRange ? mSchemeTextPaint : mOtherMonthTextPaint)
                            : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    mCurMonthLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ?  mCurDayTextPaint : calendar.isCurrentMonth() ? isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    calendar.isCurrentDay() && isInRange ? mCurDayLunarTextPaint : calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }

}
