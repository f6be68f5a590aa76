package com.fenvozo.stovesdk.feed.community;

import android.app.Dialog;
import android.content.Context;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class ProgressBarDialog extends Dialog {
    public ProgressBarDialog(Context context) { super(context); }
}
