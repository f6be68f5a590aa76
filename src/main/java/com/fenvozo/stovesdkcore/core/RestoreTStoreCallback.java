/*
 * Handles the T store plugin's answer for one saved restore record and turns it into a purchase
 * notification. The response body is parsed with Gson into Response, and a result code of "0000"
 * starts a server confirmation through RestoreConfirmOrderLoader. The outcome of that confirmation
 * is reported through StoveNotifier.notifyPurchase. Every notification carries the saved record's
 * request id, so the game can match it to its original request.
 */
package com.fenvozo.stovesdkcore.core;

import android.content.Context;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.fenvozo.stovesdkcore.iab.tstore.Response;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RestoreConfirmOrderLoader;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

class RestoreTStoreCallback implements IapPlugin.RequestCallback {
    private static final String TAG = "StoveCore";

    /**
     * The single record being restored; it supplies the request id and payload for every
     * notification and the ids passed to the confirm call.
     */
    private final OrderRestoreInfoEntity orderRestoreInfoEntity;
    private final Context context;

    RestoreTStoreCallback(OrderRestoreInfoEntity orderRestoreInfoEntity, Context context) {
        this.orderRestoreInfoEntity = orderRestoreInfoEntity;
        this.context = context;
    }

    @Override
    public void onResponse(IapResponse data) {
        Response respone;
        // A null response or an empty body goes to the else branch, which reports code 20000 with
        // no order id.
        if (data != null && data.getContentLength() > 0) {
            respone = StoveGson.gson.fromJson(data.getContentToString(), Response.class);
            // A null parse result is reported the same way, with code 20000 and no order id.
            if (respone == null) {
                StoveLogger.d(TAG, "onResponse() invalid response data");
                StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), 20000, "onResponse() invalid response data", orderRestoreInfoEntity.getPayload()));
            } else {
                // Only the exact string "0000" counts as success. The store's transaction id and
                // receipt are then sent as the market order id and token.
                if (respone.result.code.equals("0000")) {
                    StoveLogger.d(TAG, "Success to purchase. TStore Side. Starting OrderConfirm to StoveSide.");
                    // 스토어 결제 확인.
                    new RestoreConfirmOrderLoader(context,
                            orderRestoreInfoEntity.getOrderId(), respone.result.txid, respone.result.receipt,
                            orderRestoreInfoEntity.getNickNameNo(), orderRestoreInfoEntity.getReceiverMemberNo(), orderRestoreInfoEntity.getSenderNickNameNo(), orderRestoreInfoEntity.getReceiverNickNameNo(),
                            orderRestoreInfoEntity.getPayload(), new LoadTask.OnLoadListener<ConfirmOrderResult>() {
                        @Override
                        public void onLoadSuccess(ConfirmOrderResult confirmOrderResult) {
                            // A null result is reported with code -1 and the saved order id. A
                            // non-null result forwards the server's code and message together with
                            // the order id and payload from its context.
                            if (confirmOrderResult != null) {
                                int returnCode = confirmOrderResult.getReturn_code();
                                String returnMessage = confirmOrderResult.getReturn_message();
                                StoveLogger.d(TAG, "ConfirmOrderResult payload:" + confirmOrderResult.getContext().getPayload());
                                if (returnCode == 0) {
                                    StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), returnCode, returnMessage, confirmOrderResult.getContext().getOrderID(), confirmOrderResult.getContext().getPayload()));
                                } else {
                                    StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), returnCode, returnMessage, confirmOrderResult.getContext().getOrderID(), confirmOrderResult.getContext().getPayload()));
                                }

                            } else {
                                StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), -1, "confirmOrderResult is null", orderRestoreInfoEntity.getOrderId(), orderRestoreInfoEntity.getPayload()));
                            }
                        }

                        // Loader failures pass their own error code and message through unchanged,
                        // with the saved order id and payload.
                        @Override
                        public void onLoadFail(int errorCode, String errorMessage) {
                            StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), errorCode, errorMessage, orderRestoreInfoEntity.getOrderId(), orderRestoreInfoEntity.getPayload()));
                        }
                    }).execute();
                }
            }
        } else {
            StoveLogger.d(TAG, "onResponse() response data is null");
            StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), 20000, "onResponse() response data is null", orderRestoreInfoEntity.getPayload()));
        }
    }

    /**
     * errcode is parsed as a decimal integer, so it must be numeric text; for example "1001"
     * becomes 1001. Non-numeric text makes parseInt throw NumberFormatException before anything is
     * reported.
     */
    @Override
    public void onError(String reqid, String errcode, String errmsg) {
        StoveLogger.d(TAG, "Failed to request to purchase a item");
        StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), Integer.parseInt(errcode), errmsg, orderRestoreInfoEntity.getPayload()));
    }
}
