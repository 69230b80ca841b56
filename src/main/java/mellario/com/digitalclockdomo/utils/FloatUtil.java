/*
 * Holds string constants for a floating image slot; its init method only sets the given ImageView
 * to GONE.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

//浮动gif广告实用类,当前仅隐藏该控件
public class FloatUtil {
    public static String webUrl = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";
    public static String floatUrl_0 = "http://yun.tuitiger.com/mami-media/img/dh1s2j6zge.gif";
    public static String floatUrl_1 = "http://yun.tuitiger.com/mami-media/img/ks4v9vhwao.gif";
    public static String floatUrl_2 = "http://yun.tuitiger.com/mami-media/img/vgpvrxxgmz.gif";
    public static String floatUrl_3 = "http://yun.tuitiger.com/mami-media/img/t1dsdrfx5g.gif";

    public static void initFolatImageView(final Context context, ImageView imageView) {
        // The context is not read here. A null imageView throws NullPointerException.
        imageView.setVisibility(View.GONE);
    }

}
