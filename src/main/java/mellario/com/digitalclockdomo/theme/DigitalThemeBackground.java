/*
 * Describes one theme background and turns it into bitmaps and drawables. An image comes either
 * from a named drawable resource or from a file path: when the resource name is null or empty the
 * path is decoded, and a null decode from the path falls back to the drawable
 * "ic_theme_preset_bg". Both readBitMap variants decode at reduced size in RGB_565 and pass
 * portrait images to BitmapUtil.rotateBitmap. Download state, URL and the preview and floating
 * paths are only stored and returned.
 */
package mellario.com.digitalclockdomo.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.utils.BitmapUtil;

public class DigitalThemeBackground
{

    private boolean downloaded;//是否下载完成
    private String downloadURL;//下载地址
    private String previewBackgroundImagePath;//预览背景地址
    private String backgroundImagePath;//背景地址
    private String floatingBackgroundImagePath;//浮动背景地址

    private String previewBackgroundImageName;//预览背景图片名称
    private String backgroundImageResourceName;//背景资源名称
    private String floatingBackgroundImageResourceName;//浮动背景资源名称

    /**
     * Used for file-based backgrounds; the resource name stays null, so the image getters take the
     * file-path branch.
     */
    public DigitalThemeBackground(String backgroundImagePath)
    {
        this.backgroundImagePath = backgroundImagePath;
    }

    /**
     * An empty resource name here still routes image loading to backgroundImagePath, which is how
     * network themes pass their image URL.
     */
    public DigitalThemeBackground(String backgroundImageResourceName, String backgroundImagePath)
    {

        this.backgroundImageResourceName = backgroundImageResourceName;
        this.backgroundImagePath = backgroundImagePath;
    }

    /**
     * Used for presets, which pass the same name three times; backgroundImagePath stays null, so
     * loading relies on the resource name.
     */
    public DigitalThemeBackground(String previewBackgroundImageName, String backgroundImageResourceName, String floatingBackgroundImageResourceName)
    {
        this.previewBackgroundImageName = previewBackgroundImageName;
        this.backgroundImageResourceName = backgroundImageResourceName;
        this.floatingBackgroundImageResourceName = floatingBackgroundImageResourceName;
    }

    public boolean isDownloaded()
    {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded)
    {
        this.downloaded = downloaded;
    }

    public String getPreviewBackgroundImagePath()
    {
        return previewBackgroundImagePath;
    }

    public Bitmap getPreviewBackgroundImage()
    {
        Bitmap newBitmap;
        if(TextUtils.isEmpty(backgroundImageResourceName)){
            newBitmap = BitmapUtil.decodeSampledBitmapFromFile(backgroundImagePath);
        }else{
            newBitmap = BitmapUtil.decodeSampledBitmapFromResource(backgroundImageResourceName);
        }
        // Unlike getBackgroundImage, a null from the resource branch also falls back here.
        if(newBitmap==null){
            newBitmap = BitmapUtil.decodeSampledBitmapFromResource("ic_theme_preset_bg");

        }

        return newBitmap;
    }

    public static Bitmap readBitMap(Context context, int resId)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inSampleSize 2 set below, a 1920x1080 image decodes to 960x540, a quarter of the
        // pixels; RGB_565 also stores two bytes per pixel without alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        opt.inSampleSize = 2;
        // The stream is closed after decoding; a close failure is only logged.
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try
        {
            is.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // Portrait bitmaps, width below height such as 540x960, go through BitmapUtil.rotateBitmap
        // with -90; landscape and square ones are returned as decoded.
        if (bitmap.getWidth() < bitmap.getHeight())
        {
            bitmap = BitmapUtil.rotateBitmap(bitmap, -90);
        }
        return bitmap;
    }
    /**
     * Same options as the resource variant, applied to a file path.
     */
    public static Bitmap readBitMap(String path)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        opt.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path,opt);

        // 文件无法解码时返回null，由调用方使用默认背景
        if (bitmap != null && bitmap.getWidth() < bitmap.getHeight())
        {
            bitmap = BitmapUtil.rotateBitmap(bitmap, -90);
        }
        return bitmap;
    }

    public Drawable getBackgroundImage()
    {
        Bitmap bitmap;
        if (TextUtils.isEmpty(backgroundImageResourceName)){
            // Path branch: a null result, such as a file that cannot be decoded, switches to the
            // preset resource.
            bitmap = readBitMap(backgroundImagePath);
            if(bitmap==null){
                bitmap=readBitMap(MyApplication.getContext(), BitmapUtil.getResourceByDrawable("ic_theme_preset_bg"));
            }
        }else{
            // No fallback in the resource branch; the named drawable is decoded directly.
            bitmap=readBitMap(MyApplication.getContext(), BitmapUtil.getResourceByDrawable(backgroundImageResourceName));
        }

        // Passing Resources lets BitmapDrawable scale for the screen density.
        return new BitmapDrawable(MyApplication.getContext().getResources(), bitmap);
    }

    public String getBackgroundImageResourceName() {
        return backgroundImageResourceName;
    }

    public String getBackgroundImagePath()
    {
        return backgroundImagePath;
    }


    public void setBackgroundImagePath(String backgroundImagePath)
    {
        this.backgroundImagePath = backgroundImagePath;
    }

    public String getFloatingBackgroundImagePath()
    {
        return floatingBackgroundImagePath;
    }

    public void setFloatingBackgroundImagePath(String floatingBackgroundImagePath)
    {
        this.floatingBackgroundImagePath = floatingBackgroundImagePath;
    }

    public String getDownloadURL()
    {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL)
    {
        this.downloadURL = downloadURL;
    }

    public void setPreviewBackgroundImagePath(String previewBackgroundImagePath)
    {
        this.previewBackgroundImagePath = previewBackgroundImagePath;
    }

    public Drawable getFloatingBackgroundImage() {
        // Resolves the floating resource name to a drawable id at each call and loads it through
        // the application context's Resources.
        int imgId = BitmapUtil.getResourceByDrawable(floatingBackgroundImageResourceName);
        return MyApplication.getContext().getResources().getDrawable(imgId);
    }

    public String getFloatingBackgroundImageResourceName() {
        return floatingBackgroundImageResourceName;
    }

    public String getPreviewBackgroundImageName() {
        return previewBackgroundImageName;
    }

}
