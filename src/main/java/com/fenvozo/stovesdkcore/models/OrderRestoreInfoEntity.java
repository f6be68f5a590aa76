/*
 * Plain holder for order-related values: the market item id, order id, request id and payload,
 * plus nickname and member numbers for the order, a sender and a receiver. It has only accessors,
 * with no validation or behaviour.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * 주문정보 복원 엔터티
 */
public class OrderRestoreInfoEntity {
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * without the getters and setters.
	 */
	String marketItemId;
	String orderId;
	/**
	 * The four long numbers default to 0 when never set, unlike OrderEntity, whose numeric fields
	 * start at -1.
	 */
	long nickNameNo;
	long senderNickNameNo;
	long receiverNickNameNo;
	long receiverMemberNo;
	String requestId;
	String payload;

	public String getMarketItemId() {
		return marketItemId;
	}


	public void setMarketItemId(String marketItemId) {
		this.marketItemId = marketItemId;
	}


	public String getOrderId() {
		return orderId;
	}


	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public long getNickNameNo() {
		return nickNameNo;
	}

	public void setNickNameNo(long nickNameNo) {
		this.nickNameNo = nickNameNo;
	}

	public long getSenderNickNameNo() {
		return senderNickNameNo;
	}

	public void setSenderNickNameNo(long senderNickNameNo) {
		this.senderNickNameNo = senderNickNameNo;
	}

	public long getReceiverNickNameNo() {
		return receiverNickNameNo;
	}

	public void setReceiverNickNameNo(long receiverNickNameNo) {
		this.receiverNickNameNo = receiverNickNameNo;
	}

	public long getReceiverMemberNo() {
		return receiverMemberNo;
	}

	public void setReceiverMemberNo(long receiverMemberNo) {
		this.receiverMemberNo = receiverMemberNo;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}
}
