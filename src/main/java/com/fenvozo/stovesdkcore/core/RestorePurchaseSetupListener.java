/*
 * Reconciles purchase records saved for restore against the Google Play inventory once billing
 * setup ends. On successful setup the inventory is queried, and each saved OrderRestoreInfoEntity
 * is matched by market item id to an owned purchase, whose developer payload must equal the saved
 * order id. Records with no purchase or no payload are deleted from StoveShare, and records whose
 * payload differs are deleted and reported. Matched records are confirmed with the server through
 * RestoreConfirmOrderLoader and then consumed. Results reach the game only through
 * StoveNotifier.notifyPurchase.
 */
package com.fenvozo.stovesdkcore.core;

import android.content.Context;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Inventory;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RestoreConfirmOrderLoader;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.ArrayList;

class RestorePurchaseSetupListener implements IabHelper.OnIabSetupFinishedListener {
    private static final String TAG = "StoveCore";

    private final IabHelper mHelper;
    /**
     * Pending restore records; the loop casts this to ArrayList<OrderRestoreInfoEntity>, so every
     * element must be that type or iteration throws ClassCastException.
     */
    private final ArrayList restoreInfoEntities;
    private final Context context;

    RestorePurchaseSetupListener(IabHelper iabHelper, ArrayList restoreInfoEntities, Context context) {
        this.mHelper = iabHelper;
        this.restoreInfoEntities = restoreInfoEntities;
        this.context = context;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        StoveLogger.d(TAG, "IabHelper Setup finished.");

        // On setup failure the helper is disposed and the method returns before any query, so
        // every stored record is left as it was.
        if (result.isFailure()) {
            mHelper.dispose();
            return;
        }

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        StoveLogger.d(TAG, "IabHelper Setup successful");
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                StoveLogger.d(TAG, "Query inventory finished.");

                // Is it a failure?
                if (result.isFailure())
                    return;

                // With a member number of zero or less the loop is skipped entirely, and no stored
                // record is removed or reported.
                if (Stove.getMemberNo() <= 0) return;
                for (OrderRestoreInfoEntity orderRestoreInfoEntity : (ArrayList<OrderRestoreInfoEntity>) restoreInfoEntities) {
                    // If there is no owned purchase for the item, or the purchase has no developer
                    // payload, there is nothing to confirm, so the saved record is removed without
                    // notifying the game.
                    if (inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()) == null || inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getDeveloperPayload() == null) {
                        StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                        continue;
                    }
                    // The payload must equal the saved order id. For example, saved order "A1"
                    // with payload "A1" passes, while any other payload removes the record and
                    // reports code 31113 to the game.
                    if (!inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getDeveloperPayload().equals(orderRestoreInfoEntity.getOrderId())) {
                        StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                        StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), 31113, "Payload verification fail. check hack.", orderRestoreInfoEntity.getOrderId(), orderRestoreInfoEntity.getPayload()));
                        continue;
                    }
                    // Confirms with the server using the saved order id plus the store's own order
                    // id and purchase token; the remaining arguments are copied from the saved
                    // record.
                    new RestoreConfirmOrderLoader(
                            context,
                            orderRestoreInfoEntity.getOrderId(),
                            inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getOrderId(),
                            inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getToken(),
                            orderRestoreInfoEntity.getNickNameNo(),
                            orderRestoreInfoEntity.getReceiverMemberNo(),
                            orderRestoreInfoEntity.getSenderNickNameNo(),
                            orderRestoreInfoEntity.getReceiverNickNameNo(),
                            orderRestoreInfoEntity.getPayload(),
                            new LoadTask.OnLoadListener<ConfirmOrderResult>() {
                                @Override
                                public void onLoadSuccess(ConfirmOrderResult confirmOrderResult) {
                                    if (confirmOrderResult != null) {
                                        int returnCode = confirmOrderResult.getReturn_code();
                                        String returnMessage = confirmOrderResult.getReturn_message();
                                        // Return code 0 removes the record keyed by the order id
                                        // echoed in the result context and reports success. A
                                        // non-zero code removes the record only when the result
                                        // has no context; otherwise the record stays stored and
                                        // nothing is reported.
                                        if (returnCode == 0) {
                                            StoveShare.removePurchaseRestoreInfo(context, confirmOrderResult.getContext().getOrderID());
                                            StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), returnCode, returnMessage, confirmOrderResult.getContext().getOrderID(), confirmOrderResult.getContext().getPayload()));
                                        } else {
                                            if (confirmOrderResult.getContext() == null) {
                                                StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                                            }
                                        }
                                    }

                                }

                                // A failed load leaves the record stored and reports nothing to
                                // the game.
                                @Override
                                public void onLoadFail(int errorCode, String errorMessage) {

                                }
                            }).execute();


                    // Consumption starts right after execute() without waiting for the confirm
                    // result. Any exception is logged and the loop moves on to the next record.
                    try {
                        if (inventory.hasPurchase(orderRestoreInfoEntity.getMarketItemId())) {
                            StoveLogger.d(TAG, "We have Item. Consuming it.");
                            // consumeAsync reports through this listener, which only logs the
                            // outcome; success and failure are treated alike apart from the log
                            // line.
                            mHelper.consumeAsync(inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()), new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    StoveLogger.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                                    if (result.isSuccess()) {
                                        StoveLogger.d(TAG, "Consumption successful. Provisioning.");
                                    }
                                    StoveLogger.d(TAG, "End consumption flow.");
                                }
                            });
                        }
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "", e);
                    }

                }
            }
        });
    }
}
