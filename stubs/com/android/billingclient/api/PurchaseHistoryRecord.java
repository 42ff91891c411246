// Stand-in for the Play Billing client library: a past purchase, read from the JSON fields
// "productId" and "purchaseTime". The stand-in store has no history, so it never makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseHistoryRecord {
    private final String sku;
    private final long purchaseTime;

    public PurchaseHistoryRecord(String originalJson) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.sku = json.optString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
