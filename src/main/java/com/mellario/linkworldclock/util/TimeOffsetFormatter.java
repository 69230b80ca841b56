/*
 * Turns an hour offset into display text, using the later_hour format for negatives, earlier_hour
 * for positives and a fixed string for zero.
 */
package com.mellario.linkworldclock.util;

import com.mellario.LCDWatch.R;

import java.util.Locale;

/**
 * 时差文本格式化类
 */
public class TimeOffsetFormatter {

    /**时差取整数小时（向零截断）*/
    public static int truncateToTenth(double number) {
        // Multiplying by 10 and then dividing by 10 cancels out, so this truncates toward zero to
        // whole hours: 5.5 gives 5 and -3.7 gives -3.
        if (number < 0) {
            return -(int) (((-number) * 10.0) / 10.0);
        } else if (number > 0) {
            return (int) ((number * 10.0) / 10.0);
        } else {
            return 0;
        }
    }

    public static String formatTimeOffset(double number) {
        int integerPart;
        int decimalPart;
        if (number < 0) {
            // Only the first decimal digit is kept, truncated: -5.75 gives 57.5, integer part 5
            // and decimal (int)(7.5) = 7, so "5.7"; -8.0 gives "8".
            double num = -number * 10.0;
            integerPart = (int) (num / 10.0);
            decimalPart = (int) (num % 10.0);
            String value;
            if (decimalPart == 0) {
                value = integerPart + "";
            } else {
                value = integerPart + "." + decimalPart;
            }
            return String.format(Locale.getDefault(), CityInfo.getString(R.string.later_hour), value);
        } else if (number > 0) {
            double num = number * 10.0;
            integerPart = (int) (num / 10.0);
            decimalPart = (int) (num % 10.0);
            String value;
            if (decimalPart == 0) {
                value = integerPart + "";
            } else {
                value = integerPart + "." + decimalPart;
            }
            return String.format(Locale.getDefault(), CityInfo.getString(R.string.earlier_hour), value);
        } else {
            return CityInfo.getString(R.string.equal_to_current_time);
        }
    }

}
