/*
 * Position is kept as a base index (initPosition) plus a pixel offset (totalScrollY), and drawing,
 * selection and clamping all derive the current item from these two. Touch moves change the offset
 * directly. On release a Scroller either flings or eases to the nearest row boundary, and a
 * main-thread task polls it every 16 ms until it finishes. settle then folds the offset into the
 * base index and resets the offset to zero.
 */
package mellario.com.digitalclockdomo.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 竖直滚轮选择器：居中的一项为选中项。拖动、甩动后对齐到最近的一项，再把选中的下标交给 OnItemSelectedListener。
 * 默认首尾相接循环滚动，setNotLoop 后停在首项和末项。
 */
public class LoopView extends View {

    private ArrayList<String> items = new ArrayList<>();
    /**
     * 滚动量为 0 时居中的下标
     */
    private int initPosition;
    /**
     * 相对 initPosition 的滚动量，像素，向上滚为正
     */
    private int totalScrollY;
    private boolean loop = true;
    private int itemsVisibleCount = 7;
    private int itemHeight;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    private OnItemSelectedListener listener;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private final int minFlingVelocity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                totalScrollY = scroller.getCurrY();
                invalidate();
                // About 60 polls a second; the task reposts itself until computeScrollOffset
                // reports the scroll finished.
                handler.postDelayed(this, 16);
            } else {
                // The exact final Y is applied before settle, so its rounding lands on the row the
                // Scroller was aimed at.
                totalScrollY = scroller.getFinalY();
                settle();
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        // These two setters also derive the outer and divider colours and the row height, so the
        // defaults come only from here.
        setCenterTextColor(0xff313131);
        // 16 sp gives a row height of twice that size, in pixels.
        setTextSize(16);
    }

    public void setItems(ArrayList<String> items) {
        // The selection is read from the old list, so this must happen before items is replaced.
        int selected = getSelectedIndex();
        this.items = items;
        // 保留当前选中的下标，超出新列表时落到末项
        initPosition = Math.max(0, Math.min(selected, items.size() - 1));
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        // Stops a running fling and its polling task first; otherwise the task would keep writing
        // totalScrollY and then settle on a different item.
        scroller.forceFinished(true);
        handler.removeCallbacks(scrollTask);
        // Not range-checked here; getSelectedIndex wraps or clamps it later.
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        setInitPosition(position);
    }

    public void setNotLoop() {
        // Affects later drawing and clamping only; the current offset is not re-clamped.
        loop = false;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
        requestLayout();
    }

    /**
     * 字号，单位 sp；行高为字号的两倍
     */
    public void setTextSize(int size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        // Rows other than the centre one are drawn at 80% of the centre text size.
        outerPaint.setTextSize(px * 0.8f);
        // Twice the text size, with a minimum of 1 so the divisions by itemHeight elsewhere stay
        // finite.
        itemHeight = Math.max(1, (int) (px * 2));
        requestLayout();
        invalidate();
    }

    /**
     * 选中项的颜色；其余各项和分隔线用同色的半透明
     */
    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        // Keeps the RGB bits and replaces the alpha: 0x66 (about 40%) for other rows and 0x33
        // (about 20%) for dividers, so 0xff313131 becomes 0x66313131.
        outerPaint.setColor(color & 0x00ffffff | 0x66000000);
        dividerPaint.setColor(color & 0x00ffffff | 0x33000000);
        invalidate();
    }

    /**
     * assets 下的字体文件，如 "fonts/Digital-7Mono.ttf"
     */
    public void setTextFont(String assetPath) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        centerPaint.setTypeface(typeface);
        outerPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * 当前居中的下标
     */
    private int getSelectedIndex() {
        // Rounds the offset to whole rows: with itemHeight 64, an offset of 100 is 1.56 rows,
        // which rounds to 2 steps past initPosition.
        int index = initPosition + Math.round(totalScrollY / (float) itemHeight);
        int size = items.size();
        // With no items there is nothing to wrap or clamp against, so the base index is returned
        // unchanged.
        if (size == 0) {
            return initPosition;
        }
        // The double modulo keeps negatives in range: index -1 with 5 items gives (-1 % 5 + 5) % 5
        // = 4. Without looping, the index is clamped to 0..size-1.
        return loop ? (index % size + size) % size : Math.max(0, Math.min(index, size - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, centerPaint.measureText(item));
        }
        // Width is the widest item at centre text size plus one row height of padding; height is
        // one row per visible item, e.g. 7 × 32 = 224 px. resolveSize then applies the parent's
        // spec to both.
        setMeasuredDimension(resolveSize((int) textWidth + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * itemsVisibleCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The dividers mark the centre row, half a row above and below the middle, and are drawn
        // even when the list is empty.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        int size = items.size();
        if (size == 0) {
            return;
        }
        // floor rather than truncation keeps rest within 0..itemHeight-1 for negative offsets: an
        // offset of -10 with itemHeight 64 gives steps -1 and rest 54.
        int steps = (int) Math.floor(totalScrollY / (float) itemHeight);
        int rest = totalScrollY - steps * itemHeight;
        // One extra row on each side, so partly visible edge rows are drawn while scrolling; 7
        // visible rows give k from -4 to 4.
        int half = itemsVisibleCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + steps + k;
            if (loop) {
                index = (index % size + size) % size;
            } else if (index < 0 || index >= size) {
                // Without looping, slots before the first item or after the last stay blank.
                continue;
            }
            // Row k sits k rows below the centre, shifted up by the leftover offset.
            float y = centerY + k * itemHeight - rest;
            // Only the row within half a row of the centre is drawn with the centre paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture, obtained on the first event and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap, so the finger takes over from the current
                // offset.
                scroller.forceFinished(true);
                handler.removeCallbacks(scrollTask);
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps parents such as scroll views from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases the offset; each step is clamped when not
                // looping.
                totalScrollY = clamp(totalScrollY + Math.round(lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Above the system minimum fling speed, the release becomes a fling. The velocity
                // is negated because upward finger motion has negative Y velocity but raises the
                // offset.
                if (Math.abs(velocity) > minFlingVelocity) {
                    // 甩动：惯性滚动，终点对齐到一项
                    scroller.fling(0, totalScrollY, 0, (int) -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    // The fling bounds are set far apart so they don't stop it early. Its end is
                    // then rounded to a whole row and clamped: a final 530 with itemHeight 64
                    // becomes 8 rows, or 512.
                    scroller.setFinalY(clamp(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight));
                } else {
                    // Otherwise it eases to the nearest row in 200 ms; the moves already clamped
                    // the offset, so the rounded target stays in range.
                    int target = Math.round(totalScrollY / (float) itemHeight) * itemHeight;
                    scroller.startScroll(0, totalScrollY, 0, target - totalScrollY, 200);
                }
                // Both branches hand over to scrollTask, which always ends in settle and the
                // listener callback.
                handler.post(scrollTask);
                break;
        }
        // Always consumes the event, so the view receives the whole gesture.
        return true;
    }

    /**
     * 不循环时滚动量限制在首项与末项之间
     */
    private int clamp(int scrollY) {
        if (loop) {
            return scrollY;
        }
        // The range keeps the centred index within 0..size-1: with initPosition 2, 5 items and
        // itemHeight 64, the offset may run from -128 to 128.
        return Math.max(-initPosition * itemHeight, Math.min((items.size() - 1 - initPosition) * itemHeight, scrollY));
    }

    /**
     * 停稳：选中项成为新的 initPosition，并回调监听
     */
    private void settle() {
        // Resetting the offset here keeps totalScrollY small across any number of scrolls.
        initPosition = getSelectedIndex();
        totalScrollY = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(initPosition);
        }
    }
}
