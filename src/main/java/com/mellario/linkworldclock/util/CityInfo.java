/*
 * Gives access to the city and country name arrays held in app resources, plus static helpers that
 * format temperature text, pick a clock-face numeral drawable for an hour, and read strings,
 * arrays, colors and drawables through the application context. The shared instance loads
 * cities_names and cities_country once. Index lookups, both on that instance and through the
 * static getCity and getCountry, return an empty string for any out-of-range index instead of
 * throwing.
 */
package com.mellario.linkworldclock.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.ClockApplication;

public class CityInfo {

    public String[] cityNames;
    public String[] countryNames;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile CityInfo instance;

    /**
     * Being public, this can also be called directly; each call reads both arrays from resources
     * again.
     */
    public CityInfo(){
        cityNames = getStringArray(R.array.cities_names);
        countryNames = getStringArray(R.array.cities_country);
    }

    public static CityInfo getInstance() {
        if (instance == null) {
            synchronized (CityInfo.class) {
                // This second null check, made inside the lock, stops two threads that both saw
                // null from each building an instance.
                if (instance == null) {
                    instance = new CityInfo();
                }
            }
        }
        return instance;
    }

    public String cityNameAt(int index) {
        if (index < 0 || index >= cityNames.length) return "";
        return cityNames[index];
    }

    public String countryNameAt(int index) {
        if (index < 0 || index >= countryNames.length) return "";
        return countryNames[index];
    }

    public static String withCelsius(String temperature) {
        return temperature + "°C";
    }


    /**摄氏温度格式化，可选转换成华氏度*/
    public static String formatTemperature(String tempCelsius, boolean isFahrenheit) {
        // Null or empty input gives an empty string, while other non-integer text makes parseInt
        // throw NumberFormatException; for Fahrenheit, "25" becomes 25*1.8+32 = 77, giving "77°F".
        if (TextUtils.isEmpty(tempCelsius)) return "";
        int temperatre = Integer.parseInt(tempCelsius);
        if (isFahrenheit) {
            temperatre = (int) TemperatureConverter.celsiusToFahrenheit(temperatre);
            return temperatre + "°F";
        } else {
            return temperatre + "°C";
        }
    }

    public static String withFahrenheit(String celsius) {
        // Empty input comes back as 0 from celsiusStringToFahrenheit without conversion, so ""
        // yields "0°F".
        int fahren = TemperatureConverter.celsiusStringToFahrenheit(celsius);
        return fahren + "°F";
    }

    /**
     * Hours 0 to 24 map onto a 12-hour dial numeral, with h and h+12 sharing a drawable and 0, 12
     * and 24 all giving twelve, so 15 gives three; any other value returns null without touching
     * resources.
     */
    public static Drawable getClockDrawable(int hour) {
        int resId = 0;
        switch (hour) {
            case 0:
            case 12:
            case 24:
                resId = R.drawable.ic_clock_simulation_number_twelve;
                break;
            case 1:
            case 13:
                resId = R.drawable.ic_clock_simulation_number_one;
                break;
            case 2:
            case 14:
                resId = R.drawable.ic_clock_simulation_number_two;
                break;
            case 3:
            case 15:
                resId = R.drawable.ic_clock_simulation_number_three;
                break;
            case 4:
            case 16:
                resId = R.drawable.ic_clock_simulation_number_four;
                break;
            case 5:
            case 17:
                resId = R.drawable.ic_clock_simulation_number_five;
                break;
            case 6:
            case 18:
                resId = R.drawable.ic_clock_simulation_number_six;
                break;
            case 7:
            case 19:
                resId = R.drawable.ic_clock_simulation_number_seven;
                break;
            case 8:
            case 20:
                resId = R.drawable.ic_clock_simulation_number_eight;
                break;
            case 9:
            case 21:
                resId = R.drawable.ic_clock_simulation_number_nine;
                break;
            case 10:
            case 22:
                resId = R.drawable.ic_clock_simulation_number_ten;
                break;
            case 11:
            case 23:
                resId = R.drawable.ic_clock_simulation_number_eleven;
                break;
            default:
                return null;
        }
        return getDrawable(resId);
    }

    public static int getColor(int resId) {
        // Uses the application context from ClockApplication, so static callers need no context of
        // their own.
        return ContextCompat.getColor(ClockApplication.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ClockApplication.getContext(), resId);
    }

    public static String getCity(int index) {
        // Reads the cities array from resources on every call, unlike the instance fields, which
        // are loaded once.
        String[] cities = getStringArray(R.array.cities);
        if (index < 0 || index >= cities.length) {
            return "";
        }
        return cities[index];
    }

    public static String getCountry(int index) {
        String[] countries = getStringArray(R.array.countries);
        if (index < 0 || index >= countries.length) {
            return "";
        }
        return countries[index];
    }

    public static String getString(int resId) {
        return ClockApplication.getContext().getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return ClockApplication.getContext().getResources().getStringArray(resId);
    }

}
