package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

// SKELETON: compile-only placeholder, to be written for real (issue 6)
public class CommunityNetwork {
    public CommunityNetwork(Context context, ResFromNet resFromNet) { }
    public void issueOnlineAccessToken() { }
    public void createFeedMedia(HashMap<String, String> params, File file) { }
}
