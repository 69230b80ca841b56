/*
 * Wraps common Android resource lookups, formats temperature labels, reads a raw resource as text
 * and picks a battery drawable for a level. The methods that take no Context resolve through
 * MyApplication.getContext(), so they rely on that returning a usable context. Temperature
 * conversion is delegated to TemperatureUtil.F2C. getPowerIcon reuses getDrawable once it has
 * chosen a drawable id.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;

public class ResourceUtil {

    /**
     * Copies each entry of an array resource as a resource id, and entries that are not references
     * give 0. The TypedArray is recycled only after the copy loop, so it must not be touched
     * afterwards.
     */
    public static int[] getArrayId(Context context, int resoutceId) {
        TypedArray array = context.getResources().obtainTypedArray(resoutceId);
        int len = array.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = array.getResourceId(i, 0);
        }
        array.recycle(); //回收
        return resIds;
    }

    /**
     * Same steps as getArrayId, so a color array yields color resource ids, not resolved colors;
     * pass each id to getColor to resolve it.
     */
    public static int[] getColorArrayId(Context context, int resoutceId) {
        TypedArray array = context.getResources().obtainTypedArray(resoutceId);
        int len = array.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = array.getResourceId(i, 0);
        }
        array.recycle(); //回收
        return resIds;
    }

    public static float getDimension(int resource) {
        return MyApplication.getContext().getResources().getDimension(resource);
    }

    public static Drawable getDrawable(int resource) {

        return ContextCompat.getDrawable(MyApplication.getContext(), resource);
    }

    public static String getString(int resource) {
        return MyApplication.getContext().getResources().getString(resource);
    }

    public static String[] getStringArray(int resource) {
        return MyApplication.getContext().getResources().getStringArray(resource);
    }


    /**
     * tempF is parsed as a whole number of Fahrenheit degrees, and non-numeric text throws
     * NumberFormatException. With isF true, "77" gives "77°F". With isF false, the parsed value
     * goes through the int form of TemperatureUtil.F2C and "°C" is appended.
     */
    public static String getTemperatureString(String tempF, boolean isF) {
        if (TextUtils.isEmpty(tempF)) return "";
        int a = Integer.parseInt(tempF);
        String str = "";
        if (isF) {
            str = a + "°F";
        } else {
            str = TemperatureUtil.F2C(a) + "°C";
        }

        return str;
    }

    /**
     * Passes the string straight to the String form of F2C, with no empty check here, unlike
     * getTemperatureString.
     */
    public static String getCTempString(String a) {
        String str = "";
        str = TemperatureUtil.F2C(a) + "°C";

        return str;
    }

    public static String getFTempString(String a) {
        String str = "";
        str = a + "°F";

        return str;
    }


    /**
     * A null or empty encode falls back to utf-8. Lines are re-joined with "\n", so "\r\n" endings
     * become "\n" and non-empty output always ends in a newline. An unsupported encoding or a read
     * error gives "".
     */
    public static String readJSON(Context context, int raw, String encode) {//encode为文件编码参数，如utf-8
        InputStream inputStream = context.getResources().openRawResource(raw);
        if (TextUtils.isEmpty(encode)) encode = "utf-8";
        if (inputStream == null) return "";
        try {
            //比如：我要读一个GBK的文件，只需要把InputStreamReader的第二个参数设置为“GBK”即可。
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encode));
            StringBuilder builder = new StringBuilder();
            String buffer = "";
            while ((buffer = reader.readLine()) != null) {
                builder.append(buffer + "\n");
            }
            inputStream.close();
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Buckets the level into eleven icons by tens. 99 and above gets 10, 90 to 98 gets 9, and so
     * on down to 0 to 9, which gets 0; negative values also get 0. For example, 57 fails every
     * test above 50 and then passes power >= 50, so it gets icon 5.
     */
    public static Drawable getPowerIcon(int power) {
        int id = 0;
        if (power >= 99) {
            id = R.drawable.ic_dianchi_10;
        } else if (power >= 90) {
            id = R.drawable.ic_dianchi_9;
        } else if (power >= 80) {
            id = R.drawable.ic_dianchi_8;
        } else if (power >= 70) {
            id = R.drawable.ic_dianchi_7;
        } else if (power >= 60) {
            id = R.drawable.ic_dianchi_6;
        } else if (power >= 50) {
            id = R.drawable.ic_dianchi_5;
        } else if (power >= 40) {
            id = R.drawable.ic_dianchi_4;
        } else if (power >= 30) {
            id = R.drawable.ic_dianchi_3;
        } else if (power >= 20) {
            id = R.drawable.ic_dianchi_2;
        } else if (power >= 10) {
            id = R.drawable.ic_dianchi_1;
        } else if (power >= 0) {
            id = R.drawable.ic_dianchi_0;
        } else id = R.drawable.ic_dianchi_0;
        return getDrawable(id);
    }

    /**
     * Returns the resolved ARGB color int for a color resource id, not the id itself.
     */
    public static int getColor(int color) {

        return ContextCompat.getColor(MyApplication.getContext(), color);

    }
}
