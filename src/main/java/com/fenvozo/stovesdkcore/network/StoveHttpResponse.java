package com.fenvozo.stovesdkcore.network;

/**
 * The HTTP status and body text of one StoveUrlRequest call.
 */
public class StoveHttpResponse {
    private int returnCode;
    private String returnMessage;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
