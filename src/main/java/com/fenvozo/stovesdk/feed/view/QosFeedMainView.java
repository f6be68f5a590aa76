/*
 * The feed window: a FeedWebView loading App.QOS_WEB_URL, with a close button in the top right
 * corner. The constructor reads requestId and ui_num from the JSON param. close reports a launch
 * result with code 0, removes the view from its parent, destroys the WebView and tells the close
 * listener.
 */
package com.fenvozo.stovesdk.feed.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.feed.network.App;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.utils.S;

import org.json.JSONObject;

/**
 * The feed window: the feed page with a close button. Closing reports the launch result for the
 * param's requestId and ui_num, leaves the parent and tells the close listener. The window fills
 * its parent whether or not it is full screen.
 */
public class QosFeedMainView extends RelativeLayout {

	private final FeedViewCloseListener mCloseListener;
	/**
	 * These stay "" and 0 when the param is null or unreadable, so close still reports a result.
	 */
	private String mRequestId = "";
	private int mUiNum;
	private FeedWebView mWebView;

	/**
	 * This constructor passes no param, so its launch result carries an empty request id and UI
	 * number 0.
	 */
	public QosFeedMainView(Context context, FeedViewCloseListener listener) {
		this(context, false, null, listener);
	}

	public QosFeedMainView(Context context, boolean fullscreen, String param, FeedViewCloseListener listener) {
		super(context);
		mCloseListener = listener;
		// A param that is not JSON is ignored, and the window opens anyway.
		if (param != null) {
			try {
				JSONObject json = new JSONObject(param);
				mRequestId = json.optString("requestId");
				mUiNum = json.optInt("ui_num");
			} catch (Exception ignore) {
			}
		}

		mWebView = new FeedWebView(context);
		// A plain WebViewClient keeps page navigation inside this view rather than handing links
		// to a browser.
		mWebView.setWebViewClient(new WebViewClient());
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 48 dp is converted to pixels. For example, a density of 2.0 gives a 96-pixel square
		// button.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		LayoutParams buttonParams = new LayoutParams(size, size);
		// The button is added after the WebView, so it is drawn on top of the page at the right
		// edge.
		buttonParams.addRule(ALIGN_PARENT_RIGHT);
		ImageButton closeButton = new ImageButton(context);
		closeButton.setBackgroundResource(S.getDrawableId(context, "btn_close"));
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		addView(closeButton, buttonParams);

		mWebView.loadUrl(App.QOS_WEB_URL);
	}

	private void close() {
		// The result is always code 0 "Success", however the window was closed.
		StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 0, "Success", mUiNum));
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		// The WebView is destroyed only after the view has left its parent.
		mWebView.destroy();
		if (mCloseListener != null) {
			mCloseListener.onClose();
		}
	}
}
