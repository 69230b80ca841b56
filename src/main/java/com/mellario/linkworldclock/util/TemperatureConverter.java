/*
 * Converts Celsius to whole-number Fahrenheit, from an int or from numeric text.
 */
package com.mellario.linkworldclock.util;

import android.text.TextUtils;

/**
 * 温度转换类
 */
public class TemperatureConverter {

    public static int celsiusToFahrenheit(int temperature) {
        // The cast truncates toward zero: -12 gives 10.4, so 10.
        return (int) (temperature * 1.8 + 32);
    }

    public static int celsiusStringToFahrenheit(String temperatureString) {
        if (TextUtils.isEmpty(temperatureString)) return 0;
        int temperatre = Integer.parseInt(temperatureString);
        return celsiusToFahrenheit(temperatre);
    }
}
