// Stand-in for Play Billing 1.x's SkuDetails (see BillingClient). The stand-in store has none to
// give, so no instance is ever made; the getters are the ones GooglePayManager reads.
package com.android.billingclient.api;

public class SkuDetails {
    private String sku;
    private String price;
    private String freeTrialPeriod;
    private String priceCurrencyCode;
    private long priceAmountMicros;

    private SkuDetails() {
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
