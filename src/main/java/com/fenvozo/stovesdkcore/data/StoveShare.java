/*
 * Keeps the SDK's persisted values in one private preferences file under fixed keys. Strings are
 * read with "" as the default. The restore list is stored as Gson JSON and each change rewrites it
 * whole: add and remove both read the list, change it, then write it back.
 */
package com.fenvozo.stovesdkcore.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The SDK's SharedPreferences: tokens, the advertising id and the purchases waiting to be
 * restored (a JSON list).
 */
public class StoveShare {

	private static final String PREF_NAME = "StoveShare";
	private static final String KEY_LOGIN_REFRESH_TOKEN = "login_refresh_token";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_ADVERTISING_ID = "advertising_id";
	private static final String KEY_PURCHASE_RESTORE_INFO = "purchase_restore_info";

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a read right after sees the new value.
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static void setLoginRefreshToken(Context context, String refreshToken) {
		putString(context, KEY_LOGIN_REFRESH_TOKEN, refreshToken);
	}

	public static String getLoginRefreshToken(Context context) {
		return getPreferences(context).getString(KEY_LOGIN_REFRESH_TOKEN, "");
	}

	public static void setAccessToken(Context context, String accessToken) {
		putString(context, KEY_ACCESS_TOKEN, accessToken);
	}

	public static String getAccessToken(Context context) {
		return getPreferences(context).getString(KEY_ACCESS_TOKEN, "");
	}

	public static void setAdvertisingId(Context context, String advertisingId) {
		putString(context, KEY_ADVERTISING_ID, advertisingId);
	}

	public static String getAdvertisingId(Context context) {
		return getPreferences(context).getString(KEY_ADVERTISING_ID, "");
	}

	public static ArrayList<OrderRestoreInfoEntity> getPurchaseRestoreInfo(Context context) {
		// A null default, rather than "", tells "never written" apart from a stored list.
		String json = getPreferences(context).getString(KEY_PURCHASE_RESTORE_INFO, null);
		if (json == null) {
			// With nothing stored, callers get an empty mutable list, so add and remove can always
			// change it.
			return new ArrayList<OrderRestoreInfoEntity>();
		}
		return StoveGson.gson.fromJson(json, new TypeToken<ArrayList<OrderRestoreInfoEntity>>() {}.getType());
	}

	public static void addPurchaseRestoreInfo(Context context, OrderRestoreInfoEntity entity) {
		ArrayList<OrderRestoreInfoEntity> list = getPurchaseRestoreInfo(context);
		// Duplicates are not checked, so saving the same order twice gives two entries.
		list.add(entity);
		putString(context, KEY_PURCHASE_RESTORE_INFO, StoveGson.gson.toJson(list));
	}

	public static void removePurchaseRestoreInfo(Context context, String orderId) {
		ArrayList<OrderRestoreInfoEntity> list = getPurchaseRestoreInfo(context);
		// The loop runs backwards so that removing index i does not shift entries not yet visited.
		// For example, with matches at 1 and 2 in a list of 3, removing 2 and then 1 removes both.
		for (int i = list.size() - 1; i >= 0; i--) {
			// Entries with a null order id never match and stay in the list.
			if (list.get(i).getOrderId() != null && list.get(i).getOrderId().equals(orderId)) {
				list.remove(i);
			}
		}
		putString(context, KEY_PURCHASE_RESTORE_INFO, StoveGson.gson.toJson(list));
	}
}
