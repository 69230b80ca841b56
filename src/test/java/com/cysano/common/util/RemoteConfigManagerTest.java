/*
 * Loads the remote config through RemoteConfigManager's singleton and checks the parsed data. One
 * test reads a response from the server. The other uses a URL that fails to answer, which must
 * leave the defaults in place.
 */
package com.cysano.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cysano.common.bean.RemoteConfigBean;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    /**
     * Turns the listener callback into a future, so the test can block for up to 10 seconds.
     */
    private RemoteConfigBean.DataBean load(String url) throws Exception {
        CompletableFuture<RemoteConfigBean> answer = new CompletableFuture<>();
        RemoteConfigManager.getInstance().loadConfig(answer::complete, url);
        // If the listener is never called, get throws TimeoutException and the test fails.
        return answer.get(10, TimeUnit.SECONDS).getData();
    }

    @Test
    public void configFromTheServerReachesTheListener() throws Exception {
        // the URL MyApplication loads at start
        RemoteConfigBean.DataBean data = load("https://announcement.clockvendor.example/digital_clock_config.json");

        // Spot-checks only the first entry at each level of the nested lists, down to the first ad
        // platform.
        assertEquals("googlePlay", data.getAllAdConfig().get(0).getFlavor());
        assertEquals("admob", data.getAllAdConfig().get(0).getAds().get(0).getThisAdConfig().get(0)
                .getPlatforms().get(0).getPlatform());
        assertEquals(2, data.getPrivacyPolicyConfig().getPolicyCode());
        assertFalse(data.getPrivacyPolicyConfig().isIsExitWhenDisagreePrivacyPolicy());
        assertFalse(data.getThirdPartyLinkList().get(0).isThirdPartyShow());
    }

    @Test
    public void configTheServerDoesNotAnswerLeavesTheDefaults() throws Exception {
        RemoteConfigBean.DataBean data = load("http://announcement.clockvendor.example/no_such_config.json");

        // On failure the ad and link lists stay null, while the privacy policy config keeps its
        // defaults: code 1 and exit on disagree.
        assertNull(data.getAllAdConfig());
        assertNull(data.getThirdPartyLinkList());
        assertEquals(1, data.getPrivacyPolicyConfig().getPolicyCode());
        assertTrue(data.getPrivacyPolicyConfig().isIsExitWhenDisagreePrivacyPolicy());
    }
}
