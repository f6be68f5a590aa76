// Stands in for the T store SDK's payment reply (com.skplanet.dodo), which no registry serves.
package com.skplanet.dodo;

import java.nio.charset.Charset;

public class IapResponse {
    private final String content;

    IapResponse(String content) {
        this.content = content;
    }

    public int getContentLength() {
        return content.getBytes(Charset.forName("UTF-8")).length;
    }

    public String getContentToString() {
        return content;
    }
}
