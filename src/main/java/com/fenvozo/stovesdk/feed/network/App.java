/*
 * Holds the constant play API addresses for four zones, plus feed endpoints kept in static fields.
 */
package com.fenvozo.stovesdk.feed.network;

/**
 * The feed's endpoints. QosFeedSDK.initURL sets them for the launching zone.
 */
public class App {
	public static final String PLAY_STOVE_API_LIVE = "https://api.playgame.example";
	public static final String PLAY_STOVE_API_SANDBOX = "https://sandbox-api.playgame.example";
	public static final String PLAY_STOVE_API_QA = "https://qa-api.playgame.example";
	public static final String PLAY_STOVE_API_DEV = "https://dev-api.playgame.example";

	/**
	 * These fields are not final and stay null until set. QosFeedMainView loads QOS_WEB_URL when
	 * it is built, so they must be set before that.
	 */
	public static String QOS_API;
	public static String QOS_WEB_DOMAIN;
	public static String QOS_WEB_URL;
	public static String QOS_SEARCH_URL;
	public static String PLAY_STOVE_API;
}
