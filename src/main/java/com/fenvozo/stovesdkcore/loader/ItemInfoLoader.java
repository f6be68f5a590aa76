/*
 * Fetches billing information for one market item with a GET request and runs as a LoadTask that
 * passes the ItemInfoResult to the listener. onTask calls getItemInfo, which fills the item id
 * into the billing-item URL template and lets StoveUrlRequest parse the response. Any exception
 * becomes loadFail 39001 with a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

/**
 * 아이템 정보 요청
 */
public class ItemInfoLoader extends LoadTask<ItemInfoResult> {
	
	private static final String TAG = "ItemInfoLoader";
	
	private Context context	= null;
	private String  itemId  = null;
	
	/**
	 * 아이템 정보를 요청한다.
	 * @param context
	 * @param marketItemId
	 * @param listener
	 */
	public ItemInfoLoader(Context context, String marketItemId, OnLoadListener<ItemInfoResult> listener) {
		super(listener);
		
		this.context	= context;
		this.itemId     = marketItemId;
	}

	@Override
	public ItemInfoResult onTask() {
		
		ItemInfoResult result = null;
		try{
			result  = getItemInfo();
		} catch(Exception ex){
			loadFail(39001, "Network Error.");
			result  = null;
		}
		
		return result;
	}
	
	private ItemInfoResult getItemInfo() {
		
		StoveLogger.d(TAG, "getItemInfo()");
		
		// The URL constant is used as a String.format template, so the item id fills its
		// placeholder rather than being appended.
		String url = String.format(StoveURL.STOVE_SERVER_API_BILLING_ITEM, itemId);
		StoveUrlRequest request = new StoveUrlRequest();
		ItemInfoResult result   = request.requestGet(context, url, ItemInfoResult.class);
		
		return result;
	}
	
}
