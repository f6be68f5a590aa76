/*
 * Request body that OrderLoader fills and posts to the billing order endpoint. It carries the item
 * id, member number, nation, price, payload and nickname number, each with a plain getter and
 * setter.
 */
package com.fenvozo.stovesdkcore.models.billing;

/**
 * Order 엔터티
 */
public class OrderEntity {
	private String	market_item_id;
	/**
	 * member_no and nickname_no start at -1, so an entity left unset carries -1 rather than 0.
	 */
	private long	member_no	= -1;
	/**
	 * nation and payload stay null when OrderLoader has no country code or payload to give.
	 */
	private String	nation;
	private String	price;
	private String	payload;
	private long nickname_no = -1;
	
	public String getMarket_item_id() {
		return market_item_id;
	}
	public void setMarket_item_id(String market_item_id) {
		this.market_item_id = market_item_id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public long getMember_no() {
		return member_no;
	}
	public void setMember_no(long member_no) {
		this.member_no = member_no;
	}
	public long getNickname_no() {
		return nickname_no;
	}
	public void setNickname_no(long nickname_no) {
		this.nickname_no = nickname_no;
	}
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
}
