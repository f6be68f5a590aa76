package com.fenvozo.stovesdkcore.data;

import android.content.Context;

import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.HashMap;

/**
 * The signed-in session: the account in memory, the access token through StoveShare.
 */
public class Stove {

	private static AccountInfo accountInfo;

	public static AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public static void setAccountInfo(AccountInfo info) {
		accountInfo = info;
	}

	/**
	 * -1 while no account is signed in.
	 */
	public static long getMemberNo() {
		return accountInfo != null ? accountInfo.getMember_no() : -1;
	}

	public static String getAccessToken(Context context) {
		return StoveShare.getAccessToken(context);
	}

	public static void setAccessToken(Context context, String accessToken) {
		StoveShare.setAccessToken(context, accessToken);
	}

	/**
	 * The online config's STOVE_MARKET_TYPE, "GOOGLE_PLAY" when it has none; the T store's is
	 * "SKT_T_STORE".
	 */
	public static String getMarketType() {
		HashMap<String, String> config = OnlineSetting.getInstance().getConfigInfo();
		String marketType = config != null ? config.get("STOVE_MARKET_TYPE") : null;
		return StoveUtils.isNull(marketType) ? "GOOGLE_PLAY" : marketType;
	}
}
