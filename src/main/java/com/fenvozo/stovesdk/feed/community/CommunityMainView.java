package com.fenvozo.stovesdk.feed.community;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.feed.community.data.CommunityParam;
import com.fenvozo.stovesdk.feed.view.listener.FeedViewListener;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.utils.StoveGson;

/**
 * The community window: the page for the param's ui_num. When the page closes, the game hears
 * the launch result, the window leaves its parent and the close listener is told. The window
 * fills its parent whether or not it is full screen.
 */
public class CommunityMainView extends RelativeLayout {

	private final CommunityParam mParam;
	private final FeedViewCloseListener mCloseListener;
	private CommnunityContentView mContentView;

	public CommunityMainView(Context context, boolean fullscreen, String param, FeedViewCloseListener listener) {
		super(context);
		mParam = StoveGson.gson.fromJson(param, CommunityParam.class);
		mCloseListener = listener;
		mContentView = new CommnunityContentView(context, mParam.getUiNum(), mParam, new FeedViewListener() {
			@Override
			public void closeContentView(int returnCode, String returnMessage) {
				close(returnCode, returnMessage);
			}
		});
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void close(int returnCode, String returnMessage) {
		StoveNotifier.notifyLaunchUI(new LaunchUIModel(mParam.getRequestId(), returnCode, returnMessage, mParam.getUiNum()));
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (mContentView != null) {
			mContentView.destroy();
		}
		if (mCloseListener != null) {
			mCloseListener.onClose();
		}
	}
}
