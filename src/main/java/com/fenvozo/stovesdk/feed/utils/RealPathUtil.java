package com.fenvozo.stovesdk.feed.utils;

import android.content.Context;
import android.net.Uri;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class RealPathUtil {
    public static String getRealPath(Context context, Uri uri) { return null; }
}
