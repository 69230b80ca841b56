/*
 * Public static fields that one screen fills in before opening a dialog and the dialog then reads
 * back: the selected position, the kind of dialog, and the text gradient settings. Values stay set
 * across dialogs until they are overwritten.
 */
package mellario.com.digitalclockdomo.utils;

import android.graphics.LinearGradient;

import app.gradient.impl.Gradient;

//用于传递数据给dialog
public class DialogDataUtil {

    public static int position;  //传递选中的坐标别给弹窗
    /**
     * Starts as COLOR_FONT until a caller sets another type.
     */
    public static DIALOG_TYPE dialogType = DIALOG_TYPE.COLOR_FONT; //弹窗类型
    public static Gradient.Mode gradientMode; //渐变颜色的模式
    public static int[] textColors;  //临时公用的颜色
    public static int textAngle;
    public static int textSpeed;
    public static boolean textAnimation;
    public static LinearGradient textDialogLinearGradient; //自定义渐变颜色
    public static LinearGradient textVIPExplainrGradient; //自定义渐变颜色
    public static LinearGradient textVIPTryUseLinearGradient; //自定义渐变颜色
    public static boolean isShow = false; //判断是否是新增页面的 dialog
    public DialogDataUtil() {

    }

    public enum DIALOG_TYPE {
        COLOR_FONT,      //文字颜色
        ADD_BACKGROUND,  //新增背景
        CUSTOM_COLOR
    }
}
