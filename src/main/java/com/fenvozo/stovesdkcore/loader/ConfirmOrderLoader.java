/*
 * Confirms a paid purchase with the server. onTask runs as a LoadTask. It derives the nickname and
 * gift receiver from the stored order and signed-in account, then calls confirm. confirm builds
 * the request fields and chooses the gift or plain confirm URL. Any exception in onTask becomes a
 * 39001 load failure with a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.OrderInfoEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Confirms a paid purchase with the server.
 */
public class ConfirmOrderLoader extends LoadTask<ConfirmOrderResult> {

    private static final String TAG = "ConfirmOrderLoader";

    private Context mContext = null;
    private OrderInfoEntity orderInfo = null;
    private boolean isMultiCharacterGame = false;

    public ConfirmOrderLoader(Context context, OrderInfoEntity orderInfo, boolean isMultiCharacterGame, OnLoadListener<ConfirmOrderResult> listener) {
        super(listener);

        this.mContext = context;
        this.orderInfo = orderInfo;
        this.isMultiCharacterGame = isMultiCharacterGame;
    }

    @Override
    public ConfirmOrderResult onTask() {
        try {
            // The nickname is sent only for multi-character games; other games send -1. If no
            // account is signed in, this call throws, and the catch below reports 39001.
            long nicknameNo = isMultiCharacterGame ? Stove.getAccountInfo().getNicknameNo() : -1;
            // The purchase form decides which receiver field gets rNo. Gift with rNo 42 gives
            // rMemberNo 42 and rNicknameNo -1; GiftNick gives the reverse; any other form gives -1
            // for both.
            long rMemberNo = orderInfo.getPurchaseForm() == PurchaseForm.Gift ? orderInfo.getrNo() : -1;
            long rNicknameNo = orderInfo.getPurchaseForm() == PurchaseForm.GiftNick ? orderInfo.getrNo() : -1;
            return confirm(mContext, orderInfo.getOrderID(), orderInfo.getMarketOrderId(), orderInfo.getMarketTokenId(),
                    nicknameNo, rMemberNo, rNicknameNo, orderInfo.getPayload());
        } catch (Exception ex) {
            // Every exception, not only network ones, is reported as 39001 "Network Error."
            loadFail(39001, "Network Error.");
            return null;
        }
    }

    /**
     * Posts the confirmation; a positive receiver (member or nickname) makes it a gift. Receivers
     * and nickname_no of -1 mean none.
     */
    static ConfirmOrderResult confirm(Context context, String orderId, String marketOrderId, String marketToken,
                                      long nicknameNo, long rMemberNo, long rNicknameNo, String payload) {
        StoveLogger.d(TAG, "confirm() " + orderId);
        // A LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> entity = new LinkedHashMap<String, Object>();
        // member_no is -1 when no account is signed in.
        entity.put("member_no", Stove.getMemberNo());
        entity.put("order_id", orderId);
        entity.put("market_order_id", marketOrderId);
        entity.put("market_token", marketToken);
        entity.put("nickname_no", nicknameNo);
        entity.put("payload", payload);

        // Only positive receivers count, so -1 or 0 means no gift.
        boolean isGift = rMemberNo > 0 || rNicknameNo > 0;
        // When both receivers are positive, only r_member_no is sent.
        if (rMemberNo > 0) {
            entity.put("r_member_no", rMemberNo);
        } else if (rNicknameNo > 0) {
            entity.put("r_nickname_no", rNicknameNo);
        }

        // With rMemberNo 42, isGift is true and the gift URL is used. With both receivers -1, the
        // plain confirm URL is used.
        String url = isGift ? StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT : StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER;
        return new StoveUrlRequest().requestPost(context, url, entity, ConfirmOrderResult.class);
    }
}
