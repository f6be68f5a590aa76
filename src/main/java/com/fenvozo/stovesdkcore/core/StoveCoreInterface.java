/*
 * Callback contract that refreshAccessToken uses to report its outcome.
 */
package com.fenvozo.stovesdkcore.core;

public interface StoveCoreInterface {

    interface OnRefreshAccessTokenCallback {
        void onComplete(int returnCode, String returnMessage, String accessToken);
    }
}
