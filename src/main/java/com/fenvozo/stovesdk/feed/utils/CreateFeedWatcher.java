package com.fenvozo.stovesdk.feed.utils;

/**
 * Whether a feed is being written, and whether writing it must stop.
 */
public class CreateFeedWatcher {

	private static CreateFeedWatcher instance;

	private boolean createFeed;
	private boolean forceStop;

	public static synchronized CreateFeedWatcher getInstance() {
		if (instance == null) {
			instance = new CreateFeedWatcher();
		}
		return instance;
	}

	public void setCreateFeed(boolean createFeed) {
		this.createFeed = createFeed;
	}

	public void setForceStop(boolean forceStop) {
		this.forceStop = forceStop;
	}
}
