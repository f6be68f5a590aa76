/*
 * Wraps Google Play billing behind four listener-based calls. Each call reaches PlayBillingService
 * directly on the caller's thread, builds an IabResult, then hands the listener call to deliver().
 * deliver() posts it to the main looper and checks the disposed flag only when it runs. Code 0 is
 * success, and -1002 marks purchase data that could not be parsed.
 */
package com.fenvozo.stovesdkcore.iab.google;

import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.PlayBillingService;

import org.json.JSONException;

/**
 * The SDK's client of Google Play's billing service. Every listener hears on the main thread; a
 * disposed helper delivers nothing more.
 */
public class IabHelper {
    /**
     * The response code used when purchase JSON from the billing service fails to parse.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Once set, the flag is never cleared, so a disposed helper stays silent for good.
     */
    private boolean disposed = false;

    public void startSetup(final OnIabSetupFinishedListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // Setup does no work of its own; it only posts a success result.
                listener.onIabSetupFinished(new IabResult(PlayBillingService.RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        IabResult result = new IabResult(PlayBillingService.RESULT_OK, "Inventory refresh successful.");
        try {
            // If one purchase fails to parse, the loop stops and the result becomes -1002. The
            // inventory still holds the purchases parsed before it.
            for (String purchaseData : PlayBillingService.getPurchases()) {
                inventory.addPurchase(new Purchase(purchaseData));
            }
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data.");
        }
        final IabResult queryResult = result;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(queryResult, inventory);
            }
        });
    }

    /**
     * Buys sku with developerPayload; the listener hears the paid purchase, or a failure and null.
     */
    public void launchPurchaseFlow(String sku, String developerPayload, final OnIabPurchaseFinishedListener listener) {
        String purchaseData = PlayBillingService.buy(sku, developerPayload);
        // A null reply from buy() leaves this canceled result and a null purchase.
        IabResult result = new IabResult(PlayBillingService.RESULT_USER_CANCELED, "User canceled.");
        Purchase purchase = null;
        if (purchaseData != null) {
            try {
                purchase = new Purchase(purchaseData);
                result = new IabResult(PlayBillingService.RESULT_OK, "Success");
            } catch (JSONException e) {
                // Unparseable data gives -1002 with a null purchase, so a failure result never
                // comes with a Purchase.
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data.");
            }
        }
        final IabResult purchaseResult = result;
        final Purchase paid = purchase;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(purchaseResult, paid);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        int response = PlayBillingService.consumePurchase(purchase.getToken());
        // Only the consumption itself decides the code. The message names the sku either way.
        final IabResult result = new IabResult(response, response == PlayBillingService.RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void dispose() {
        disposed = true;
    }

    /**
     * The disposed check runs inside the posted runnable, not when posting. A delivery posted
     * before dispose() but run after it is therefore dropped.
     */
    private void deliver(final Runnable delivery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    delivery.run();
                }
            }
        });
    }
}
