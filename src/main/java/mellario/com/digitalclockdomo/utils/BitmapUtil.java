/*
 * Decodes, downsizes, rotates and saves bitmaps, and loads the current clock background into
 * views. The decoding helpers read the image bounds first, choose a sample size, then decode. The
 * sampled variants also stretch the result to a target size derived from screen orientation,
 * screen width and fixed dp margins. The background loaders read the current background from the
 * GlobalConfigure singleton: a non-empty resource name is resolved by reflection to a drawable id,
 * and otherwise the stored file path is loaded. Saving writes a JPEG into the custom theme
 * directory that GlobalConfigure supplies.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import androidx.core.graphics.ColorUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;

public class BitmapUtil{
    private static final String TAG = "BitmapUtil";//日志TAG

    /**
     * 根据图片的url,路径和Bitmap的大小(宽和高),压缩图片
     * @param srcPath  图片的url路径
     * @param width  Bitmap的宽
     * @param height  Bitmap的高
     */
    public static Bitmap compressImage(String srcPath, float width, float height) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, and the
        // second decode below relies on those values.
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        int be = 1;//be=1表示不缩放
        // The ratio comes from the longer side and is truncated, so a 4000x3000 image with width
        // 1000 gives be 4. A square image matches neither branch and decodes at full size.
        if (w > h && w > width) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (w / width);
        } else if (w < h && h > height) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / height);
        }
        // Keeps the sample size at least 1. The decoder rounds any other value down to a power of
        // two, so a be of 3 acts as 2.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例

//重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦

        return BitmapFactory.decodeFile(srcPath,newOpts);
    }

    /**
     * Stretches to exactly width by height, ignoring aspect ratio and without filtering. The
     * source is recycled unless createScaledBitmap returned the same object, so callers must use
     * only the returned bitmap.
     */
    private static Bitmap createScaleBitmap(Bitmap bitmap, int width, int height, int scale) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height,false);
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Decodes in two passes: bounds first, then a power-of-two sample from calculateInSampleSize
     * aimed at getreqWidth by getreqHeight. The decoded image is then stretched to exactly that
     * target.
     */
    public static Bitmap decodeSampledBitmapFromFile(String pathName) {
        int width = getreqWidth();
        int height = getreqHeight();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(pathName, options);
        return createScaleBitmap(src, width, height, options.inSampleSize);
    }

    /**
     * Follows the same two-pass flow as the file variant, but the image is a drawable looked up by
     * name, so an unknown name decodes the fallback drawable from getResourceByDrawable.
     */
    public static Bitmap decodeSampledBitmapFromResource(String res) {
        Resources resources = MyApplication.getContext().getResources();
        int drawableByResources = getResourceByDrawable(res);

        int width = getreqWidth();
        int height = getreqHeight();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, drawableByResources, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeResource(resources, drawableByResources, options);
        return createScaleBitmap(src, width, height, options.inSampleSize);
    }

    /**
     * Halves both sides once, then doubles the sample while both halved sides still exceed the
     * target. For 4000x3000 with target 500x240 the halves are 2000x1500: size 2 gives 1000x750,
     * size 4 gives 500x375, and 500 is not above 500, so the result is 4. That decodes at
     * 1000x750, still at least the target.
     */
    private static int calculateInSampleSize(BitmapFactory.Options option, int reqWidth, int reqHeight) {

        int w = option.outWidth, h = option.outHeight;
        int inSampleSize = 1;
        if (h > reqHeight || w > reqWidth) {
            h = h / 2;
            w = w / 2;
            while ((h / inSampleSize) > reqHeight && (w / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static void rceycleBitmap(Bitmap bitmap) {
    }

    private static void rceycleBitmapDrawable(BitmapDrawable bitmapDrawable) {
    }




    /**
     * Wraps the bitmap in a RoundedBitmapDrawable whose corner radius is ViewSizeUtil.dp2px of 5,
     * with anti-aliasing for smooth edges.
     */
    public static Drawable drawRound(Bitmap head) {
        Resources mResources;
        RoundedBitmapDrawable mDrawable;
        mResources = MyApplication.getContext().getResources();
        mDrawable = RoundedBitmapDrawableFactory.create(mResources, head);
        mDrawable.setCornerRadius(ViewSizeUtil.dp2px(MyApplication.getContext(),5));
        mDrawable.setAntiAlias(true);
        return mDrawable;
    }

    /**
     * Resolves the Uri to a path with FileUtil.parseFilePath and delegates, so an empty or null
     * path gives null.
     */
    public static Bitmap getBitmap(Context context, Uri sourceUri) {
        String filePath = FileUtil.parseFilePath(context, sourceUri);
        return getBitmap(context, filePath);
    }
    public static Bitmap getBitmap(Context context,String filePath){
        Bitmap bitmap = null;
        // Returns null for an empty path or a null context. It also returns null when
        // BitmapFactory cannot decode the file.
        if(TextUtils.isEmpty(filePath) || context == null){
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError oom) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static int getResourceByDrawable(String res) {
        int drawableById;
        try {
            //使用反射技术，通过R文件获取id
            Class drawable = R.drawable.class;//获取R文件中的drawable文件
            Field field = drawable.getField(res);//获取id
            // The field is static, so the object passed to getInt is ignored.
            drawableById = field.getInt(field.getName());//获得图片id
        } catch (Exception e) {
            //无此图片，这里返回一张默认图片作为异常处理
            drawableById = R.drawable.ic_new_bg_seven;
            Log.e("ERROR", "获取资源图片失败");
        }
        return drawableById;
    }

    /**
     * Uses the shorter screen side in portrait and the longer one in landscape, subtracts dp2px of
     * 40, and halves the rest. For example, a phoneWidth of 1080 with a margin of 120 gives (1080
     * - 120) / 2 = 480.
     */
    public static int getreqWidth() {
        int orientation = MyApplication.getContext().getResources().getConfiguration().orientation;
        boolean isportrait = orientation == Configuration.ORIENTATION_PORTRAIT; // 判断是否竖屏
        int width = GlobalConfigure.getInstance().screenWidth();
        int height = GlobalConfigure.getInstance().screenHeight();
        int phoneWidth = isportrait ? Math.min(width, height) : Math.max(width, height);
        int reqWidth = (phoneWidth - ViewSizeUtil.dp2px(MyApplication.getContext(), 40)) / 2;
        return reqWidth;
    }
    public static int getreqHeight() {
        // Fixed target height from ViewSizeUtil.dp2px of 80, the same in both orientations.
        return ViewSizeUtil.dp2px(MyApplication.getContext(), 80);
    }


    /**
     * 加载
     */
    public static void loadBrackGroundImage(ImageView imageView) {

        int resourceByDrawable;
        String backgroundImagePath;
        // A non-empty resource name takes priority; the stored file path is loaded only when the
        // name is empty.
        if (TextUtils.isEmpty(GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImageResourceName())) {
            backgroundImagePath = GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImagePath();
            loadRoundImage(MyApplication.getContext(), backgroundImagePath, imageView);
        } else {
            resourceByDrawable = getResourceByDrawable(GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImageResourceName());
            loadRoundImage(MyApplication.getContext(), resourceByDrawable, imageView);
        }
    }

    public static void loadRoundImage(Context context, String path, ImageView imageView) {

        // Glide loads asynchronously into the view. DiskCacheStrategy.ALL keeps both the source
        // data and the resized result on disk.
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    public static void loadRoundImage(Context context, int res, ImageView imageView) {

        Glide.with(context)
                .load(Integer.valueOf(res))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    public static void loadThemeBrackGroundImage(final RelativeLayout imageView) {


        // A null layout returns early, so the skin color step below is skipped too.
        if (imageView == null) {
            return;
        }

        int resourceByDrawable;
        String backgroundImagePath;
        if (TextUtils.isEmpty(GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImageResourceName())) {
            backgroundImagePath = GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImagePath();
            // In the path branch the background is set later, in onResourceReady, while the skin
            // color step below already runs during this call.
            Glide.with(MyApplication.getContext())
                    .load(backgroundImagePath)
                    .asBitmap()
                    .transform(ScreenUtils.isLandscape()?new RotateTransformation(MyApplication.getContext(), -90):new RotateTransformation(MyApplication.getContext(), 0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Uses the same ScreenUtils.isLandscape() result that chose the -90 rotation above.
                            if(ScreenUtils.isLandscape()){
                                imageView.setMinimumHeight(bitmap.getWidth());
                                imageView.setMinimumWidth(bitmap.getHeight());
                            }
                            imageView.setBackground(ImageUtils.bitmap2Drawable(bitmap));
                        }
                    });
        } else {
            resourceByDrawable = getResourceByDrawable(GlobalConfigure.getInstance().getCurrentBgBitmap().getBackgroundImageResourceName());
            // The resource branch decodes synchronously through readBitMap, which also rotates the
            // image to match the screen.
            Bitmap mBitmap = readBitMap(MyApplication.getContext(), resourceByDrawable);
            imageView.setBackground(ImageUtils.bitmap2Drawable(mBitmap));
        }

        if (!GlobalConfigure.getInstance().isColorful() && !GlobalConfigure.getInstance().isUseCustomColor()) {

            // Only presets below the last three, and only when neither colorful mode nor a custom
            // color is active, get the darkened skin color.
            if (GlobalConfigure.getInstance().getSelectedColorPosition() < GlobalConfigure.getInstance().getPresetThemesCount() - 3) {
                int mColor = GlobalConfigure.getInstance().getSkinColor();
                // Each blend keeps 30% of the color and adds 70% black, so two blends leave 9%. A
                // channel of 200 becomes 60, then 18.
                int mColor1 = ColorUtils.blendARGB(mColor, Color.BLACK, 0.7f);
                int mColor2 = ColorUtils.blendARGB(mColor1, Color.BLACK, 0.7f);
                GlobalConfigure.getInstance().getSkinColor(mColor2, 65);
            }
        }
    }

    public static void recycleBackgroundBitMap(View top_bar){
    }
    /**
     * 内存优化，使bitmap显示在自定义背景上
     */
    public static Bitmap readBitMap(Context context, int resId){

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // The stream is closed right after decoding; a failure to close is only printed.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When decoding fails, the preset background drawable is decoded instead, so a bitmap is
        // always passed on to the rotation step.
        if (bitmap == null){
            bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),getResourceByDrawable("ic_theme_preset_bg"));
        }

        boolean shuPing = StatusBarUtils.isShuPing();
        Bitmap mBitmap;
        // Rotates by -90 when the image's shape disagrees with StatusBarUtils.isShuPing(). For
        // example, a 1080x1920 image with isShuPing() false becomes 1920x1080.
        if ((!shuPing && bitmap.getWidth() < bitmap.getHeight())
                || (shuPing && bitmap.getWidth() > bitmap.getHeight())) {
            mBitmap = rotateBitmap(bitmap, -90);
        } else {
            mBitmap = bitmap;
        }
        // Frees the unrotated source only when rotation produced a separate bitmap; the returned
        // bitmap belongs to the caller.
        if (!mBitmap.equals(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return mBitmap;
    }

    public static Bitmap readBitMap(String path,int type){

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Type 0 keeps alpha, type 1 uses half the memory without alpha, and any other value
        // leaves the decoder's default config.
        switch (type){
            case 0:
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                break;
            case 1:
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                break;
        }
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);

        if (bitmap == null){
            bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),getResourceByDrawable("ic_theme_preset_bg"));
        }

        boolean shuPing = StatusBarUtils.isShuPing();
        Bitmap mBitmap;
        if ((!shuPing && bitmap.getWidth() < bitmap.getHeight())
                || (shuPing && bitmap.getWidth() > bitmap.getHeight())) {
            mBitmap = rotateBitmap(bitmap, -90);
        } else {
            mBitmap = bitmap;
        }
        if (!mBitmap.equals(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return mBitmap;
    }
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotate) {

        Matrix m = new Matrix();
        m.postRotate(rotate);
        // Passing true applies filtering, which smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
    }
    public static boolean saveBitmap(Bitmap mbitmap) {

        boolean isSuccess = false;
        //创建保存背景图片的文件目录
        long time = System.currentTimeMillis();
        // Each save writes a new file named from the current milliseconds, so earlier backgrounds
        // are never overwritten.
        File file = GlobalConfigure.getInstance().getCustomThemeFilePath();
        if (!file.exists()) {
            file.mkdirs();
        }
        File mfile = new File(file,"Brackground" + time + ".jpg");
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(mfile);
            // JPEG at quality 80. The file is flushed before FileUtil.updateFileFromDatabase is
            // told about it.
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            fOut.flush();
            FileUtil.updateFileFromDatabase(mfile);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                // If closing fails, the save is reported as failed even though the earlier steps
                // succeeded.
                isSuccess = false;
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

}
