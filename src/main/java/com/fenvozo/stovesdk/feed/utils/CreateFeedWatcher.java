package com.fenvozo.stovesdk.feed.utils;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class CreateFeedWatcher {
    public static CreateFeedWatcher getInstance() { return new CreateFeedWatcher(); }
    public void setCreateFeed(boolean createFeed) { }
    public void setForceStop(boolean forceStop) { }
}
