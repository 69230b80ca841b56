/*
 * Draws the timer's progress ring and the remaining time as an HH:MM:SS label. setProgress stores
 * a completed ratio and a millisecond count, then requests a redraw. onDraw paints a faint full
 * circle, then a white arc from twelve o'clock sweeping the ratio times 360 degrees, and then the
 * formatted time centred inside.
 */
package mellario.com.digitalclockdomo.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import mellario.com.digitalclockdomo.R;

public class TimerCircleView extends View {
    /**
     * Shared by the background circle and the arc; drawCircle resets its shader and colour on
     * every draw.
     */
    private Paint mCirclePaint;
    private Context mContext;
    /**
     * Ratio set by setProgress: 1 gives a full ring and 0 gives no arc.
     */
    private float currentValue;
    private long currentTime;
    private Paint mTextPaint;
    private float alphaAngle;

    public TimerCircleView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TimerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TimerCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * The arc sweeps clockwise from -90 degrees, the top of the circle; for example, 0.25 gives 90
     * degrees, ending at three o'clock. Both shapes use the stroke width set in initView.
     */
    private void drawCircle(Canvas canvas, int mCenterX, int mRadiusInt, int mCenterY) {
        mCirclePaint.setShader(null);
        mCirclePaint.setColor(mContext.getResources().getColor(R.color.c30_ffffff));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenterX, mCenterY, mRadiusInt, mCirclePaint);

        float left = mCenterX - (mRadiusInt);
        float top = mCenterY - (mRadiusInt);
        float right = (mCenterX + (mRadiusInt));
        float bottom = mCenterY + (mRadiusInt);

        RectF mPieRectF = new RectF( left, top, right, bottom);
        mCirclePaint.setColor(mContext.getResources().getColor(R.color.white));
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        alphaAngle = currentValue * 360;
        canvas.drawArc(mPieRectF, -90, alphaAngle, false, mCirclePaint);
    }

    /**
     * 绘制文字
     *
     * @param canvas
     * @param mCenterX
     * @param mCenterY
     */
    private void drawText(Canvas canvas, int mCenterX, int mCenterY) {
        String number = getShowTime();

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStrokeWidth(0);
        // The typeface is loaded from assets on every draw.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Digital-7Mono.ttf");
        mTextPaint.setTypeface(face);

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(number, 0, number.length(), bounds);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Centres the text vertically: going half the font height below the centre and then up by
        // the descent places the glyph box midway on mCenterY.
        int baseline = mCenterY + (fontMetricsInt.bottom - fontMetricsInt.top) / 2
                - fontMetricsInt.bottom;
        canvas.drawText(number, mCenterX, baseline, mTextPaint);
    }

    /**
     * Uses whole seconds only, so anything under 1000 ms shows 00:00:00. For example, 3,725,000 ms
     * is 3725 s, which gives 1 h, 2 min and 5 s, shown as 01:02:05. Hours of 100 or more print all
     * their digits.
     */
    private String getShowTime() {
        long time = currentTime;
        time = time / 1000;
        long hour = 0L;
        long minuter = 0L;
        long second = 0L;
        String hourStr = "";
        String mStr = "";
        String sStr = "";
        if (!(time == 0L)) {
            hour = time / 3600;
            hourStr = "" + hour;
            minuter = time % 3600 / 60;
            mStr = "" + minuter;
            second = time % 60;
            sStr = "" + second;
        }
        String timestr = "00:00:00";
        if (!(time == 0L)) {
            if (hour < 10) {
                timestr = "0" + hourStr + ":";
            } else {
                timestr = "" + hourStr + ":";
            }
            if (minuter < 10) {
                timestr += "0" + mStr + ":";
            } else {
                timestr += "" + mStr + ":";
            }
            if (second < 10) {
                timestr += "0" + sStr;
            } else {
                timestr += "" + sStr;
            }
        }
        return timestr;
    }

    private void initView() {
        //初始化画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setDither(true);
        // Gives a 2 dp ring stroke and 60 dp text, converted with the system density.
        mCirclePaint.setStrokeWidth(DeviceUtil.dip2px(2));
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setColor(mContext.getResources().getColor(R.color.white));
        mTextPaint.setTextSize(DeviceUtil.dip2px(60));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获得View中心X位置
        int mCenterX = getWidth() / 2;
        //获得View中心Y位置
        int mCenterY = getHeight() / 2 + 30;
        // The radius is a fixed 130 dp whatever the view size, and the centre sits 30 px below the
        // middle.
        int mRadiusInt = (int) DeviceUtil.dip2px(130);
        //画圆
        drawCircle(canvas, mCenterX, mRadiusInt, mCenterY);
        //绘制文字
        drawText(canvas, mCenterX, mCenterY);
    }

    public void setProgress(float currrentValue, long currentTime) {
        this.currentValue = currrentValue;
        this.currentTime = currentTime;
        // postInvalidate lets setProgress be called from any thread.
        postInvalidate();
    }

}
