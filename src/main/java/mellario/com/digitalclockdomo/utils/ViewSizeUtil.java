/*
 * Screen size in pixels, content-based measuring of views, and dp and sp unit conversion, each
 * read from the context's current display metrics.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * 屏幕、控件尺寸与单位换算
 */
public class ViewSizeUtil {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 按内容测量控件宽度（未布局时也能取到） */
    public static int getViewWidth(View view) {
        // UNSPECIFIED lets the view report its natural content size, so this works before layout;
        // it replaces whatever measured size the view already had.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /** 按内容测量控件高度（未布局时也能取到） */
    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    public static int dp2px(Context context, float dpValue) {
        // The cast truncates toward zero: for example, 1.5 dp at density 3.0 gives 4.5, which
        // becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static float px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so the result depends on the font size
        // setting.
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
