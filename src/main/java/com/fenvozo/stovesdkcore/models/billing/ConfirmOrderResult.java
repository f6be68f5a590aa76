package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.BaseResult;

/**
 * The server's confirmation reply; its context carries the order id and payload.
 */
public class ConfirmOrderResult extends BaseResult {
	private OrderResultContext context;

	public OrderResultContext getContext() {
		return context;
	}
}
