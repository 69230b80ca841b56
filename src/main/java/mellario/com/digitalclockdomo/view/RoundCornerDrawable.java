/*
 * Draws a bitmap scaled into the drawable's bounds with rounded corners. setBounds records the
 * bounds as a RectF, and draw uses that rectangle both for an offscreen layer and as the
 * destination, so bounds must be set before draw. Alpha and color filter are kept on mPaint, which
 * applies them when the layer is merged back.
 */
package mellario.com.digitalclockdomo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundCornerDrawable extends Drawable{
    private Paint mPaint = new Paint();
    private Bitmap mBitmap;
    private RectF rectF;

    public RoundCornerDrawable(Bitmap bitmap) {
        this.mBitmap=bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint=new Paint();
        // An offscreen layer lets the SRC_IN step below blend only with the rounded mask, not with
        // what is already on the canvas; restoreToCount merges it back.
        int saveCount = canvas.saveLayer(rectF, mPaint, Canvas.ALL_SAVE_FLAG);
        Rect dst=new Rect((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // This black rectangle with 20 px corner radii serves as the mask.
        canvas.drawRoundRect(rectF, 20, 20, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask was painted, cutting off the
        // corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        paint.setShadowLayer(2, 20, 20, Color.parseColor("#FF0000"));

         Rect src=new Rect(0,0,mBitmap.getWidth(),mBitmap.getHeight());
        canvas.drawBitmap(mBitmap, src, dst, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getOpacity() {
        // The cut corners stay transparent, so the result is never opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        rectF=new RectF(left,top,right,bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }
}
