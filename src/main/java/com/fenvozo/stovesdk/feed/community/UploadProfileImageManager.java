/*
 * Reads a JSON param in the constructor, keeping the requestId and a File for "image_path".
 * excuteUpload checks that the file is readable, then sends it with
 * CommunityNetworkManager.createCharacterImage. Each outcome is reported once through notifyResult
 * as a BaseResult with API_ID 31.
 */
package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Uploads the profile image that the param's "image_path" names; the game hears the outcome with
 * the param's requestId.
 */
public class UploadProfileImageManager {

	private static final String TAG = "UploadProfileImageManager";
	private static final int API_ID = 31;

	private final Context mContext;
	/**
	 * The request id starts as "", so a result is still reported, with an empty id, when the param
	 * cannot be read.
	 */
	private String mRequestId = "";
	private File mFile;

	public UploadProfileImageManager(Context context, String param) {
		mContext = context;
		// Bad JSON or a missing image_path is only logged and leaves mFile null, so the error
		// surfaces later as 39002 from excuteUpload. A requestId read before the failure is kept.
		try {
			JSONObject json = new JSONObject(param);
			mRequestId = json.optString("requestId");
			mFile = new File(json.getString("image_path"));
		} catch (Exception e) {
			StoveLogger.e(TAG, "invalid param", e);
		}
	}

	/**
	 * A param without a readable image is reported as 39002 and nothing is sent.
	 */
	public void excuteUpload() {
		if (mFile == null || !mFile.isFile() || !mFile.canRead()) {
			notifyResult(39002, "Invalid Param");
			return;
		}
		new CommunityNetworkManager().createCharacterImage(mContext, mFile, new CommunityNetworkManager.CommunityNetworkManagerListener() {
			@Override
			public void onResponse(Object response) {
				try {
					// The server's own code and message are passed through unchanged, including
					// non-zero codes. A reply that is not JSON or has no return_code becomes
					// 39001.
					JSONObject json = new JSONObject((String) response);
					notifyResult(json.getInt(CommunityServer.KEY_RETURN_CODE), json.optString(CommunityServer.KEY_RETURN_MESSAGE));
				} catch (JSONException e) {
					notifyResult(39001, "Network Error.");
				}
			}

			@Override
			public void onErrorResponse(Object error) {
				notifyResult(39001, "Network Error.");
			}
		});
	}

	private void notifyResult(int returnCode, String returnMessage) {
		StoveNotifier.notifyBaseModel(new BaseResult(API_ID, mRequestId, returnCode, returnMessage));
	}
}
