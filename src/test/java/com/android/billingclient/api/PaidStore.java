package com.android.billingclient.api;

import java.util.Collections;
import java.util.UUID;

/** Tests only: the store reports a purchase as paid (the billing stand-in itself answers unpaid). */
public final class PaidStore {

    public static void pay(BillingClient client, String sku, String type) {
        Purchase purchase = new Purchase(sku, type, UUID.randomUUID().toString());
        client.owned.add(purchase);
        client.listener.onPurchasesUpdated(0, Collections.singletonList(purchase));
    }
}
