/*
 * Two fixed six-element lookup arrays: one lists every SoundIds constant in declaration order, the
 * other lists six StringResources values.
 */
package com.cyvirel;

public class WeatherIds {
    public final static int[] chongmingWeatherIds = new int[] {
            SoundIds.chongming, SoundIds.dayu, SoundIds.haiyang, SoundIds.luhuo, SoundIds.senlin, SoundIds.weifeng
    };

    public final static int[] zhuanIds = new int[] {
            StringResources.zhuan_g, StringResources.zhuan_h, StringResources.zhuan_i,
            StringResources.zhuan_j, StringResources.zhuan_k, StringResources.zhuan_l
    };
}
