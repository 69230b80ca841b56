/*
 * Makes weather queries asynchronously through one shared OkHttp client and parses a cached remote
 * background-template list. Both weather overloads build a query URL and hand it to
 * requestWeather. requestWeather parses the JSON body and calls back on the OkHttp worker thread,
 * only on success. The template path reads the stored config and writes it to themelist.json.
 * parse then turns it into models and sets a preference flag when templates remain undownloaded.
 */
package mellario.com.digitalclockdomo.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.mellario.linkworldclock.bean.ClockItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.bean.DigitalThemeModel;
import mellario.com.digitalclockdomo.theme.notworkthemeutils.DownLoaderTask;
import mellario.com.digitalclockdomo.utils.bean.RemoteClockBgBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求：当地天气、网络背景模板列表
 */
public class OKHttpHelper {
    private static final String TAG = "OKHttpHelper";
    // 天气接口：按城市名（和经纬度）查询当天天气
    private static final String WEATHER_URL = "http://weather.appvendor.example/v1/now";
    /**
     * One client is shared by all requests, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 天气结果，在网络线程回调
     */
    public interface WeatherResult {
        void onWeatherResult(String weather, String sunrise, String sunset, String createTime, String temp, String humidity);
    }

    /**
     * 网络背景模板列表
     */
    public interface ThemeDownloadUrls {
        void downloadUrls(List<DigitalThemeModel> entities);
    }

    /**
     * 查询时钟所在城市的天气，有坐标时一并带上
     */
    public static void getWeatherInformation(ClockItem clockItem, WeatherResult weatherResult) {
        // appendQueryParameter percent-encodes each value, so city names with spaces or non-ASCII
        // characters are sent encoded.
        Uri.Builder builder = Uri.parse(WEATHER_URL).buildUpon()
                .appendQueryParameter("city", clockItem.getCityName())
                .appendQueryParameter("country", clockItem.getCountryName());
        // Latitude and longitude are sent only when the clock item has a non-empty coordinate
        // string.
        if (!TextUtils.isEmpty(clockItem.getCoordinate())) {
            builder.appendQueryParameter("lat", clockItem.getLatitude())
                    .appendQueryParameter("lng", clockItem.getLongitude());
        }
        requestWeather(builder.build().toString(), weatherResult);
    }

    public static void getWeatherInformation(String city, String country, WeatherResult weatherResult) {
        requestWeather(Uri.parse(WEATHER_URL).buildUpon()
                .appendQueryParameter("city", city)
                .appendQueryParameter("country", country)
                .build().toString(), weatherResult);
    }

    /**
     * 回答格式：{"weather":"多云","temp":"21","humidity":"相对湿度65%","sunrise":"6:05 am","sunset":"6:40 pm","date":"20240512"}，
     * 请求失败或城市未知时不回调
     */
    private static void requestWeather(String url, final WeatherResult weatherResult) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "getWeatherInformation: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, which also closes it for failed
                // responses.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // createTime receives the JSON date field; a missing key or a malformed body
                    // throws, is caught, and no callback happens.
                    weatherResult.onWeatherResult(json.getString("weather"), json.getString("sunrise"),
                            json.getString("sunset"), json.getString("date"),
                            json.getString("temp"), json.getString("humidity"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 网络背景列表来自远程配置（RemoteClockBgConfigUtil 存在 "clockConfig" 下），
     * 先缓存成 themelist.json，再解析
     */
    public static void getNetworkDigitalThemeList(ThemeDownloadUrls themeDownloadUrls) {
        String config = SPStaticUtils.getString(RemoteClockBgConfigUtil.REMOTE_CLOCK_CONFIG);
        if (TextUtils.isEmpty(config)) {
            // Without a stored config nothing is written, the more-flag keeps its old value, and
            // no callback is made.
            return;
        }
        FileUtil.writeToFile(config, "themelist.json");
        parse(config, themeDownloadUrls);
    }

    /**
     * 解析背景列表：还有没下载的模板时 BRACKGROUND_NETWORK_HAVEMORE 为 true；列表不空且有回调时交给回调
     */
    public static void parse(String json, ThemeDownloadUrls themeDownloadUrls) {
        List<DigitalThemeModel> list = new ArrayList<>();
        RemoteClockBgBean bean = new Gson().fromJson(json, RemoteClockBgBean.class);
        if (bean != null && bean.getBackground_img_list() != null) {
            for (RemoteClockBgBean.BackgroundImgListBean img : bean.getBackground_img_list()) {
                String url = img.getImgUrl();
                // The name is the text after the last slash, so a URL ending in /bg/sky.jpg gives
                // sky.jpg; with no slash, index -1+1 keeps the whole URL.
                list.add(new DigitalThemeModel(url.substring(url.lastIndexOf('/') + 1), url, "", ""));
            }
        }
        String path = GlobalConfigure.getInstance().getNotworkThemeFilePathIn().getPath();
        boolean haveMore = false;
        // Stops at the first model not found under the download path; an empty list leaves
        // haveMore false.
        for (DigitalThemeModel model : list) {
            if (!DownLoaderTask.alreadyExits(model.getData(), path)) {
                haveMore = true;
                break;
            }
        }
        SharePreferenceUtil.putBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE, haveMore);
        // The flag is stored even when there is no callback or the list is empty.
        if (themeDownloadUrls != null && list.size() > 0) {
            themeDownloadUrls.downloadUrls(list);
        }
    }
}
