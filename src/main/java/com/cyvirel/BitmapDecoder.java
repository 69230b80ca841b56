/*
 * Decodes a drawable resource at reduced size in two passes: the first reads only the image
 * bounds, computeInSampleSize turns them into a power-of-two sample factor against a fixed
 * 720x1280 portrait target, and the second decodes the pixels with that factor.
 */
package com.cyvirel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /**
     * The sides are normalised to portrait first, so the shorter side is checked against reqWidth;
     * for a 4000x3000 image the swap gives height 4000 and width 3000, the halves are 2000 and
     * 1500, scale goes 1 to 2, and it stops because 2000/2 is not above 1280.
     */
    private static int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图片的高
        int imgHeight = options.outHeight;

        // 图片的宽
        int imgWidth = options.outWidth;

        if (imgWidth > imgHeight) {
            // 不需要用到第三方变量
            imgHeight ^= imgWidth;
            imgWidth ^= imgHeight;
            imgHeight ^= imgWidth;
        }

        // 初始化scale为1
        int scale = 1;

        if (imgHeight > reqHeight || imgWidth > reqWidth) {

            int heightRatio = imgHeight / 2;
            int widthRatio = imgWidth / 2;

            // The loop stops as soon as either halved side divided by scale no longer exceeds its
            // target.
            while ((heightRatio / scale) > reqHeight && (widthRatio / scale) > reqWidth) {
                scale *= 2;
            }
        }
        return scale;
    }

    public static Bitmap decodeSampledBitmap(Context context, int resId) {

        // Without a context there are no resources to read, so null is returned.
        if (context == null) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        // 测量图片
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        options.inSampleSize = computeInSampleSize(options, 720, 1280);

        // This must be reset, or the second decode would also return only bounds and no bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
