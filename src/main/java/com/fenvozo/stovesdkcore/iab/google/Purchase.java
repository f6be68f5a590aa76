package com.fenvozo.stovesdkcore.iab.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item purchase, read from the billing service's purchase data (JSON).
 */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final String token;
    private final String developerPayload;

    public Purchase(String purchaseData) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        sku = o.optString("productId");
        orderId = o.optString("orderId");
        token = o.optString("purchaseToken");
        developerPayload = o.optString("developerPayload", null);
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null when the purchase was made without one.
     */
    public String getDeveloperPayload() {
        return developerPayload;
    }
}
