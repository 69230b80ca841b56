package com.cysano.common;

import com.cysano.common.bean.RemoteConfigBean;

/**
 * 广告SDK初始化: the application starts the ad SDK once the remote configuration (which holds
 * the ad configuration) is in hand.
 */
public interface AdSdkInitializer extends ConfigListener {
    void initAdSdk();

    @Override
    default void onConfigLoaded(RemoteConfigBean config) {
        initAdSdk();
    }
}
