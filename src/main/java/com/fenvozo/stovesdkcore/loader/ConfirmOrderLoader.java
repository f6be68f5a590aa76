package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.OrderInfoEntity;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class ConfirmOrderLoader extends LoadTask<ConfirmOrderResult> {
    public ConfirmOrderLoader(Context context, OrderInfoEntity orderInfo, boolean isMultiCharacterGame, OnLoadListener<ConfirmOrderResult> listener) { super(listener); }
    @Override
    public ConfirmOrderResult onTask() { return null; }
}
