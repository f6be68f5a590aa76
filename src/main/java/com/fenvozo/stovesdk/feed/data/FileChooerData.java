package com.fenvozo.stovesdk.feed.data;

import android.net.Uri;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class FileChooerData {
    public static FileChooerData getInstance() { return new FileChooerData(); }
    public boolean isFromInvoke() { return false; }
    public void setIsFromInvoke(boolean isFromInvoke) { }
    public void setAcceptType(String acceptType) { }
    public String getTempCardNo() { return null; }
    public void setTempCardNo(String tempCardNo) { }
    public Uri getFileUri() { return null; }
    public void setFileUri(Uri fileUri) { }
    public String getMediaType() { return null; }
    public void init() { }
}
