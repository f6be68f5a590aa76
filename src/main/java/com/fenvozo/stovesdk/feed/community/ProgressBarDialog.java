package com.fenvozo.stovesdk.feed.community;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain progress dialog shown while the community uploads a file.
 */
public class ProgressBarDialog extends ProgressDialog {

	public ProgressBarDialog(Context context) {
		super(context);
		setCancelable(false);
	}
}
