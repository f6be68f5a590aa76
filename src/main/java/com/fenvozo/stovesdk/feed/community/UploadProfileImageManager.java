package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

// SKELETON: compile-only placeholder, to be written for real (issue 6)
public class UploadProfileImageManager {
    public UploadProfileImageManager(Context context, String param) { }
    public void excuteUpload() { }
}
