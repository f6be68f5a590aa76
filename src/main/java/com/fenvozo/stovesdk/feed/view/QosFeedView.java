package com.fenvozo.stovesdk.feed.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;

import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.view.listener.FeedViewListener;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;

/**
 * The base of the feed's web content views: it holds the page, its bridge and the listener that
 * hears the view close, and takes the bridge's calls (a subclass answers them).
 */
public class QosFeedView extends RelativeLayout implements StoveJSBridge.BridgeInterface {

	protected Context context;
	protected FeedViewListener feedViewListener;
	protected FeedWebView feedWebView;
	protected SwipeRefreshLayout layoutSwipeRefresh;
	protected StoveJSBridge bridge;

	public QosFeedView(Context context, FeedViewListener listener) {
		super(context);
		this.context = context;
		this.feedViewListener = listener;
	}

	@Override
	public void invoke(String action, String args) throws Throwable {
	}

	@Override
	public Object invokeSync(String action, String args) throws Throwable {
		return null;
	}

	/**
	 * This base view shows no create button; a subclass that has one hides it.
	 */
	protected void hideButtonCreateFeed() {
	}

	/**
	 * Gives the loaded page the current online access token as its "authorization" cookie.
	 */
	protected void applyAccessToken() {
		if (feedWebView != null && feedWebView.getUrl() != null) {
			CookieManager.getInstance().setCookie(feedWebView.getUrl(), "authorization=" + CommunityAccessTokenManager.getOnlineAccessToken(context));
		}
	}
}
