/*
 * Holds an order id and payload pair. The accessors are named getOrderID/setOrderID, while the
 * field keeps the name order_id.
 */
package com.fenvozo.stovesdkcore.models.billing;

/**
 * Order 엔터티
 */
public class OrderResultContext {
	private String order_id;
	private String payload;


    public String getOrderID() {
		return order_id;
	}

	public void setOrderID(String orderID) {
        order_id = orderID;
	}

	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
}
