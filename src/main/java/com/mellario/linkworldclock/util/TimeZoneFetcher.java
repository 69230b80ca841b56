/*
 * Requests time-zone data for a latitude and longitude from the GeoNames timezone web service,
 * inside a Runnable given to a shared pool, and passes the raw response body text to the callback.
 * Any exception during the request lands in onFailure. Otherwise onSuccess gets the body, and an
 * OkHttp reply with a non-2xx status goes there as well.
 */
package com.mellario.linkworldclock.util;

import mellario.com.digitalclockdomo.GlobalConfigure;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 时区获取类
 */
public class TimeZoneFetcher {

    public static void fetchTimeZone(final String latitude, final String longitude, final FetchCallback callback) {
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String baseUrl = "http://api.geonames.org/timezone?lat=";
                // The coordinates are appended exactly as given, with no URL encoding, so they
                // must already be plain numeric text such as "48.85".
                String requestUrl = baseUrl + latitude + "&lng=" + longitude + "&username=YOUR_GEONAMES_USERNAME";
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(requestUrl)
                            .build();
                    // execute() blocks the pool thread until the body is read; network errors and
                    // a null body both end in the catch below.
                    String jsonResponse = client.newCall(request).execute().body().string();
                    if (callback != null) {
                        callback.onSuccess(jsonResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    public interface FetchCallback {
        void onFailure();
        void onSuccess(String response);
    }
}
