/*
 * Draws a bitmap clipped to an inset rounded rectangle with a soft drop shadow behind it, and
 * draws like a plain View until setBitmap supplies a bitmap. onSizeChanged keeps the full-size
 * bounds in rectF. onDraw insets those bounds by 3dp, paints the shadow, paints a black rounded
 * mask, and then paints the bitmap into that mask with SRC_IN.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

public class ShadowView extends View {

    private Paint mShaowPaint;

    private Bitmap mBitmap;

    private RectF rectF;
    public ShadowView(Context context) {
        super(context);
        init(context);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mShaowPaint = new Paint();
        mShaowPaint.setColor(Color.BLACK);
        // The software layer lets the paint's shadow layer show on the drawn shape, and lets the
        // SRC_IN pass blend with what this view has already drawn.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null){
            super.onDraw(canvas);
            return;
        }
        // Falls back to the current size if onSizeChanged has not run yet.
        if (rectF == null) {
            rectF = new RectF(0, 0, getWidth(), getHeight());
        }
        Paint paint = new Paint();
        int inset = ViewSizeUtil.dp2px(getContext(), 3);
        // This local rect is the target area, inset by 3dp on every side. The local rectF below
        // hides the field for the rest of the method.
        Rect rect = new Rect((int) rectF.left + inset, (int) rectF.top + inset, (int) rectF.right - inset, (int) rectF.bottom - inset);
        RectF rectF = new RectF(rect);

        // The shadow has a blur radius of 6 and is offset 4 px right and down, in translucent
        // black.
        mShaowPaint.setShadowLayer(6f, 4f, 4f, Color.parseColor("#88000000"));
        canvas.drawRoundRect(rectF, 20f, 20f, mShaowPaint);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, 20f, 20f, paint);

        // Clip the bitmap to the rounded rectangle drawn above
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect1 = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // The source is the whole bitmap, so it is scaled to fill the inset rectangle and shows
        // only where the black mask was painted.
        canvas.drawBitmap(mBitmap, rect1, rect, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectF = new RectF(0, 0, w, h);
    }

    public void setBitmap(Bitmap bitmap){
        this.mBitmap = bitmap;
        // postInvalidate lets the bitmap be swapped from a thread other than the UI thread.
        this.postInvalidate();
    }
}
