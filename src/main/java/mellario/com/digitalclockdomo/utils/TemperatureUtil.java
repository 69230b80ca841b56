/*
 * Converts whole-degree temperatures between Celsius and Fahrenheit; the String overloads parse
 * the text and delegate to the int versions.
 */
package mellario.com.digitalclockdomo.utils;

import android.text.TextUtils;

/**
 * 说明：摄氏度，华氏度换算
 */

public class TemperatureUtil {

    /**
     * 摄氏度转华氏度
     *
     * @param temperatureC
     * @return
     */
    public static int C2f(String temperatureC) {
        // Null or empty text gives 0, while non-integer text such as "25.5" makes parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(temperatureC)) {
            return 0;
        }
        return C2f(Integer.parseInt(temperatureC));
    }

    /**
     * 摄氏度转华氏度
     *
     * @param temperatureC
     * @return
     */
    public static int C2f(int temperatureC) {
        // The cast truncates toward zero: 25 gives 77.0, which becomes 77, and 37 gives 98.6,
        // which becomes 98.
        return (int) (temperatureC * 1.8 + 32);

    }

    /**
     * 华氏度转摄氏度
     *
     * @param temperatureF
     * @return
     */
    public static int F2C(String temperatureF) {

        if (TextUtils.isEmpty(temperatureF)) {
            return 0;
        }
        return F2C(Integer.parseInt(temperatureF));
    }

    /**
     * 华氏度转摄氏度
     *
     * @param temperatureF
     * @return
     */
    public static int F2C(int temperatureF) {

        // Truncates toward zero: 100 gives 37.77…, which becomes 37, and 0 gives -17.77…, which
        // becomes -17.
        return (int) ((temperatureF - 32) / 1.8);
    }


}
