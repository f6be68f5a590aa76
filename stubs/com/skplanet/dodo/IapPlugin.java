// Stands in for the T store's in-app payment SDK (com.skplanet.dodo), which no registry serves.
// Its payment request answers unpaid, through onError with a numeric code, unless a test's own
// call sets the reply.
package com.skplanet.dodo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class IapPlugin {
    public static final String ERROR_UNPAID = "9100";

    public interface RequestCallback {
        void onResponse(IapResponse data);
        void onError(String reqid, String errcode, String errmsg);
    }

    private static final LinkedList<String> replies = new LinkedList<String>();
    private static int requests;

    /** Test call: the next payment request is answered with this content ("" for an empty reply). */
    public static synchronized void queueReply(String content) {
        replies.add(content);
    }

    /** Test call: every request answers unpaid again. */
    public static synchronized void reset() {
        replies.clear();
    }

    public static IapPlugin getPlugin(Context context) {
        return new IapPlugin();
    }

    /** Sends a payment request (param: "product_id=...&tid=..."); the callback hears on the main thread. */
    public void sendPaymentRequest(final RequestCallback callback, String param) {
        final String reply;
        final String reqid;
        synchronized (IapPlugin.class) {
            reply = replies.poll();
            reqid = "req-" + (++requests);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reply == null) {
                    callback.onError(reqid, ERROR_UNPAID, "Payment not completed.");
                } else {
                    callback.onResponse(new IapResponse(reply));
                }
            }
        });
    }
}
