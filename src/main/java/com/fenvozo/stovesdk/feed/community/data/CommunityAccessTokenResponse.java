package com.fenvozo.stovesdk.feed.community.data;

// SKELETON: compile-only placeholder, to be written for real (issue 6)
public class CommunityAccessTokenResponse {
    public int getCode() { return 0; }
    public String getMessage() { return null; }
}
