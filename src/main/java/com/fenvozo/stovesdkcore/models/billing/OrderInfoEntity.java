package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.PurchaseForm;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class OrderInfoEntity {
	public void setMarketOrderId(String marketOrderId) { }
	public void setMarketTokenId(String marketTokenId) { }
	public void setOrderID(String orderID) { }
	public void setPurchaseForm(PurchaseForm purchaseForm) { }
	public void setrNo(long rNo) { }
	public void setPayload(String payload) { }
}
