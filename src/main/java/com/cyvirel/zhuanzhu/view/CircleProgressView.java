/*
 * Draws a circular timer: a translucent ring, a progress arc that starts at the top, and the time
 * formatted by DateFormatter at the centre. Taps released inside the ring go to an
 * OnProgressClickListener. onMeasure fixes the oval bounds and the text baseline offset. onDraw
 * works out the arc from time and maxTime, unless isAnimate is set, in which case it keeps the
 * angle set from outside. The style setters change the matching Paint and, like setTime and
 * setMaxTime, call postInvalidate so the next frame shows the change.
 */
package com.cyvirel.zhuanzhu.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyvirel.DateFormatter;

public class CircleProgressView extends View {

    /**
     * Oval that the ring and arc are drawn in, and also the hit area for clicks. It is filled in
     * by onMeasure and stays empty until the first measure pass.
     */
    RectF bounds = new RectF();

    Paint bgPaint;
    Paint progressPaint;
    Paint textPaint;

    /**
     * These style fields start at the same values initPaints gives the paints. The getters read
     * the fields, not the paints.
     */
    int bgColor = CircleProgressView.TRANSLUCENT_WHITE;
    int bgWidth = 30;
    /**
     * As an int colour, -1 is 0xFFFFFFFF, the same opaque white that initPaints gives
     * progressPaint.
     */
    int foregroundColor = -1;
    int foregroundWidth = 15;
    float textSize = 72;

    float time;
    float maxTime;

    /**
     * Pixels added to the vertical centre to place the text baseline. It is set in onMeasure and
     * setTextSize.
     */
    int textOffset;
    /**
     * Sweep of the progress arc in degrees. onDraw overwrites it from time and maxTime unless
     * isAnimate is set.
     */
    int angle;

    OnProgressClickListener listener;

    /**
     * Color.parseColor reads an eight-digit "#AARRGGBB" string, so the leading 66 is the alpha
     * applied to white.
     */
    static final int TRANSLUCENT_WHITE = Color.parseColor("#66" + "FFFFFF");
    CountDownTimer countDownTimer;

    boolean touchDisabled = false;
    boolean isAnimate = false;

    AnimatorSet animatorSet = new AnimatorSet();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void initPaints() {
        bgPaint = new Paint();
        progressPaint = new Paint();
        textPaint = new Paint();

        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);

        bgPaint.setStrokeWidth(30);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(TRANSLUCENT_WHITE);

        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(15);
        progressPaint.setColor(Color.WHITE);

        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        textPaint.setTextSize(72);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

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

    public OnProgressClickListener getListener() {
        return listener;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getTime() {
        return time;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        animatorSet.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(bounds, bgPaint);
        if (isAnimate) {
            // In animate mode the stored angle is drawn as is, so whoever drives the animation
            // must set it before each redraw.
            canvas.drawArc(bounds, -90, angle, false, progressPaint);

            // The text is centred horizontally by Paint.Align.CENTER. The x and y use integer
            // halves of the view size.
            canvas.drawText(DateFormatter.formatTimeGmt((long) time), getWidth() / 2, getHeight() / 2
                    + textOffset, textPaint);
            Log.e("CircleProgressView ", "onDraw isAnimate " + angle);
            return;
        }
        // If maxTime is not positive the arc stays a full 360-degree ring.
        angle = 360;
        if (maxTime > 0) {
            // A negative sweep runs counterclockwise from the top. For example, time 900000 of
            // maxTime 1500000 gives -360 * 0.6 = -216, so the arc shrinks as time falls.
            angle = (int) (-360 * time / maxTime);
            Log.e("CircleProgressView ", "onDraw " + angle);
        }

        canvas.drawArc(bounds, -90, angle, false, progressPaint);
        canvas.drawText(DateFormatter.formatTimeGmt((long) time), getWidth() / 2, getHeight() / 2
                + textOffset, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each side is inset by its padding plus the fixed 30 + 15 pixels, whatever setBgWidth or
        // setForegroundWidth later choose.
        bounds.set(getPaddingLeft() + 30 + 15, getPaddingTop() + 30 + 15, getMeasuredWidth()
                - 15 - getPaddingRight() - 30, getMeasuredHeight()
                - 15 - getPaddingBottom() - 30);

        // Shifts the baseline down by the font descent. It reads textPaint at its current text
        // size.
        textOffset = (int) textPaint.getFontMetrics().descent;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event keeps the gesture, so the matching up event is
                // delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                // Only releases inside the inset oval rectangle count. Releases on the padding or
                // the outer stroke margin do not fire the listener.
                boolean inside = bounds.contains(event.getX(), event.getY());
                if (getListener() != null && inside && !touchDisabled) {
                    getListener().onClick(this);
                }
                break;
        }
        return result;
    }

    /**
     * Does not redraw. Outside animate mode, the next onDraw replaces this value.
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setAnimation(boolean animated) {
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

    public void setListener(OnProgressClickListener listener) {
        this.listener = listener;
    }

    /**
     * The long is stored in a float field. onDraw divides by it only when it is above zero.
     */
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        // Recomputed because the descent depends on the text size. Without it, the text would keep
        // the old baseline offset until the next measure pass.
        textOffset = (int) textPaint.getFontMetrics().descent;
        postInvalidate();
    }

    public void setTime(float time) {
        this.time = time;
        postInvalidate();
    }


    public interface OnProgressClickListener {
        void onClick(CircleProgressView progressView);
    }

}
