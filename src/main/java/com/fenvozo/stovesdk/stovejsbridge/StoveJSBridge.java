package com.fenvozo.stovesdk.stovejsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a page's JavaScript to the app. The page calls StoveJSBridge.invoke(action, args) (or
 * invokeSync) and hears back through its function StoveJSBridgeCallback(action, error, result),
 * whose error and result are strings or null.
 */
public class StoveJSBridge {

	private static final String TAG = "StoveJSBridge";
	public static final String JS_OBJECT_NAME = "StoveJSBridge";
	public static final String JS_CALLBACK = "StoveJSBridgeCallback";

	public interface BridgeInterface {
		void invoke(String action, String args) throws Throwable;
		Object invokeSync(String action, String args) throws Throwable;
	}

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private WebView mWebView;
	private BridgeInterface mBridgeInterface;

	/**
	 * The object the page sees; the WebView calls it on its own thread.
	 */
	public class JSObject {
		@JavascriptInterface
		public void invoke(final String action, final String args) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (mBridgeInterface != null) {
							mBridgeInterface.invoke(action, args);
						}
					} catch (Throwable t) {
						StoveLogger.e(TAG, "invoke " + action, t);
						callback(action, buildError("exception", String.valueOf(t.getMessage())), null);
					}
				}
			});
		}

		@JavascriptInterface
		public String invokeSync(String action, String args) {
			try {
				Object result = mBridgeInterface != null ? mBridgeInterface.invokeSync(action, args) : null;
				return result != null ? result.toString() : null;
			} catch (Throwable t) {
				StoveLogger.e(TAG, "invokeSync " + action, t);
				return buildError("exception", String.valueOf(t.getMessage()));
			}
		}
	}

	public void addBridgeTo(WebView webView) {
		mWebView = webView;
		webView.addJavascriptInterface(new JSObject(), JS_OBJECT_NAME);
	}

	public void setBridgeInterface(BridgeInterface bridgeInterface) {
		mBridgeInterface = bridgeInterface;
	}

	/**
	 * Calls the page's callback function on the main thread.
	 */
	public void callback(String action, String error, String result) {
		final String script = JS_CALLBACK + "(" + quote(action) + "," + quote(error) + "," + quote(result) + ")";
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mWebView == null) {
					return;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					mWebView.evaluateJavascript(script, null);
				} else {
					mWebView.loadUrl("javascript:" + script);
				}
			}
		});
	}

	private static String quote(String value) {
		return value == null ? "null" : JSONObject.quote(value);
	}

	public static String buildError(String type, String message) {
		return buildError(type, message, null);
	}

	/**
	 * {"type":…, "message":…, "code":…}; the code is left out when null.
	 */
	public static String buildError(String type, String message, String code) {
		JSONObject error = new JSONObject();
		try {
			error.put("type", type);
			error.put("message", message);
			error.put("code", code);
		} catch (JSONException e) {
			StoveLogger.e(TAG, "buildError", e);
		}
		return error.toString();
	}
}
