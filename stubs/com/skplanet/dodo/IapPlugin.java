package com.skplanet.dodo;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class IapPlugin {
    public interface RequestCallback {
        void onResponse(IapResponse data);
        void onError(String reqid, String errcode, String errmsg);
    }
}
