package com.fenvozo.stovesdk.feed.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RelativeLayout;

import com.fenvozo.stovesdk.feed.view.listener.FeedViewListener;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class QosFeedView extends RelativeLayout implements StoveJSBridge.BridgeInterface {
    protected Context context;
    protected FeedViewListener feedViewListener;
    protected FeedWebView feedWebView;
    protected SwipeRefreshLayout layoutSwipeRefresh;
    protected StoveJSBridge bridge;
    public QosFeedView(Context context, FeedViewListener listener) { super(context); this.context = context; this.feedViewListener = listener; }
    public void invoke(String action, String args) throws Throwable { }
    public Object invokeSync(String action, String args) throws Throwable { return null; }
    protected void hideButtonCreateFeed() { }
    protected void applyAccessToken() { }
}
