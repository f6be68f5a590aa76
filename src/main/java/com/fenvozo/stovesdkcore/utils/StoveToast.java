package com.fenvozo.stovesdkcore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

public class StoveToast {

	/**
	 * Shows the api, code and message outside the live zone. It may be called from any thread;
	 * the toast is posted to the main looper.
	 */
	public static void showDevToast(final Context context, final String api, final int code, final String message) {
		if ("live".equals(OnlineSetting.getInstance().getLaunchingZone())) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "[" + api + "] " + code + " : " + message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
