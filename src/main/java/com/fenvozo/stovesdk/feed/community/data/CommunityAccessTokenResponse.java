/*
 * Gson maps the token reply onto this class, so the field names must match the reply's JSON keys
 * exactly.
 */
package com.fenvozo.stovesdk.feed.community.data;

/**
 * The online token reply: return_code, return_message and the tokens in its context.
 */
public class CommunityAccessTokenResponse {

	/**
	 * The code stays -1 when the reply has no return_code, so such a reply never matches the
	 * success code 0.
	 */
	private int return_code = -1;
	private String return_message;
	private Tokens context;

	private static class Tokens {
		private String access_token;
		private String refresh_token;
	}

	public int getCode() {
		return return_code;
	}

	public String getMessage() {
		return return_message;
	}

	public String getAccessToken() {
		return context != null ? context.access_token : null;
	}

	public String getRefreshToken() {
		return context != null ? context.refresh_token : null;
	}
}
