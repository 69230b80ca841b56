/*
 * A RecyclerView that routes every touch event it sees, whether intercepted or handled directly,
 * through a gesture detector and reports steep vertical flings to one optional listener as flingUp
 * or flingDown. Normal scrolling stays intact because both touch methods still return the
 * superclass result.
 */
package com.mellario.linkworldclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mellario.linkworldclock.OnFlingListener;

public class MyRecyclerView extends RecyclerView {
    private GestureDetectorCompat gestureDetector;
    private com.mellario.linkworldclock.OnFlingListener flingListener;
    public MyRecyclerView(Context context) {
        super(context, null);
        initGestureDetector(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector may pass a null start event, and with no start point no direction
                // can be measured.
                if (null == e1 || null == e2)
                    return false;

                float x= e1.getX()-e2.getX();
                float y= e1.getY()-e2.getY();
                double cosV=y/Math.sqrt(Math.pow(x,2)+Math.pow(y,2));
                // cosV is the upward share of the travel (y over distance, from -1 to 1), and its
                // tan rises with it, so radian > 1.4 needs cosV above about 0.95: x=10, y=100
                // gives tan(0.995)≈1.54 and fires, while x=50, y=100 gives tan(0.894)≈1.25 and
                // does not.
                double radian= Math.tan(cosV);

                // Needs more than 50 px of upward travel and nonzero vertical velocity; a fling
                // with exactly zero vertical velocity is never reported.
                if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 0) {
                    //向上
                    if (radian > 1.4) {
                        if (flingListener != null)
                            flingListener.flingUp();
                    }

                } else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 0) {
                    //向下
                    if (radian < -1.4) {
                        if (flingListener != null)
                            flingListener.flingDown();
                    }
                }

                // This returns true even when no callback fired.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeding intercepted events lets flings that start over child items reach the detector.
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null silences the callbacks.
     */
    public void setOnFlingDirectionListener(com.mellario.linkworldclock.OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }
}
