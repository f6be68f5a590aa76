/*
 * A Volley JSON object request that sends the caller's header map in place of Volley's defaults.
 */
package com.fenvozo.stovesdk.feed.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request and reply that sends the given headers.
 */
public class JsonRequest extends JsonObjectRequest {

	private final HashMap<String, String> mHeaders;

	public JsonRequest(int method, String url, HashMap<String, String> headers, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, body, listener, errorListener);
		mHeaders = headers;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A given map replaces the default headers rather than adding to them. A null map falls
		// back to Volley's default, which is empty.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}
}
