package com.fenvozo.stovesdk.api;

import android.app.Activity;
import android.content.DialogInterface;

// SKELETON: compile-only placeholder, to be written for real (issue 4)
public class StoveSdk {
    public static StoveSdk getInstance() { return new StoveSdk(); }
    public void showNeedContactPermissionDialog(Activity activity, DialogInterface.OnClickListener listener) { }
}
