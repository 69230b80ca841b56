/*
 * Draws a ProgressBar as a circular ring: a full circle in the unreached color, a clockwise arc
 * for the reached share starting at three o'clock, and the progress value with a percent sign in
 * the middle. Colors, stroke width and text size start from dp/sp defaults and can be overridden
 * by XML attributes read once in the constructor. The radius field is shared: onMeasure sizes the
 * view from it, and each onDraw recomputes it from the laid-out content area, so later measures
 * use the drawn radius.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import mellario.com.digitalclockdomo.R;

public class RoundProgressbar extends ProgressBar {
    public static final int DEFAULT_STROKE_WIDTH = 2;
    public static final int DEFAULT_RADIUS = 30;
    public static final int DEFAULT_TEXT_SIZE = 15;
    public static final int DEFAULT_UNREACHED_COLOR = 0XFF6495ED;
    public static final int DEFAULT_REACHED_COLOR = Color.RED;
    public static final int DEFAULT_TEXT_COLOR = 0XFF0000CD;

    private Paint paint = new Paint();
    private RectF rectF = new RectF();
    private Rect rect = new Rect();
    /**
     * Field initializers run after the superclass constructor returns, so getResources works here;
     * these values hold until an attribute overrides them.
     */
    int radius = dp2px(DEFAULT_RADIUS);
    int paintWidth = dp2px(DEFAULT_STROKE_WIDTH);
    int textSize = sp2px(DEFAULT_TEXT_SIZE);
    int unreachedColor = DEFAULT_UNREACHED_COLOR;
    int reachedColor = DEFAULT_REACHED_COLOR;
    int textColor = DEFAULT_TEXT_COLOR;
    int centerX, centerY;

    public RoundProgressbar(Context context) {
        // The shorter constructors chain to the three-argument one, so attributes are read in one
        // place.
        this(context, null);
    }

    public RoundProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressbar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(context, attrs, defStyleAttr);
    }

    private void obtainStyledAttributes(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RoundProgressbar, defStyleAttr, 0);
        // getIndexCount covers only the attributes actually present, so absent ones keep their
        // field defaults.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.RoundProgressbar_reachedColor:
                    reachedColor = typedArray.getColor(attr, DEFAULT_REACHED_COLOR);
                    break;
                case R.styleable.RoundProgressbar_unreachedColor:
                    unreachedColor = typedArray.getColor(attr, DEFAULT_UNREACHED_COLOR);
                    break;
                case R.styleable.RoundProgressbar_textColor:
                    textColor = typedArray.getColor(attr, DEFAULT_TEXT_COLOR);
                    break;
                case R.styleable.RoundProgressbar_strokeWidth:
                    // getDimension returns pixels already converted from the attribute's unit,
                    // then truncated to int.
                    paintWidth = (int) typedArray.getDimension(attr, DEFAULT_STROKE_WIDTH);
                    break;
                case R.styleable.RoundProgressbar_textSize:
                    textSize = (int) typedArray.getDimension(attr, DEFAULT_TEXT_SIZE);
                    break;
            }
        }
        typedArray.recycle();
    }

    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int mWidth = getWidth();
        int mHeight = getHeight();
        int widthVal = mWidth - getPaddingLeft() - getPaddingRight();
        int heightVal = mHeight - getPaddingTop() - getPaddingBottom();
        // Half the smaller content dimension: a 200 x 150 view with 10 px padding all round has
        // 180 x 130 of content and radius 65.
        radius = widthVal >= heightVal ? heightVal / 2 : widthVal / 2;
        // The center comes from the full view size, so with equal padding on opposite sides it
        // matches the content center, e.g. (100, 75) above.
        centerX = mWidth / 2;
        centerY = mHeight / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedColor);
        paint.setStrokeWidth(paintWidth);
        canvas.drawCircle(centerX, centerY, radius, paint);

        rectF.set(centerX - radius, centerY - radius, centerX + radius,
                centerY + radius);

        // Progress as a fraction of max times 360, truncated: 25 of 100 gives 90 degrees.
        int sweepAngle = (int) ((float) getProgress() * 1 / getMax() * 360);
        paint.setColor(reachedColor);
        paint.setStyle(Paint.Style.STROKE);
        // Start angle 0 is three o'clock and positive sweeps go clockwise; useCenter false draws
        // an open arc, not a wedge.
        canvas.drawArc(rectF, 0, sweepAngle, false, paint);

        String textStr = getProgress() + "%";
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.getTextBounds(textStr, 0, textStr.length(), rect);
        int textWidth = rect.width();
        // The left edge goes half the measured text width left of center.
        int textX = centerX - textWidth / 2;
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Baseline that centers the font's top-to-bottom box: top is negative, so with height 150,
        // top -40 and bottom 10, (150 - 10 - 40) / 2 + 40 = 90, which puts the box from 50 to 100
        // around 75.
        int textY = (mHeight - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        canvas.drawText(textStr, textX, textY, paint);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        int heightSizeSpec = MeasureSpec.getSize(heightMeasureSpec);
        // Desired size is the ring diameter plus padding, using whatever radius is current: the dp
        // default before the first draw, the drawn value afterwards.
        int width = radius * 2 + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        // AT_MOST takes the desired size outright; EXACTLY and UNSPECIFIED take the larger of spec
        // size and desired size. With a 180 px desired width, AT_MOST 300 gives 180 and EXACTLY
        // 300 gives 300.
        int measureWidthSize = widthModeSpec == MeasureSpec.AT_MOST ? width : Math.max(widthSizeSpec, width);
        int measureHeightSize = heightModeSpec == MeasureSpec.AT_MOST ? height : Math.max(heightSizeSpec, height);
        setMeasuredDimension(measureWidthSize, measureHeightSize);
    }
}
