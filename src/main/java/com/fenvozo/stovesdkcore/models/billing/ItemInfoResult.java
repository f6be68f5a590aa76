package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.BaseResult;

/**
 * The server's item reply: the market's item id and the price the order carries.
 */
public class ItemInfoResult extends BaseResult {
	private String market_item_id;
	private String price;

	public String getMarket_item_id() {
		return market_item_id;
	}

	public String getPrice() {
		return price;
	}
}
