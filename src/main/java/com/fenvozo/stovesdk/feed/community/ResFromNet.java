package com.fenvozo.stovesdk.feed.community;

// SKELETON: compile-only placeholder, to be written for real (issue 6)
public interface ResFromNet {
    void onResponse(int reqId, Object object);
    void onErrorResponse(int reqId, Object error);
    void onCommonError(int reqId, Object error);
}
