/*
 * A frame layout the user can drag inside its parent. A touch that never moves past the system
 * touch slop counts as a click on release. The down event records the finger's screen position and
 * the view's own position. Every move offsets from those starting values, so the view follows the
 * finger without drift.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮按钮：在父布局内拖动，未拖动的点击按普通点击处理
 */
public class DragFloatActionButton extends FrameLayout {

    private float mDownX, mDownY, mStartX, mStartY;
    private boolean isDrag;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // and view-local coordinates would shift with it.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                isDrag = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Moves are swallowed until the finger passes the touch slop; once dragging
                // starts, it stays on for the rest of the gesture.
                if (!isDrag && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                isDrag = true;
                View parent = (View) getParent();
                // Clamped so the view stays fully inside its parent: with a parent 1080 wide and a
                // view 200 wide, x is held within 0 to 880.
                setX(Math.max(0, Math.min(mStartX + dx, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(mStartY + dy, parent.getHeight() - getHeight())));
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDrag) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
