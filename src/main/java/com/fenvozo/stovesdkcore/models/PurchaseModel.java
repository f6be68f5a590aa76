/*
 * A purchase result with api id 9 that carries the game's payload. The five-argument constructor
 * also sets the order id, which stays null with the four-argument one.
 */
package com.fenvozo.stovesdkcore.models;

public class PurchaseModel extends BaseResult {
	private static final int API_ID = 9;

	private String order_id;
	private String payload;

	public PurchaseModel(String requestId, int returnCode, String returnMessage, String payload) {
		super(API_ID, requestId, returnCode, returnMessage);
		this.payload = payload;
	}

	public PurchaseModel(String requestId, int returnCode, String returnMessage, String orderId, String payload) {
		this(requestId, returnCode, returnMessage, payload);
		this.order_id = orderId;
	}
}
