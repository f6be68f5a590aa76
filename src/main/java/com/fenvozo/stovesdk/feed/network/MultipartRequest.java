package com.fenvozo.stovesdk.feed.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.apache.http.entity.mime.MultipartEntity;

import java.util.HashMap;

// SKELETON: compile-only placeholder, to be written for real (issue 6)
public class MultipartRequest extends StringRequest {
    public MultipartRequest(int method, String url, HashMap<String, String> headers, MultipartEntity entity, Response.Listener<String> listener, Response.ErrorListener errorListener) { super(method, url, listener, errorListener); }
}
