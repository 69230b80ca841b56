package mellario.com.digitalclockdomo.timemanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * Week row counterpart of MeiZuMonthView; there is no y parameter, so every vertical position is
 * measured from the row's top.
 */
public class MeizuWeekView extends WeekView {

    /**
     * 魅族标记圆点的画笔
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * 标记文字的基线：
     * mRadio - descent + (bottom - top) / 2 + dipToPx(getContext(), 1)
     */
    private float mSchemeBaseLine;
    /**
     * 圆点半径
     */
    private float mRadio;
    /**
     * 魅族text的画笔
     */
    private Paint mTextPaint = new Paint();

    /**
     * item边距
     */
    private int mPadding;


    public MeizuWeekView(Context context) {
        super(context);

        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        // Replaced by the value of calendar.getSchemeColor() in onDrawScheme before any dot is drawn.
        mSchemeBasicPaint.setColor(0xffed5353);
        mSchemeBasicPaint.setFakeBoldText(true);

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
        // Adding 0.5 before the int cast rounds to the nearest pixel: 4 dp at density 2.75 is 11.0
        // + 0.5, giving 11.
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
     * 如果需要点击Scheme没有效果 则return true
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  hasScheme 非标记的日期
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // Inset by mPadding on all four sides, measured from the row top: a 100 x 80 cell with 11
        // px padding gets a 78 x 58 rectangle.
        canvas.drawRect(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding, mSelectedPaint);
        return true;
    }


    /**
     * 绘制标记的事件日志
     *
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     */

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        // Same dot placement as the month view without y: width 100, padding 11 and radio 19 put
        // the center at x + 79.5, 30, with a fixed 10 px radius.
        canvas.drawCircle(x + mItemWidth - mPadding - mRadio / 2, mPadding + mRadio, 10, mSchemeBasicPaint);
    }


    /**
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  hasScheme 非标记的日期
     * @param isSelected 是否选中
     */

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Negative offset: mItemHeight 80 gives -13, so the upper line is drawn 13 px above
        // mTextBaseLine and the lower one 8 px below.
        int top = -mItemHeight / 6;
        boolean isInRange = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx,
                    mTextBaseLine + mItemHeight / 10,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? (isInRange ? mSchemeTextPaint : mOtherMonthTextPaint)
                            : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx,
                    mTextBaseLine + mItemHeight / 10,
                    mCurMonthLunarTextPaint);
        } else {
            // Unlike the month view, this branch also checks isInRange when calendar.isCurrentDay() is true.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? isInRange ? mCurDayTextPaint : mOtherMonthTextPaint
                            : calendar.isCurrentMonth() ? (isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint) : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10,
                    calendar.isCurrentDay() && isInRange ? mCurDayLunarTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }

}
