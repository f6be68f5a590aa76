/*
 * Sends the community token and upload requests through the shared Volley request queue. Each
 * public method picks its URL from the OnlineSetting config when the key holds a non-empty value,
 * and otherwise builds a default. It then attaches the headers from getCommonHeader and queues one
 * POST. Token calls send a JSON body and hand back a JSONObject. Uploads send a multipart body and
 * hand back the raw String. Every call overwrites one shared listener field, and the callbacks
 * read that field only when they fire.
 */
package com.fenvozo.stovesdk.feed.community;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvozo.messenger.manager.RequestManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.network.App;
import com.fenvozo.stovesdk.feed.network.JsonRequest;
import com.fenvozo.stovesdk.feed.network.MultipartRequest;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityNetworkManager extends CommunityServer {
	private static final String TAG = "CommunityNetworkManager";
	/**
	 * Set by each public method before it queues. The callbacks read it at delivery time, so with
	 * two requests in flight, both results reach the listener of the later call.
	 */
	private CommunityNetworkManagerListener mCommunityNetworkManagerListener;

	/**
	 * Results arrive as Object: a JSONObject for the token calls, a String for the uploads, and a
	 * VolleyError for any failure.
	 */
	public interface CommunityNetworkManagerListener {
		public void onResponse(Object response);
		public void onErrorResponse(Object error);
	}
	
	public interface MultipartProgressListener {
		public void onTransferred(long num);
	}
	
	public CommunityNetworkManager() {
	}
	
	public void issueOnlineAccessToken(Context context, CommunityNetworkManagerListener listener) {
		String requestUrl = null;
		mCommunityNetworkManagerListener = listener;
		
		// The config value is used only when the key exists and its value is neither null nor
		// empty; otherwise the URL is App.QOS_API followed directly by GetOnlineAccessToken.
		if(OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_API_ONLINE_ACCESSTOKEN_URL")
				&& !QosFeedUtils.isEmptyOrNullString(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_ONLINE_ACCESSTOKEN_URL"))) {
			requestUrl = OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_ONLINE_ACCESSTOKEN_URL");
		} else {
			requestUrl = App.QOS_API + API_GET_ONLINE_ACCESS_TOKEN;
		}
		
		StoveLogger.d(TAG, "getAccessToken url : " + requestUrl);
		
		// Forwards the parsed JSONObject unchanged, without looking at its return code, so callers
		// must check success themselves.
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				StoveLogger.d(TAG, "getAccessToken onResponse");
				if(mCommunityNetworkManagerListener != null) {
					mCommunityNetworkManagerListener.onResponse(response);
				}
			}
		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(mCommunityNetworkManagerListener != null) {
					mCommunityNetworkManagerListener.onErrorResponse(error);
				}
			}
		}; 
		
		JSONObject jsonParam = new JSONObject();
		try {
			// The stored mobile access token is the only body field; if put throws, the error is
			// just printed and the POST still goes out with an empty JSON object.
			jsonParam.put("mobile_access_token", CommunityAccessTokenManager.getMobileAccessToken(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HashMap<String, String> headers = getCommonHeader();
		// Exactly one POST is queued per call, and its outcome reaches the caller only through the
		// two inner listeners above.
		JsonRequest request = new JsonRequest(Request.Method.POST, requestUrl, headers, jsonParam, responseListener, errorListener);
		RequestManager.getInstance(context).addToRequestQueue(request);
	}
	
	public void refreshOnlineAccessToken(Context context, final String refreshToken, CommunityNetworkManagerListener listener) {
		String requestUrl = null;
		mCommunityNetworkManagerListener = listener;
		
		// Same override rule as issueOnlineAccessToken, but under its own config key and with
		// GetReOnlineAccessToken as the default endpoint.
		if(OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL")
				&& !QosFeedUtils.isEmptyOrNullString(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL"))) {
			requestUrl = OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL");
		} else {
			requestUrl = App.QOS_API + API_GET_RE_ONLINE_ACCESS_TOKEN;
		}
		
		StoveLogger.d(TAG, "refreshOnlineAccessToken url : " + requestUrl);

		JSONObject jsonParam = new JSONObject();
		try {
			// The caller's refresh token is the only body field; unlike issueOnlineAccessToken, no
			// mobile token is sent.
			jsonParam.put("refresh_token", refreshToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HashMap<String, String> headers = getCommonHeader();
		
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				StoveLogger.d(TAG, "refreshOnlineAccessToken onResponse");
				if(mCommunityNetworkManagerListener != null) {
					mCommunityNetworkManagerListener.onResponse(response);
				}
			}
		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(mCommunityNetworkManagerListener != null) {
					mCommunityNetworkManagerListener.onErrorResponse(error);
				}
			}
		};
		
		JsonRequest request = new JsonRequest(Request.Method.POST, requestUrl, headers, jsonParam, responseListener, errorListener);
		RequestManager.getInstance(context).addToRequestQueue(request);
	}
	
	/**
	 * A new map is built on every call, so a caller can add an authorization entry without
	 * changing the headers of any other request.
	 */
	private HashMap<String, String> getCommonHeader() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("gameno", QosFeedUtils.getGameNo());
		headers.put("OS-Type", "A");
		// OS-Version is the numeric API level, for example "30", not the release name.
		headers.put("OS-Version", String.valueOf(Build.VERSION.SDK_INT));
		headers.put("SDK-Version", "1.7.9");

		Locale locale = Locale.getDefault();
		// The language and country are joined with a hyphen: a Korean locale in Korea gives
		// "ko-KR", and a locale with no country gives "ko-".
		if(locale.getLanguage() != null && locale.getLanguage().length() > 0) {
			headers.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
		}
		return headers;
	}
	
	public void createFeedMedia(Context context, HashMap<String, String> params, File file, CommunityNetworkManagerListener listener) {
		mCommunityNetworkManagerListener = listener;
		String requestUrl = null;
		
		if(OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_API_CREATE_MEDIA_URL")
				&& !QosFeedUtils.isEmptyOrNullString(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_CREATE_MEDIA_URL"))) {
			requestUrl = OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_CREATE_MEDIA_URL");
		} else {
			requestUrl = App.QOS_API + API_CREATE_FEED_MEDIA;
		}
		
		StoveLogger.d(TAG, "createFeedMeida url : " + requestUrl);

		MultipartEntity multipartEntity = new MultipartEntity();

		try {
			// These five fields are always added and are read straight from params, so the caller
			// must supply every one of these keys.
			multipartEntity.addPart("access_token", new StringBody(params.get("access_token")));
			multipartEntity.addPart("media_type", new StringBody(params.get("media_type")));
			multipartEntity.addPart("media_file_size", new StringBody(params.get("media_file_size")));
			multipartEntity.addPart("game_no", new StringBody(params.get("game_no")));
			multipartEntity.addPart("reg_type", new StringBody(params.get("reg_type")));
			// The file part is named media_file; media_file_size comes from params and is not
			// measured from the file.
			multipartEntity.addPart("media_file", new FileBody(file));
			
			// Optional fields are sent only when present and non-empty, so an empty string is
			// treated the same as a missing key.
			if(params.containsKey("card_no") && !TextUtils.isEmpty(params.get("card_no"))) {
				multipartEntity.addPart("card_no", new StringBody(params.get("card_no")));
			}
			if(params.containsKey("temp_card_no") && !TextUtils.isEmpty(params.get("temp_card_no"))) {
				multipartEntity.addPart("temp_card_no", new StringBody(params.get("temp_card_no")));
			}
			if(params.containsKey("meta_content") && !TextUtils.isEmpty(params.get("meta_content"))) {
				// meta_content is URL-encoded as UTF-8 before it is wrapped, so a space becomes
				// "+" and non-ASCII text becomes %XX sequences in the part the server receives.
				multipartEntity.addPart("meta_content", new StringBody(URLEncoder.encode(params.get("meta_content"), "UTF-8")));
			}
			if(params.containsKey("board_key") && !TextUtils.isEmpty(params.get("board_key"))) {
				multipartEntity.addPart("board_key", new StringBody(params.get("board_key")));
			}
		} catch (UnsupportedEncodingException e) {
			// The failure is only logged, and the request is still sent with whatever parts were
			// added before the exception.
			StoveLogger.e(TAG, " createFeedMedia  UnsupportedEncodingException : " + e.toString());
			e.printStackTrace();
		}
		
		Response.Listener<String> responseListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				StoveLogger.d(TAG, "createFeedMedia onResponse : " + response);
				if(mCommunityNetworkManagerListener != null) {
					mCommunityNetworkManagerListener.onResponse(response);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StoveLogger.d(TAG, "createFeedMedia  onErrorResponse : " + error.toString());
				if(mCommunityNetworkManagerListener != null) {
					mCommunityNetworkManagerListener.onErrorResponse(error);
				}
			}
		};

		HashMap<String, String> headers = getCommonHeader();
		// The online access token goes under a capitalized header key; createCharacterImage uses
		// the mobile token under a lowercase key instead.
		headers.put("Authorization", CommunityAccessTokenManager.getOnlineAccessToken(context));  // key  : "Authorization"
		MultipartRequest request = new MultipartRequest(Request.Method.POST, requestUrl, headers, multipartEntity, responseListener, errorListener);
		// The timeout is RESPONSE_TIME_OUT (15000 ms) with zero retries, so a slow upload is
		// reported through onErrorResponse rather than sent a second time.
		request.setRetryPolicy(new DefaultRetryPolicy(RESPONSE_TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); //retry 하지 않도록 
		RequestManager.getInstance(context).addToRequestQueue(request);
	}
	
	public void createCharacterImage(Context context, File file, CommunityNetworkManagerListener listener) {

		mCommunityNetworkManagerListener = listener;
		String requestUrl = null;
		if(OnlineSetting.getInstance().getConfigInfo().containsKey("CREATE_CHARACTER_IMAGE_URL")
				&& !QosFeedUtils.isEmptyOrNullString(OnlineSetting.getInstance().getConfigInfo().get("CREATE_CHARACTER_IMAGE_URL"))) {
			requestUrl = OnlineSetting.getInstance().getConfigInfo().get("CREATE_CHARACTER_IMAGE_URL");
		}else {
			// The default comes from getUrl and gives App.PLAY_STOVE_API +
			// "/gameinfo/v1/CreateCharacterImage", which uses a different base from the
			// App.QOS_API used by the other methods.
			requestUrl = getUrl(API_ROOT_GAMEINFO, API_CREATE_CHARACTER_IMAGE);
		}
		
		StoveLogger.i(TAG, "createCharacterImage url : " + requestUrl);

		MultipartEntity multipartEntity = new MultipartEntity();

		try {
			// The body carries the online access token, while the header below carries the mobile
			// token; nickname_no is read from the current account held by Stove.
			multipartEntity.addPart("access_token", new StringBody(CommunityAccessTokenManager.getOnlineAccessToken(context)));
			multipartEntity.addPart("game_id", new StringBody(QosFeedUtils.getGameNo()));
			multipartEntity.addPart("nickname_no", new StringBody(String.valueOf(Stove.getAccountInfo().getNicknameNo())));
			multipartEntity.addPart("profile_img", new FileBody(file));
		} catch (UnsupportedEncodingException e) {
			StoveLogger.e(TAG, " createCharacterImage  UnsupportedEncodingException : " + e.toString());
			e.printStackTrace();
		}
		
		Response.Listener<String> responseListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				StoveLogger.d(TAG, "createCharacterImage onResponse : " + response);
				if(mCommunityNetworkManagerListener != null) {
					mCommunityNetworkManagerListener.onResponse(response);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StoveLogger.d(TAG, "createCharacterImage  onErrorResponse : " + error.toString());
				if(mCommunityNetworkManagerListener != null) {
					mCommunityNetworkManagerListener.onErrorResponse(error);
				}
			}
		};

		HashMap<String, String> headers = getCommonHeader();
		headers.put("authorization", CommunityAccessTokenManager.getMobileAccessToken(context));  // key  : "authorization"
		MultipartRequest request = new MultipartRequest(Request.Method.POST, requestUrl, headers, multipartEntity, responseListener, errorListener);
		// Same single-attempt, 15-second policy as createFeedMedia.
		request.setRetryPolicy(new DefaultRetryPolicy(RESPONSE_TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); //retry 하지 않도록 
		RequestManager.getInstance(context).addToRequestQueue(request);
	}
	
}
