/*
 * Stateless singleton. Each loadConfig call builds a fresh OkHttpClient and GET request and
 * enqueues it, so the result arrives asynchronously. The listener is invoked once per call, from
 * either onFailure or onResponse.
 */
package com.cysano.common.util;

import com.cysano.common.ConfigListener;
import com.cysano.common.bean.RemoteConfigBean;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 远程配置: fetches the JSON that RemoteConfigBean describes and hands it to the listener. When
 * the server does not answer with a configuration, the listener gets the bean's defaults. The
 * listener is called on an OkHttp worker thread.
 */
public final class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadConfig(final ConfigListener listener, String url) {
        // The url goes straight to the builder. A malformed url makes OkHttp throw
        // IllegalArgumentException here, on the caller's thread, and no callback runs.
        Request request = new Request.Builder().get().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                listener.onConfigLoaded(defaultConfig());
            }

            @Override
            public void onResponse(Call call, Response response) {
                RemoteConfigBean config = null;
                try {
                    if (response.isSuccessful()) {
                        // A non-2xx reply leaves config null. A body that is not valid JSON for
                        // the bean throws, the catch below swallows it, and config stays null.
                        config = new Gson().fromJson(response.body().string(), RemoteConfigBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or
                    // threw.
                    response.close();
                }
                // A parsed bean without a data section is treated like a failure, so listeners can
                // rely on getData() being non-null. For example, a 200 reply of {} parses to a
                // bean with null data, and the listener receives defaultConfig() instead.
                listener.onConfigLoaded(config != null && config.getData() != null ? config : defaultConfig());
            }
        });
    }

    /**
     * Builds a new bean each time, whose data section holds DataBean's own field defaults, so no
     * two listeners share one instance.
     */
    private static RemoteConfigBean defaultConfig() {
        RemoteConfigBean config = new RemoteConfigBean();
        config.setData(new RemoteConfigBean.DataBean());
        return config;
    }
}
