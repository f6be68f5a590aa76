package com.fenvozo.stovesdk.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The feed and community pages' WebView, with JavaScript and DOM storage on.
 */
public class FeedWebView extends WebView {

	public FeedWebView(Context context) {
		this(context, null);
	}

	public FeedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}
}
