package com.fenvozo.stovesdk.feed.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;

// SKELETON: compile-only placeholder, to be written for real (issue 6)
public class JsonRequest extends JsonObjectRequest {
    public JsonRequest(int method, String url, HashMap<String, String> headers, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) { super(method, url, body, listener, errorListener); }
}
