package com.fenvozo.stovesdkcore.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog the SDK shows while it waits for its server.
 */
public class StoveProgress {

	private static ProgressDialog progressDialog;

	public static void createProgressBar(Activity activity, boolean cancelable) {
		destroyProgressBar();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void destroyProgressBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
