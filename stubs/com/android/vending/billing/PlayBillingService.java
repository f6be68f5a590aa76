// Stands in for Google Play's billing service (the Play Store app's remote service behind the AIDL
// interface com.android.vending.billing.IInAppBillingService), which no registry serves. It owns no
// item and every purchase ends unpaid, unless a test's own call registers an owned purchase or lets
// the next purchase be paid. Purchase data is JSON with the service's field names.
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
    private static boolean payNext;
    private static int orders;

    /** Test call: the user owns sku, bought under this order id and token with this payload. */
    public static synchronized void addOwnedPurchase(String sku, String orderId, String token, String developerPayload) {
        try {
            owned.put(sku, new JSONObject().put("productId", sku).put("orderId", orderId)
                    .put("purchaseToken", token).put("developerPayload", developerPayload));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test call: the next purchase is paid. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** Test call: back to owning nothing, unpaid. */
    public static synchronized void reset() {
        owned.clear();
        payNext = false;
    }

    /** The purchase data of every owned item. */
    public static synchronized List<String> getPurchases() {
        List<String> purchases = new ArrayList<String>();
        for (JSONObject purchase : owned.values()) {
            purchases.add(purchase.toString());
        }
        return purchases;
    }

    /** Buys sku: its purchase data once paid, or null when the purchase ends unpaid. */
    public static synchronized String buy(String sku, String developerPayload) {
        if (!payNext) {
            return null;
        }
        payNext = false;
        orders++;
        addOwnedPurchase(sku, "GPA.0000-" + orders, "token-" + orders, developerPayload);
        return owned.get(sku).toString();
    }

    public static synchronized int consumePurchase(String token) {
        for (Map.Entry<String, JSONObject> e : owned.entrySet()) {
            if (e.getValue().optString("purchaseToken").equals(token)) {
                owned.remove(e.getKey());
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
