/*
 * Puts the key with value1 into a new local container, a JSONObject in the first method and an
 * Android Bundle in the second; a JSONException is printed, not thrown.
 */
package mellario.com.digitalclockdomo.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BuriedPoint {


    public static void  decodeBitmap(String value,String key,String value1){
        JSONObject properties = new JSONObject();
            try {
                properties.put(key,value1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }

    public static void decodeBitmapHuaWei(String value, String key, String value1) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value1);
    }
}
