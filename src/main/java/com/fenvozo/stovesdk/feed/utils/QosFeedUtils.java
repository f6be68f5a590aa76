/*
 * Small helpers over OnlineSetting: the game id, null-or-empty string checks, and looking up a
 * community page's address in the config.
 */
package com.fenvozo.stovesdk.feed.utils;

import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

public class QosFeedUtils {

	public static String getGameNo() {
		return OnlineSetting.getInstance().getGameId();
	}

	public static boolean isEmptyOrNullString(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmptyOrNullString(String str) {
		return !isEmptyOrNullString(str);
	}

	/**
	 * The config's community page for the UI: 200 home, 204 write, 206 guest book; null for
	 * another UI.
	 */
	public static String getCommunityUrl(int uiId) {
		String key;
		if (uiId == 200) {
			key = OnlineSetting.COMMUNITY_HOME_URL;
		} else if (uiId == 204) {
			key = OnlineSetting.COMMUNITY_WRITE_URL;
		} else if (uiId == 206) {
			key = OnlineSetting.COMMUNITY_GUEST_BOOK_URL;
		} else {
			return null;
		}
		return OnlineSetting.getInstance().getConfigInfo().get(key);
	}

	/**
	 * This is true only for UI 200, 204 or 206 whose config entry is non-empty. For example, 204
	 * with no write-page entry gives null, and so false.
	 */
	public static boolean isCommunityMode(int uiId) {
		return isNotEmptyOrNullString(getCommunityUrl(uiId));
	}
}
