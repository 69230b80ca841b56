/*
 * Draws a small red dot on top of an image button, placed inside the padding either at the
 * right-top corner or at the vertical center of the left edge. Visibility and position live in two
 * fields whose setters call invalidate, so onDraw runs again and paints the dot after the button's
 * own content. A position value other than the two constants draws no dot.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageButton;

public class RedTipImageButton extends AppCompatImageButton {
    public static final int RED_TIP_POSITION_RIGHT_TOP = 1;
    public static final int RED_TIP_POSITION_LEFT_CENTER = 2;
    private boolean redTipVisiable = true;
    private int redTipPosition = RED_TIP_POSITION_RIGHT_TOP;

    public RedTipImageButton(Context context) {
        super(context);
    }

    public RedTipImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedTipImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Centers the dot horizontally in the left padding and vertically in the view; the radius is
     * half the left padding capped at 8 px, so paddingLeft 30 gives 15, capped to 8, and
     * paddingLeft 0 gives 0.
     */
    private void leftCenter(Canvas canvas) {
        int myButtonLeft = getPaddingLeft();
        int myButtonHeight = getHeight();
        Paint mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int r = Math.min(myButtonLeft, myButtonLeft) / 2;
        if (r > 8) {
            r = 8;
        }
        canvas.drawCircle(myButtonLeft / 2, myButtonHeight / 2, r, mPaint);
    }

    /**
     * Places the dot at the right-top: center x is width minus half the left padding, center y is
     * half the top padding. With paddingLeft 20 and paddingTop 12, r = min(20, 12) / 2 = 6 and the
     * dot sits at (width - 10, 6).
     */
    private void leftTop(Canvas canvas) {
        int myButtonWidth = getWidth();
        int myButtonLeft = getPaddingLeft();
        int myButtonTop = getPaddingTop();
        Paint mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int r = Math.min(myButtonLeft, myButtonTop) / 2;
        if (r > 8) {
            r = 8;
        }
        canvas.drawCircle(myButtonWidth - myButtonLeft / 2, myButtonTop / 2, r, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws first so the dot lands over the image.
        super.onDraw(canvas);
        if (redTipVisiable) {
            switch (redTipPosition) {
                case RED_TIP_POSITION_RIGHT_TOP:
                    leftTop(canvas);
                    break;
                case RED_TIP_POSITION_LEFT_CENTER:
                    leftCenter(canvas);
                    break;
            }
        }
    }

    public void setRedTipVisiable(boolean visiable) {
        redTipVisiable = visiable;
        Log.d("RedTipImageButton", "setRedTipVisiable: " + visiable);
        invalidate();
    }

    public void setRedTipPosition(int position) {
        this.redTipPosition = position;
        invalidate();
    }
}
