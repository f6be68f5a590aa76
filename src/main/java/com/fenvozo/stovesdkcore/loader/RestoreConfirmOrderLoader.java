package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class RestoreConfirmOrderLoader extends LoadTask<ConfirmOrderResult> {
    public RestoreConfirmOrderLoader(Context context, String orderId, String marketOrderId, String marketToken, long nicknameNo, long rMemberNo, long sNicknameNo, long rNicknameNo, String payload, OnLoadListener<ConfirmOrderResult> listener) { super(listener); }
    @Override
    public ConfirmOrderResult onTask() { return null; }
}
