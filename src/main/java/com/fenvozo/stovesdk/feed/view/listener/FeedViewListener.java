package com.fenvozo.stovesdk.feed.view.listener;

/**
 * Hears that a content view asks to close, with the result for the game.
 */
public interface FeedViewListener {
	void closeContentView(int returnCode, String returnMessage);
}
