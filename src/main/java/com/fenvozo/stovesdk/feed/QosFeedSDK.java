/*
 * Opens either a feed view or a community view from JSON parameters and keeps it in one static
 * layout shared by every caller. It also sets the static API and web URLs in App from the
 * launching zone. Callers get the singleton from getInstance, open a window, then read the view
 * back through getMainView or findViewById. Each open replaces the previous view.
 */
package com.fenvozo.stovesdk.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.feed.community.CommunityMainView;
import com.fenvozo.stovesdk.feed.community.UploadProfileImageManager;
import com.fenvozo.stovesdk.feed.network.App;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdk.feed.view.QosFeedMainView;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

import org.json.JSONObject;

public class QosFeedSDK {

	private static final String TAG = QosFeedSDK.class.getSimpleName();

	/**
	 * Created on the first getInstance call and never cleared here.
	 */
	private static QosFeedSDK mSDK = null;
	private FeedViewCloseListener mFeedViewCloseListener;

	public static QosFeedSDK getInstance() {
		if (mSDK == null) {
			mSDK = new QosFeedSDK();
		}
		return mSDK;
	}

	/**
	 * Unlike the JSON overload, this passes the listener only to the view and does not store it in
	 * mFeedViewCloseListener.
	 */
	public void openFeedMainWindow(Context context, FeedViewCloseListener feedViewCloseListener) {
		s_mainView = new QosFeedMainView(context, feedViewCloseListener);
	}

	public FeedViewCloseListener getFeedViewCloseListener() {
		return mFeedViewCloseListener;
	}

	public void setFeedViewCloseListener(FeedViewCloseListener feedViewCloseListener) {
		this.mFeedViewCloseListener = feedViewCloseListener;
	}


	public void openFeedMainWindow(Context context, String strParam, FeedViewCloseListener feedViewCloseListener) {


		int ui_num = -1;
		boolean is_fullscreen = false;
		String listener_code = "";

		// If strParam is null or not valid JSON, the stack trace is printed and the method returns
		// without opening a view or notifying anyone. A missing ui_num reads as 0 and so takes the
		// feed branch. A missing requestId reads as an empty string.
		try {
			JSONObject jsonParam = new JSONObject(strParam);
			is_fullscreen = jsonParam.optBoolean("is_fullscreen",false);
			listener_code = jsonParam.optString("requestId");
			ui_num = jsonParam.optInt("ui_num");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// UI 200 and 204 default to the community view, all others to the feed view
		if( ui_num == 200 || ui_num == 204) {

			// A STOVE_SOCIAL_TYPE config entry overrides the default, compared case-insensitively.
			// For example, ui_num 204 with the value "feed" opens the feed, while any value other
			// than "FEED" keeps the community view.
			if (OnlineSetting.getInstance().getConfigInfo().containsKey("STOVE_SOCIAL_TYPE")) {
				if (OnlineSetting.getInstance().getConfigInfo().get("STOVE_SOCIAL_TYPE").equalsIgnoreCase("FEED")) {
					openFeed(context, ui_num, listener_code, is_fullscreen, strParam, feedViewCloseListener);
				}else{
					openCommunity(context, ui_num, listener_code, is_fullscreen, strParam, feedViewCloseListener);
				}
			} else {
				openCommunity(context, ui_num, listener_code, is_fullscreen, strParam, feedViewCloseListener);
			}
		} else {
			if (OnlineSetting.getInstance().getConfigInfo().containsKey("STOVE_SOCIAL_TYPE")) {
				// Here only "COMMUNITY" switches away from the feed. Any other value, or no entry
				// at all, opens the feed.
				if (OnlineSetting.getInstance().getConfigInfo().get("STOVE_SOCIAL_TYPE").equalsIgnoreCase("COMMUNITY")) {
					openCommunity(context, ui_num, listener_code, is_fullscreen, strParam, feedViewCloseListener);
				}else{
					openFeed(context, ui_num, listener_code, is_fullscreen, strParam, feedViewCloseListener);
				}
			} else {
				openFeed(context, ui_num, listener_code, is_fullscreen, strParam, feedViewCloseListener);
			}
		}
	}

	/**
	 * The view is always built first. When not fullscreen, nothing is shown here, and the caller
	 * must attach the view from getMainView.
	 */
	private void openFeed(Context context, int ui_num, String listener_code, boolean is_fullscreen, String strParam, FeedViewCloseListener feedViewCloseListener){
		s_mainView = new QosFeedMainView(context, is_fullscreen, strParam, feedViewCloseListener);
		mFeedViewCloseListener = feedViewCloseListener;
		if(is_fullscreen) {
			try {
				// The activity receives the raw JSON as the "param" extra, not the parsed fields.
				Intent feedFullscreenActivity = new Intent(context, FeedFullscreenActivity.class);
				feedFullscreenActivity.putExtra("param", strParam);
				context.startActivity(feedFullscreenActivity);
			} catch (Exception e) {
				// If the activity fails to start, the request id is reported with result -1 and
				// "Fail", and s_mainView still holds the view just built.
				StoveNotifier.notifyLaunchUI(new LaunchUIModel(listener_code, -1, "Fail", ui_num));
			}
		}
	}

	/**
	 * is_fullscreen is only passed to the view. No fullscreen activity is started on this path.
	 */
	private void openCommunity(Context context, int ui_num, String listener_code, boolean is_fullscreen, String strParam, FeedViewCloseListener feedViewCloseListener){
		s_mainView = new CommunityMainView(context, is_fullscreen, strParam, feedViewCloseListener);
		mFeedViewCloseListener = feedViewCloseListener;
	}

	public void requestUploadProfileImage(Context context, String strParam){
		UploadProfileImageManager uploadProfileImageManager = new UploadProfileImageManager(context, strParam);
		uploadProfileImageManager.excuteUpload();
	}

	/**
	 * Static, so every open overwrites the view returned to all callers.
	 */
	private static RelativeLayout s_mainView = null;

	public View getMainView() {
		return s_mainView;
	}
	
	public View findViewById(int id){
		// Returns null unless a view exists and isShown reports it and its ancestors visible.
		if(s_mainView != null && s_mainView.isShown()){
	        return s_mainView.findViewById(id);
		}else{
			return null;
		}
	}
	
	public void initURL() {
		String launchingZone = OnlineSetting.getInstance().getLaunchingZone();
		// The zone is compared case-insensitively. A null or unknown zone falls through to the dev
		// addresses.
		if ("live".equalsIgnoreCase(launchingZone)) {
			App.QOS_API = "https://apis.feedvendor.example/feed";
			App.QOS_WEB_DOMAIN = "https://qos.feedvendor.example";
			App.PLAY_STOVE_API = App.PLAY_STOVE_API_LIVE;
		} else if ("sandbox".equalsIgnoreCase(launchingZone)) {
			App.QOS_API = "https://sandbox-apis.feedvendor.example/feed";
			App.QOS_WEB_DOMAIN = "https://sandbox-qos.feedvendor.example";
			App.PLAY_STOVE_API = App.PLAY_STOVE_API_SANDBOX;
		} else if ("qa".equalsIgnoreCase(launchingZone)) {
			App.QOS_API = "https://qa-apis.feedvendor.example/feed";
			App.QOS_WEB_DOMAIN = "https://qa-qos.feedvendor.example";
			App.PLAY_STOVE_API = App.PLAY_STOVE_API_QA;
		} else {
			App.QOS_API = "https://dev-apis.feedvendor.example/feed";
			App.QOS_WEB_DOMAIN = "https://dev-qos.feedvendor.example";
			App.PLAY_STOVE_API = App.PLAY_STOVE_API_DEV;
		}

		// QOS_API is reassigned in every branch above, so calling initURL again does not double
		// the "/v1/" suffix.
		App.QOS_API += "/v1/";
		// With game number 123, this gives domain/123/feeds/ and the search URL
		// domain/123/feeds/tags?query=.
		App.QOS_WEB_URL = App.QOS_WEB_DOMAIN + "/" + QosFeedUtils.getGameNo() + "/feeds/";
		App.QOS_SEARCH_URL = App.QOS_WEB_URL + "tags?query=";
	}
}
