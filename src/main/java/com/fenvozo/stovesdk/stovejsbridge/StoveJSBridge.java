package com.fenvozo.stovesdk.stovejsbridge;

import android.webkit.WebView;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class StoveJSBridge {
    public interface BridgeInterface {
        void invoke(String action, String args) throws Throwable;
        Object invokeSync(String action, String args) throws Throwable;
    }
    public void addBridgeTo(WebView webView) { }
    public void setBridgeInterface(BridgeInterface bridgeInterface) { }
    public void callback(String action, String error, String result) { }
    public static String buildError(String type, String message) { return null; }
    public static String buildError(String type, String message, String code) { return null; }
}
