/*
 * Turns a Bundle into a JSONObject key by key. A value that JSONObject.wrap cannot convert comes
 * back null, and putting null drops that key.
 */
package com.fenvozo.stovesdkcore.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	public static JSONObject getBundleToJson(Bundle bundle) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : bundle.keySet()) {
			json.put(key, JSONObject.wrap(bundle.get(key)));
		}
		return json;
	}
}
