package com.skplanet.dodo;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class IapResponse {
    public int getContentLength() { return 0; }
    public String getContentToString() { return null; }
}
