/*
 * Public static but non-final ints, so any caller can change these shared drawing sizes at
 * runtime.
 */
package mellario.com.digitalclockdomo.appWidget.utils;

public class ProviderUtil {
    // 图片的宽与高
    public static int height = 220*1;
    public static int width = 1000*1;
    // 时钟与分钟的字体大小
    public static int textSize = 320;
    // 秒的字体大小
    public static int secondTextSize = 160;
}
