/*
 * A single-method callback that receives a result code and a message.
 */
package com.fenvozo.stovesdkcore.models.online;

public interface OnOnlineSettingCallback {
    void onComplete(int code, String message);
}
