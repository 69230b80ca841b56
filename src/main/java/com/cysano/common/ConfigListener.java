package com.cysano.common;

import com.cysano.common.bean.RemoteConfigBean;

/**
 * 远程配置回调: RemoteConfigManager hands it the configuration the server answered, or the
 * defaults it holds when the server does not answer.
 */
public interface ConfigListener {
    void onConfigLoaded(RemoteConfigBean config);
}
