package com.fenvozo.stovesdk.feed;

import android.app.Activity;
import android.os.Bundle;

import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.feed.view.QosFeedMainView;

/**
 * Shows the feed window for the extra "param" full screen; when the window closes, the game's
 * close listener is told and the activity finishes.
 */
public class FeedFullscreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FeedViewCloseListener gameListener = QosFeedSDK.getInstance().getFeedViewCloseListener();
		setContentView(new QosFeedMainView(this, true, getIntent().getStringExtra("param"), new FeedViewCloseListener() {
			@Override
			public void onClose() {
				if (gameListener != null) {
					gameListener.onClose();
				}
				finish();
			}
		}));
	}
}
