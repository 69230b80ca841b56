// Stand-in for Google Mobile Ads' AdSize (see AdView).
package com.google.android.gms.ads;

public final class AdSize {
    /** Screen-wide banner whose height follows the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
