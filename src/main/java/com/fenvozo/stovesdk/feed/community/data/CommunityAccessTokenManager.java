package com.fenvozo.stovesdk.feed.community.data;

import android.content.Context;

// SKELETON: compile-only placeholder, to be written for real (issue 6)
public class CommunityAccessTokenManager {
    public static String getMobileAccessToken(Context context) { return null; }
    public static String getOnlineAccessToken(Context context) { return null; }
    public static String getOnlineRefreshToken(Context context) { return null; }
    public static void initLastTimeResquestOAT(Context context) { }
    public static void setLastTimeResquestOAT(Context context) { }
    public static boolean isOverTimeResquestOAT(Context context) { return false; }
}
