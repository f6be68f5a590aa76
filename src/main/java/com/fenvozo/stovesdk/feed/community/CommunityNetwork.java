package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenResponse;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * The community view's network calls. Each answers its ResFromNet with its request id: a reply
 * with return_code 0 goes to onResponse, another code (or an unreadable reply, as null) to
 * onErrorResponse, a network error to onCommonError.
 */
public class CommunityNetwork {

	public static final int ISSUE_ONLINE_ACCESS_TOKEN = 1;
	public static final int CREEATE_FEED_MEDIA = 3;

	private final Context mContext;
	private final ResFromNet mResFromNet;

	public CommunityNetwork(Context context, ResFromNet resFromNet) {
		mContext = context;
		mResFromNet = resFromNet;
	}

	/**
	 * A success stores the online tokens before onResponse hears the CommunityAccessTokenResponse.
	 */
	public void issueOnlineAccessToken() {
		new CommunityNetworkManager().issueOnlineAccessToken(mContext, new CommunityNetworkManager.CommunityNetworkManagerListener() {
			@Override
			public void onResponse(Object response) {
				CommunityAccessTokenResponse data;
				try {
					data = StoveGson.gson.fromJson(response.toString(), CommunityAccessTokenResponse.class);
				} catch (Exception e) {
					mResFromNet.onErrorResponse(ISSUE_ONLINE_ACCESS_TOKEN, null);
					return;
				}
				if (data.getCode() == CommunityServer.CODE_SUCCESS) {
					CommunityAccessTokenManager.setOnlineTokens(mContext, data.getAccessToken(), data.getRefreshToken());
					mResFromNet.onResponse(ISSUE_ONLINE_ACCESS_TOKEN, data);
				} else {
					mResFromNet.onErrorResponse(ISSUE_ONLINE_ACCESS_TOKEN, data);
				}
			}

			@Override
			public void onErrorResponse(Object error) {
				mResFromNet.onCommonError(ISSUE_ONLINE_ACCESS_TOKEN, error);
			}
		});
	}

	/**
	 * A success answers the temp card number of the reply's context; an error code answers the
	 * reply's JSONObject.
	 */
	public void createFeedMedia(HashMap<String, String> params, File file) {
		new CommunityNetworkManager().createFeedMedia(mContext, params, file, new CommunityNetworkManager.CommunityNetworkManagerListener() {
			@Override
			public void onResponse(Object response) {
				String tempCardNo;
				JSONObject json;
				try {
					json = new JSONObject((String) response);
					if (json.getInt(CommunityServer.KEY_RETURN_CODE) != CommunityServer.CODE_SUCCESS) {
						mResFromNet.onErrorResponse(CREEATE_FEED_MEDIA, json);
						return;
					}
					tempCardNo = json.getJSONObject(CommunityServer.KEY_RETURN_CONTEXT).getString("temp_card_no");
				} catch (JSONException e) {
					mResFromNet.onErrorResponse(CREEATE_FEED_MEDIA, null);
					return;
				}
				mResFromNet.onResponse(CREEATE_FEED_MEDIA, tempCardNo);
			}

			@Override
			public void onErrorResponse(Object error) {
				mResFromNet.onCommonError(CREEATE_FEED_MEDIA, error);
			}
		});
	}
}
