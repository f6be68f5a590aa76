package com.fenvozo.stovesdk.feed.view.listener;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public interface FeedViewListener {
    void closeContentView(int returnCode, String returnMessage);
}
