package com.fenvozo.stovesdk.feed;

import android.app.Activity;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class FeedFullscreenActivity extends Activity {
}
