package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.PurchaseForm;

/**
 * What a purchase's confirmation carries: the orders of both sides, the market's token, the
 * purchase form with its receiver (rNo) and the game's payload.
 */
public class OrderInfoEntity {
	private String marketOrderId;
	private String marketTokenId;
	private String orderID;
	private PurchaseForm purchaseForm = PurchaseForm.Unknown;
	private long rNo = -1;
	private String payload;

	public String getMarketOrderId() {
		return marketOrderId;
	}

	public void setMarketOrderId(String marketOrderId) {
		this.marketOrderId = marketOrderId;
	}

	public String getMarketTokenId() {
		return marketTokenId;
	}

	public void setMarketTokenId(String marketTokenId) {
		this.marketTokenId = marketTokenId;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public PurchaseForm getPurchaseForm() {
		return purchaseForm;
	}

	public void setPurchaseForm(PurchaseForm purchaseForm) {
		this.purchaseForm = purchaseForm;
	}

	public long getrNo() {
		return rNo;
	}

	public void setrNo(long rNo) {
		this.rNo = rNo;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}
}
