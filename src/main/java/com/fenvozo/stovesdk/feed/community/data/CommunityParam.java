package com.fenvozo.stovesdk.feed.community.data;

import java.util.ArrayList;

// SKELETON: compile-only placeholder, to be written for real (issue 7)
public class CommunityParam {
    public String getBoardKey() { return null; }
    public Extension getExtension() { return null; }
    public static class Extension {
        public ArrayList<String> getRead() { return null; }
        public ArrayList<String> getWrite() { return null; }
    }
}
