/*
 * Checks StoveCore.refreshAccessToken against a MockWebServer. The refresh URL is pointed at the
 * server and a stored login refresh token is sent. Each reply becomes one callback report of code,
 * message and token. A successful reply stores the new access token, while a server error code or
 * an HTTP failure reports a null token and leaves the stored token as it was.
 */
package com.fenvozo.stovesdkcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvozo.TestSupport;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job: the mobile token refresh. */
@RunWith(RobolectricTestRunner.class)
public class StoveCoreTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one reply, starts a refresh and returns the first report as "code message token". A
     * null token prints as "null". The wait is needed because out is read right after the call,
     * and the callback may not have fired by then.
     */
    private String refresh(MockResponse reply) throws Exception {
        server.enqueue(reply);
        List<String> out = new ArrayList<>();
        StoveCore.refreshAccessToken(context, (code, message, token) -> out.add(code + " " + message + " " + token));
        TestSupport.waitFor(() -> !out.isEmpty());
        return out.get(0);
    }

    @Test
    public void refreshStoresAndReturnsTheTokenAndReportsFailures() throws Exception {
        // The refresh URL is a mutable static, so setting it here sends every later refresh in
        // this test to the mock server.
        StoveURL.STOVE_SERVER_API_AUTH_REFRESH_ACCESSTOKEN = server.url("/auth/v2/refresh_accesstoken").toString();
        StoveShare.setLoginRefreshToken(context, "R1");
        // The reply's return_code, return_message and access_token make up the report "0 ok A2".
        assertEquals("0 ok A2", refresh(new MockResponse().setBody("{\"return_code\":0,\"return_message\":\"ok\",\"access_token\":\"A2\"}")));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"refresh_token\":\"R1\""));
        assertEquals("A2", Stove.getAccessToken(context));

        // A non-zero return_code is passed on with the server's own message and no token. Neither
        // this failure nor the HTTP 500 below replaces the stored A2, as the last assertion
        // checks.
        assertEquals("1201 expired null", refresh(new MockResponse().setBody("{\"return_code\":1201,\"return_message\":\"expired\"}")));
        // An HTTP 500 reply has no JSON result, so the report falls back to code 39001 with
        // "Network Error.".
        assertEquals("39001 Network Error. null", refresh(new MockResponse().setResponseCode(500)));
        assertEquals("A2", Stove.getAccessToken(context));
    }
}
