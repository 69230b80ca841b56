/*
 * Draws a filled white disc and, over it, a blue arc with round caps that grows clockwise from the
 * top as time approaches maxTime. Outside animate mode onDraw derives the angle from time and
 * maxTime. With setAnimate(true) it keeps whatever setAngle last stored, which lets an
 * ObjectAnimator on the "angle" property drive the sweep frame by frame. Most setters update a
 * Paint or field and call postInvalidate. setMaxTime and setAnimate only store their value.
 */
package com.cyvirel.zhuanzhu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SimpleCircleProgressView extends View {
    RectF bounds = new RectF();

    Paint bgPaint;
    Paint fillPaint;
    Paint progressPaint;

    int bgColor = SimpleCircleProgressView.TRANSLUCENT_WHITE;
    int bgWidth = 30;
    int foregroundColor = SimpleCircleProgressView.BLUE;
    int foregroundWidth = 15;

    float time;
    float maxTime;
    /**
     * Current sweep in degrees. It is written by setAngle while animating and by onDraw otherwise.
     */
    int angle;

    /**
     * A six-digit "#RRGGBB" string parses to a fully opaque colour.
     */
    static final int WHITE = Color.parseColor("#" + "FFFFFF");
    /**
     * The eight-digit form puts alpha first, so 66 is the alpha applied to white.
     */
    static final int TRANSLUCENT_WHITE = Color.parseColor("#66" + "FFFFFF");
    static final int BLUE = Color.parseColor("#" + "73A3D4");
    boolean isAnimate = false;


    public SimpleCircleProgressView(Context context) {
        this(context, null);
    }

    public SimpleCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void initPaints() {
        fillPaint = new Paint();
        bgPaint = new Paint();
        progressPaint = new Paint();

        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(WHITE);

        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);

        bgPaint.setStrokeWidth(30);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(TRANSLUCENT_WHITE);

        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        // Round caps make both ends of the arc rounded instead of cut flat.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(15);
        progressPaint.setColor(BLUE);
    }

    private void init(Context context) {
        initPaints();
    }

    public int getAngle() {
        return angle;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgWidth() {
        return bgWidth;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getForegroundWidth() {
        return foregroundWidth;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public float getTime() {
        return time;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the bounds height, so the
        // drawing assumes square bounds.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2, fillPaint);

        // Only outside animate mode is the angle derived. In animate mode the value from setAngle
        // is drawn unchanged.
        if (!isAnimate) {
            angle = 360;
            if (maxTime > 0) {
                // Positive sweep, so clockwise. For example, time 900000 of maxTime 1500000 gives
                // 360 * 0.6 = 216 degrees. With no positive maxTime the arc is a full circle.
                angle = (int) (360 * time / maxTime);
            }
        }

        // Sweeps start at -90 degrees, the top of the oval.
        canvas.drawArc(bounds, -90, angle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bottom edge comes from the measured width, not the height. The bounds are therefore
        // square whenever left plus right padding equals top plus bottom padding, whatever the
        // view's height.
        bounds.set(getPaddingLeft() + 30 + 15, getPaddingTop() + 30 + 15, getMeasuredWidth()
                - 15 - getPaddingRight() - 30, getMeasuredWidth()
                - 15 - getPaddingBottom() - 30);
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // The redraw is needed here because an animator calls this on every frame.
        postInvalidate();
    }

    /**
     * Takes effect on the next redraw. No invalidate is posted.
     */
    public void setAnimate(boolean animate) {
        isAnimate = animate;
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        postInvalidate();
    }

    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
        bgPaint.setStrokeWidth(bgWidth);
        postInvalidate();
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        progressPaint.setColor(foregroundColor);
        postInvalidate();
    }

    public void setForegroundWidth(int foregroundWidth) {
        this.foregroundWidth = foregroundWidth;
        progressPaint.setStrokeWidth(foregroundWidth);
        postInvalidate();
    }

    /**
     * No redraw is posted, so a new length shows only once something else, such as setTime,
     * invalidates.
     */
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setStartAnimation(boolean isAniamting) {

    }

    public void setTime(float time) {
        this.time = time;
        postInvalidate();
    }
}
