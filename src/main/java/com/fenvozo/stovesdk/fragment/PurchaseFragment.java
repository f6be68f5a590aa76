/*
 * Runs one in-app purchase as a chain of callbacks, where each step starts only when the previous
 * one succeeds. onCreate reads the extras and nests the item-info and order requests. The order's
 * success saves restore info, then buy() sets up a new IabHelper and launches the market flow.
 * After a paid purchase, confirm() reports it to the server, drops the restore entry, consumes the
 * item and notifies the caller with code 0. Server steps report failures through Step, and
 * onDestroy disposes the helper so that queued billing callbacks are dropped instead of reaching a
 * destroyed screen.
 */
package com.fenvozo.stovesdk.fragment;

import android.os.Bundle;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.StoveCoreIabFragment;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

/**
 * A Google Play purchase, shown by StoveActivity for PalmpleUI_Number 400 with the request id
 * ("palmple_requestid") and the purchase JSON ("purchase") in its extras. Item info, order, the
 * restore entry, the market's purchase and the confirmation follow one another; any failure ends
 * the screen with a notification.
 */
public class PurchaseFragment extends StoveCoreIabFragment {

    private final String TAG = "PurchaseFragment";

    private IabHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
        initPurchase(getActivity().getIntent().getStringExtra("purchase"));
        // initPurchase finishes the activity when it refuses the purchase.
        if (getActivity().isFinishing()) {
            return;
        }

        // The order request runs only inside the item-info success, so the market item id and
        // price are already stored when the order id arrives.
        getItemInfo(new Step<ItemInfoResult>() {
            @Override
            void next(ItemInfoResult result) {
                marketItemID = result.getMarket_item_id();
                marketItemPrice = result.getPrice();
                getOrderId(new Step<OrderResult>() {
                    @Override
                    void next(OrderResult result) {
                        orderId = result.getContext().getOrderID();
                        // The restore entry is written before the market purchase starts, so a
                        // purchase paid but never confirmed still leaves an entry for
                        // StoveCore.restorePurchase. confirm() removes it by orderId once the
                        // server accepts.
                        saveRestoreOrderInfo();
                        // buy() needs marketItemID and orderId, and both are set only by the two
                        // steps above.
                        buy();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mHelper is null if the screen closes before buy() runs, for example after an item-info
        // or order failure.
        if (mHelper != null) {
            mHelper.dispose();
        }
    }

    /**
     * Buys the market item with the order id as the developer payload, then confirms it.
     */
    private void buy() {
        // Each purchase uses its own helper, and consumeAsync in confirm() reuses this same one.
        mHelper = new IabHelper();
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isFailure()) {
                    failToConfirmOrder(result.getResponse(), result.getMessage());
                    return;
                }
                // The server's order id travels as the developer payload, which ties the market
                // purchase to this order.
                mHelper.launchPurchaseFlow(marketItemID, orderId, new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        StoveLogger.d(TAG, "Purchase finished: " + result);
                        if (result.isFailure()) {
                            failToConfirmOrder(result.getResponse(), result.getMessage());
                            return;
                        }
                        // A success result always comes with a parsed Purchase from
                        // launchPurchaseFlow, so purchase is not null here.
                        confirm(purchase);
                    }
                });
            }
        });
    }

    private void confirm(final Purchase purchase) {
        confirmOrder(purchase.getOrderId(), purchase.getToken(), new Step<ConfirmOrderResult>() {
            @Override
            void next(final ConfirmOrderResult result) {
                // The restore entry is cleared only after the server confirms and before
                // consumption, so a failed consume does not leave it behind.
                StoveShare.removePurchaseRestoreInfo(getActivity(), orderId);
                mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                    @Override
                    public void onConsumeFinished(Purchase purchase, IabResult consumeResult) {
                        StoveLogger.d(TAG, "Consumption finished: " + consumeResult);
                        // The purchase is reported with return code 0 and the server's
                        // confirmation message whatever consumeResult says, and the screen is then
                        // finished.
                        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 0, result.getReturn_message(), orderId, payload));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * A server step: a missing reply (39001), a non-zero return code or a load failure ends the
     * purchase; return code 0 goes on to next.
     */
    private abstract class Step<T extends BaseResult> implements LoadTask.OnLoadListener<T> {
        /**
         * Called only for a non-null reply whose return code is 0.
         */
        abstract void next(T result);

        @Override
        public void onLoadSuccess(T result) {
            // A null reply counts as a network failure with 39001 "Network Error.", the same pair
            // ConfirmOrderLoader uses when its task throws.
            if (result == null) {
                failToConfirmOrder(39001, "Network Error.");
            } else if (result.getReturn_code() != 0) {
                failToConfirmOrder(result.getReturn_code(), result.getReturn_message());
            } else {
                next(result);
            }
        }

        @Override
        public void onLoadFail(int errorCode, String errorMessage) {
            failToConfirmOrder(errorCode, errorMessage);
        }
    }
}
