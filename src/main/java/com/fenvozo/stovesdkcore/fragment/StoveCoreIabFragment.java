/*
 * Turns a JSON purchase request into fields and sorts it into a self purchase, a gift to a member
 * or a gift to a nickname. It then runs loaders to fetch item info, create an order and confirm
 * it, and it saves a restore record for the order. The fields hold the state these steps share, so
 * initPurchase must run before the other calls. The order and market item fields are read here but
 * never set here, so they must be filled before getOrderId, confirmOrder or saveRestoreOrderInfo
 * use them. Failures are sent through StoveNotifier.notifyPurchase, and then the hosting activity
 * is finished.
 */
package com.fenvozo.stovesdkcore.fragment;

import android.support.v4.app.Fragment;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.ConfirmOrderLoader;
import com.fenvozo.stovesdkcore.loader.ItemInfoLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.OrderLoader;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.models.billing.OrderInfoEntity;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import org.json.JSONException;
import org.json.JSONObject;

public class StoveCoreIabFragment extends Fragment {
    private final String TAG = StoveCoreIabFragment.class.getSimpleName();
    protected String payload;
    protected String itemId;
    /**
     * -1 means the value is absent. optLong falls back to -1, and the checks test for a value
     * above 0, so 0 and negative inputs also count as absent.
     */
    protected long nicknameNo = -1;
    protected long rMemberNo = -1;
    protected long sNicknameNo = -1;
    protected long rNicknameNo = -1;
    /**
     * Holds the recipient number for either gift form and goes into the order info. For a self
     * purchase it stays -1.
     */
    protected long rNo = -1;
    protected String requestId;
    protected String orderId;
    protected String marketOrderId;
    protected String marketTokenId;

    /**
     * Stays Unknown when initPurchase stops early on bad input.
     */
    protected PurchaseForm purchaseForm = PurchaseForm.Unknown;
    protected boolean isMultiCharacterGame = false;
    protected String marketItemID;
    protected String marketItemPrice;

    /**
     * Checks run in a fixed order: JSON syntax, item_id, nickname_no, then the gift fields. A
     * member gift wins over a nickname gift, so r_member_no=5 with r_nickname_no=9 gives Gift with
     * rNo 5.
     */
    protected void initPurchase(String purchaseObjectStr) {
        StoveLogger.e(TAG, "initPurchase() " + purchaseObjectStr);

        JSONObject purchaseObject;
        try {
            purchaseObject = new JSONObject(purchaseObjectStr);
        }catch(JSONException e) {
            // payload is parsed later, so this notification carries whatever the field already
            // holds.
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "Invalid Params.", payload));
            getActivity().finish();
            return;
        }

        try {
            // getString throws when item_id is missing, which leads to the catch below. optString
            // gives "" for a missing payload instead of failing.
            itemId = purchaseObject.getString("item_id");
            payload = purchaseObject.optString("payload");

            StoveLogger.i(TAG, "itemId : " + itemId);
            StoveLogger.i(TAG, "payload : " + payload);
        } catch (JSONException e) {
            StoveLogger.e(TAG, "itemId is null");
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "item_id is null.", payload));
            getActivity().finish();
            return;
        }

        nicknameNo = purchaseObject.optLong("nickname_no", -1);
        rMemberNo = purchaseObject.optLong("r_member_no", -1);
        sNicknameNo = purchaseObject.optLong("s_nickname_no", -1);
        rNicknameNo = purchaseObject.optLong("r_nickname_no", -1);

        // A positive nickname_no is only accepted when it equals the signed-in account's nickname
        // number. For example, 1234 against an account with 1234 marks the game as
        // multi-character.
        if(nicknameNo > 0) {
            if(nicknameNo == Stove.getAccountInfo().getNicknameNo()) {
                isMultiCharacterGame = true;
            } else {
                StoveToast.showDevToast(getActivity(), "Purchase", 39002, "Invalid Params _ nickname number is mismatch.");
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "Invalid Params _ nickname number is mismatch.", payload));
                getActivity().finish();
                return;
            }
        } else {
            isMultiCharacterGame = false;
        }

        if(rMemberNo > 0) {
            StoveLogger.i(TAG, "Purchase Gift");
            purchaseForm = PurchaseForm.Gift;
            // The return skips the nickname-gift branch, so purchaseForm stays Gift.
            rNo = rMemberNo;
            return;
        }

        if(rNicknameNo > 0) {
            StoveLogger.i(TAG, "Purchase GiftNick");
            purchaseForm = PurchaseForm.GiftNick;
            // For a nickname gift, the sender nickname must match the signed-in account.
            if(sNicknameNo == Stove.getAccountInfo().getNicknameNo()) {
                isMultiCharacterGame = true;
            } else {
                StoveToast.showDevToast(getActivity(), "Purchase", 39002, "Invalid Params _ nickname number is mismatch.");
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "Invalid Params _ nickname number is mismatch.", payload));
                getActivity().finish();
            }
            rNo = rNicknameNo;
            return;
        }

        StoveLogger.i(TAG, "Purchase Self");
        purchaseForm = PurchaseForm.Self;
    }

    protected void getItemInfo(LoadTask.OnLoadListener<ItemInfoResult> callback) {
        // Uses the itemId that initPurchase parsed and passes the loader result to callback.
        LoadManager.startLoad(new ItemInfoLoader(getActivity(), itemId, callback));
    }

    protected void getOrderId(LoadTask.OnLoadListener<OrderResult> callback) {
        StoveLogger.d(TAG, "getOrderId()");
        // Sends marketItemID, marketItemPrice and payload along with the multi-character flag from
        // initPurchase.
        LoadManager.startLoad(new OrderLoader(getActivity(), marketItemID, marketItemPrice, isMultiCharacterGame, payload, callback));
    }

    protected void confirmOrder(String marketOrderId, String marketTokenId, LoadTask.OnLoadListener<ConfirmOrderResult> callback) {
        StoveLogger.d(TAG, "confirmOrder()");

        // Only the order id is stored on the fragment. The token goes straight into the order
        // info.
        this.marketOrderId = marketOrderId;

        // Confirmation needs a positive member number. Otherwise the purchase is reported with
        // code -1 and the current orderId.
        if(Stove.getMemberNo() > 0) {
            new ConfirmOrderLoader(getActivity(), getOrderInfo(marketOrderId, marketTokenId, orderId), isMultiCharacterGame, callback).execute();
        } else {
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, -1, "Confirm Order Fail. MemberNo is -1", orderId, payload));
            getActivity().finish();
        }
    }

    /**
     * Packs the market ids with the form, recipient number and payload worked out by initPurchase,
     * for ConfirmOrderLoader.
     */
    private OrderInfoEntity getOrderInfo(String marketOrderId, String marketTokenId, String orderID) {
        OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
        orderInfoEntity.setMarketOrderId(marketOrderId);
        orderInfoEntity.setMarketTokenId(marketTokenId);
        orderInfoEntity.setOrderID(orderID);
        orderInfoEntity.setPurchaseForm(purchaseForm);
        orderInfoEntity.setrNo(rNo);
        orderInfoEntity.setPayload(payload);

        return orderInfoEntity;
    }

    protected void failToConfirmOrder(int resultCode, String message) {
        // Reports with the same requestId, orderId and payload as the other failure paths, using
        // the caller's code and message.
        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, resultCode, message, orderId, payload));
        getActivity().finish();
    }

    protected void saveRestoreOrderInfo() {
        // Clears the entry for this orderId before adding a new record built from the current
        // fields.
        StoveShare.removePurchaseRestoreInfo(getActivity(), orderId);

        OrderRestoreInfoEntity restoreInfoEntity = new OrderRestoreInfoEntity();
        restoreInfoEntity.setMarketItemId(marketItemID);
        restoreInfoEntity.setOrderId(orderId);
        restoreInfoEntity.setNickNameNo(nicknameNo);
        restoreInfoEntity.setSenderNickNameNo(sNicknameNo);
        restoreInfoEntity.setReceiverMemberNo(rMemberNo);
        restoreInfoEntity.setReceiverNickNameNo(rNicknameNo);
        restoreInfoEntity.setRequestId(requestId);
        restoreInfoEntity.setPayload(payload);
        StoveShare.addPurchaseRestoreInfo(getActivity(), restoreInfoEntity);
    }

    protected void finish() {
        // getActivity() returns null once the fragment is detached, so the check avoids a crash
        // when finishing late.
        if(getActivity() != null) {
            getActivity().finish();
        }
    }
}
