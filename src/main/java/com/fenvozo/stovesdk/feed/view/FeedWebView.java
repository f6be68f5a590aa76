package com.fenvozo.stovesdk.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class FeedWebView extends WebView {
    public FeedWebView(Context context, AttributeSet attrs) { super(context, attrs); }
}
