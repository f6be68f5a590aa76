/*
 * A Volley string request whose body and content type come from an Apache MultipartEntity. The
 * entity is written into memory when Volley asks for the body.
 */
package com.fenvozo.stovesdk.feed.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a multipart entity with the given headers; the listener hears the reply's text.
 */
public class MultipartRequest extends StringRequest {

	private final HashMap<String, String> mHeaders;
	private final MultipartEntity mEntity;

	public MultipartRequest(int method, String url, HashMap<String, String> headers, MultipartEntity entity, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		mHeaders = headers;
		mEntity = entity;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	public String getBodyContentType() {
		// The content type carries the entity's boundary, which must match the boundary written in
		// getBody.
		return mEntity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole entity, file included, is held in memory as a byte array before it is sent.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			mEntity.writeTo(bos);
		} catch (IOException e) {
			// getBody may only throw AuthFailureError, so a write failure is wrapped in one and
			// Volley treats the request as failed.
			throw new AuthFailureError("can't write the multipart body", e);
		}
		return bos.toByteArray();
	}
}
