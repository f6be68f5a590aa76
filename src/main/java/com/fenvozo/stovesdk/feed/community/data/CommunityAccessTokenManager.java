package com.fenvozo.stovesdk.feed.community.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.stovesdkcore.data.Stove;

/**
 * The community's tokens. The mobile token is Stove's access token; the online tokens of the last
 * token reply and the time of the last online token request are kept in preferences.
 */
public class CommunityAccessTokenManager {

	private static final String PREF_NAME = "CommunityAccessToken";
	private static final String KEY_ONLINE_ACCESS_TOKEN = "online_access_token";
	private static final String KEY_ONLINE_REFRESH_TOKEN = "online_refresh_token";
	private static final String KEY_LAST_TIME_REQUEST_OAT = "last_time_request_oat";

	// A page asking again sooner than this is refused, so it can't loop.
	private static final long REQUEST_OAT_INTERVAL = 5 * 1000;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getMobileAccessToken(Context context) {
		return Stove.getAccessToken(context);
	}

	public static String getOnlineAccessToken(Context context) {
		return getPreferences(context).getString(KEY_ONLINE_ACCESS_TOKEN, "");
	}

	public static String getOnlineRefreshToken(Context context) {
		return getPreferences(context).getString(KEY_ONLINE_REFRESH_TOKEN, "");
	}

	public static void setOnlineTokens(Context context, String accessToken, String refreshToken) {
		getPreferences(context).edit().putString(KEY_ONLINE_ACCESS_TOKEN, accessToken).putString(KEY_ONLINE_REFRESH_TOKEN, refreshToken).apply();
	}

	/**
	 * Forgets the last request, so the next one is allowed.
	 */
	public static void initLastTimeResquestOAT(Context context) {
		getPreferences(context).edit().remove(KEY_LAST_TIME_REQUEST_OAT).apply();
	}

	public static void setLastTimeResquestOAT(Context context) {
		getPreferences(context).edit().putLong(KEY_LAST_TIME_REQUEST_OAT, System.currentTimeMillis()).apply();
	}

	public static boolean isOverTimeResquestOAT(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return !preferences.contains(KEY_LAST_TIME_REQUEST_OAT)
				|| System.currentTimeMillis() - preferences.getLong(KEY_LAST_TIME_REQUEST_OAT, 0) >= REQUEST_OAT_INTERVAL;
	}
}
