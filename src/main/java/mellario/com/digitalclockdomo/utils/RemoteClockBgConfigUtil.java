/*
 * Fetches a remote JSON config over HTTP, checks that it parses, strips its whitespace, logs it
 * and saves it in SharedPreferences under the clockConfig key. One instance is created lazily
 * through a holder class and returned by getInstance. getRemoteCommonConfig enqueues the request
 * and returns at once. Its response callback then runs the two private helpers in order,
 * validating first and compacting second. Network and parsing failures are only printed.
 */
package mellario.com.digitalclockdomo.utils;

import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.cysano.common.ConfigListener;

import java.io.IOException;

import mellario.com.digitalclockdomo.utils.bean.RemoteClockBgBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RemoteClockBgConfigUtil {
    public static final String REMOTE_CLOCK_URL = "clockUrl";
    public static final String REMOTE_CLOCK_CONFIG = "clockConfig";
    public static final String REMOTE_CLOCK_LENGTH = "clockLength";

    private RemoteClockBgConfigUtil() {
    }

    /**
     * The holder class loads only when getInstance first runs, so the JVM's class initialisation
     * creates INSTANCE once without explicit locking.
     */
    private static class RemoteCommonConfigHolder {
        private static RemoteClockBgConfigUtil INSTANCE = new RemoteClockBgConfigUtil();
    }

    public static RemoteClockBgConfigUtil getInstance() {
        return RemoteCommonConfigHolder.INSTANCE;
    }

    /**
     * A new client is built on every call and the request runs on an OkHttp background thread, so
     * callers cannot assume the stored config exists when this method returns.
     */
    public void getRemoteCommonConfig(final ConfigListener adConfigListener, String url) {
        OkHttpClient okhttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url).build();
        Call call = okhttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    // Empty or unparsable bodies return early, leaving any config saved by an
                    // earlier call untouched.
                    if (!isGoodJson(result)) return;
                    result = formatJson(result);
                    Log.e("bgConfig", result);
                    // Saving happens before the bean parse below, so a body that is valid JSON but
                    // does not map onto the bean is still stored.
                    SPStaticUtils.put(REMOTE_CLOCK_CONFIG, result);
                    RemoteClockBgBean remoteClockBgBean = new Gson().fromJson(result, RemoteClockBgBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes every newline, tab and space, including those inside JSON string values, so "a b"
     * becomes "ab"; empty or null input comes back unchanged.
     */
    private String formatJson(String value) {
        if (!StringUtils.isEmpty(value)) {
            value = value.replace("\n", "");
            value = value.replace("\t", "");
            value = value.replace(" ", "");
        }
        return value;
    }

    /**
     * Null or empty text and anything Gson's parser rejects give false; true means only that the
     * text parses, not that it fits the bean.
     */
    private boolean isGoodJson(String Json) {
        if (StringUtils.isEmpty(Json)) return false;
        try {
            JsonParser parser = new JsonParser();
            parser.parse(Json);
            return true;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return false;
        }
    }


}
