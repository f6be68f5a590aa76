package com.fenvozo.stovesdk.feed.community;

import android.content.Context;
import android.widget.RelativeLayout;

import com.fenvozo.feed.listener.FeedViewCloseListener;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class CommunityMainView extends RelativeLayout {
    public CommunityMainView(Context context, boolean fullscreen, String param, FeedViewCloseListener listener) { super(context); }
}
