package com.fenvozo.stovesdkcore;

import com.fenvozo.stovesdk.feed.QosFeedSDK;

/**
 * Hands the core's calls on to the feed.
 */
public class FeedBridge {

	private static FeedBridge instance;

	public static FeedBridge getInstance() {
		if (instance == null) {
			instance = new FeedBridge();
		}
		return instance;
	}

	public void initURL() {
		QosFeedSDK.getInstance().initURL();
	}
}
