package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;

/**
 * Confirms a stored order that was paid but not confirmed, with the numbers its purchase was
 * started with.
 */
public class RestoreConfirmOrderLoader extends LoadTask<ConfirmOrderResult> {

    private Context mContext;
    private String orderId;
    private String marketOrderId;
    private String marketToken;
    private long nicknameNo;
    private long rMemberNo;
    private long sNicknameNo;
    private long rNicknameNo;
    private String payload;

    public RestoreConfirmOrderLoader(Context context, String orderId, String marketOrderId, String marketToken, long nicknameNo, long rMemberNo, long sNicknameNo, long rNicknameNo, String payload, OnLoadListener<ConfirmOrderResult> listener) {
        super(listener);

        this.mContext = context;
        this.orderId = orderId;
        this.marketOrderId = marketOrderId;
        this.marketToken = marketToken;
        this.nicknameNo = nicknameNo;
        this.rMemberNo = rMemberNo;
        this.sNicknameNo = sNicknameNo;
        this.rNicknameNo = rNicknameNo;
        this.payload = payload;
    }

    @Override
    public ConfirmOrderResult onTask() {
        try {
            // As at purchase: a member gift goes first, and a nickname gift is sent under the
            // sender's nickname.
            long senderNo = nicknameNo;
            if (rMemberNo <= 0 && rNicknameNo > 0) {
                senderNo = sNicknameNo;
            }
            return ConfirmOrderLoader.confirm(mContext, orderId, marketOrderId, marketToken,
                    senderNo > 0 ? senderNo : -1, rMemberNo, rNicknameNo, payload);
        } catch (Exception ex) {
            loadFail(39001, "Network Error.");
            return null;
        }
    }
}
