package com.fenvozo.stovesdk.feed.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.fenvozo.feed.listener.FeedViewCloseListener;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class QosFeedMainView extends RelativeLayout {
    public QosFeedMainView(Context context, FeedViewCloseListener listener) { super(context); }
    public QosFeedMainView(Context context, boolean fullscreen, String param, FeedViewCloseListener listener) { super(context); }
}
