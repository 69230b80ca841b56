/*
 * A ViewPager that passes its own touch events to a gesture detector, turning steep vertical
 * flings into flingUp or flingDown calls and confirmed single taps into a click on the pager.
 * setOnClickListener only stores the listener for that tap path and does not hand it to View, so
 * the platform's own click handling never sees it. The direction test matches MyRecyclerView's:
 * more than 50 px of upward travel with tan of the vertical share above 1.4, or the mirror of that
 * for down.
 */
package com.mellario.linkworldclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.mellario.linkworldclock.OnFlingListener;

public class MyViewPager extends ViewPager {

    private final static String TAG = MyViewPager.class.getName();
    private GestureDetectorCompat gestureDetector;
    private OnFlingListener flingListener;
    private View.OnClickListener clickListener;
    public MyViewPager(Context context) {
        super(context);
        initViewPage(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPage(context);
    }

    private void initViewPage(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                if (null == e1 || null == e2)
                    return false;

                float x= e1.getX()-e2.getX(); //x轴距离
                float y= e1.getY()-e2.getY(); //y轴距离
                double cosV=y/Math.sqrt(Math.pow(x,2)+Math.pow(y,2));
                // tan(cosV) is negative for downward travel, so the < -1.4 check mirrors the
                // upward test.
                double radian= Math.tan(cosV);

                // More than 50 px upward and nonzero vertical velocity.
                if (e1.getY() - e2.getY() > 50 && Math.abs(vY) > 0) {
                    //向上
                    if (radian > 1.4) {
                        if (flingListener != null)
                            flingListener.flingUp();
                    }

                } else if (e2.getY() - e1.getY() > 50 && Math.abs(vY) > 0) {
                    //向下
                    if (radian < -1.4) {
                        if (flingListener != null)
                            flingListener.flingDown();
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This runs only after the double-tap timeout passes with no second tap.
                Log.d(TAG, "onDown: 点击了");
                if (null != clickListener) {
                    clickListener.onClick(MyViewPager.this);
                }
                // The return value does not take part in touch dispatch.
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector is fed only here, so events fully consumed by child pages never reach it.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setOnFlingListener(OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }
}
