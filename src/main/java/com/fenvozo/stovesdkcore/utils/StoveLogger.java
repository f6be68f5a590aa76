package com.fenvozo.stovesdkcore.utils;

import android.util.Log;

import java.util.UUID;

/**
 * Writes the SDK's logs to android.util.Log. A null message is logged as "null".
 */
public class StoveLogger {

	private static String tranID;

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	/**
	 * One transaction id for this process, made on first use.
	 */
	public static synchronized String getTranID() {
		if (tranID == null) {
			tranID = UUID.randomUUID().toString();
		}
		return tranID;
	}
}
