package com.fenvozo.stovesdkcore.view;

import android.os.SystemClock;
import android.view.View;

/**
 * An OnClickListener that lets one click of a quick double click through: a click within
 * MIN_CLICK_INTERVAL of the last one that passed is dropped.
 */
public abstract class StoveSingleClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_INTERVAL = 600;

	// Starts one interval back, so the first click always passes.
	private long mLastClickTime = -MIN_CLICK_INTERVAL;

	public abstract void onSingleClick(View v);

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
			return;
		}
		mLastClickTime = now;
		onSingleClick(v);
	}
}
