/*
 * A Glide bitmap transformation that rotates each loaded bitmap by a fixed number of degrees.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 变换：把图片旋转 degrees 度（横屏时背景转 -90 度）
 */
public class RotateTransformation extends BitmapTransformation {

    private final int degrees;

    public RotateTransformation(Context context, int degrees) {
        super(context);
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Multiples of 360, including negative ones such as -360, return the input bitmap without
        // a copy.
        if (degrees % 360 == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90-degree turn swaps the sides, so 1080x1920 becomes 1920x1080; filtering smooths the
        // resampled pixels, and the requested output size is not used.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so each angle is cached separately.
        return "RotateTransformation" + degrees;
    }
}
