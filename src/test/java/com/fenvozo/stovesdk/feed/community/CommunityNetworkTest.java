/*
 * Tests CommunityNetworkManager and CommunityNetwork against a MockWebServer, plus the profile
 * image upload through QosFeedSDK. setUp points the four community URLs at the server, stores
 * mobile token M1 and an account with nickname_no 77, and registers the result observer. Replies
 * reach heard through two listeners: the manager's listener records the reply's n field, and
 * resFromNet records ok, error or common with the request id. takeWithCommonHeaders checks that
 * each request carries the same game, OS type and SDK version headers.
 */
package com.fenvozo.stovesdk.feed.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkDispatcher;
import com.fenvozo.TestSupport;
import com.fenvozo.stovesdk.feed.QosFeedSDK;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenResponse;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Jobs: the online access token, the media upload and the profile image upload. */
@RunWith(RobolectricTestRunner.class)
public class CommunityNetworkTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replies arrive off the main thread and are read back in arrival order by await.
     */
    private final List<String> heard = new ArrayList<>();
    private final ResFromNet resFromNet = new ResFromNet() {
        public void onResponse(int reqId, Object o) { heard.add("ok " + reqId + " " + o); }
        public void onErrorResponse(int reqId, Object o) {
            // An error that is a CommunityAccessTokenResponse is recorded by its code, so a 1001
            // reply reads "error 1 1001". Any other object is recorded as its string.
            heard.add("error " + reqId + " " + (o instanceof CommunityAccessTokenResponse ? ((CommunityAccessTokenResponse) o).getCode() : o));
        }
        // For common errors, such as an HTTP 500, only the request id is kept.
        public void onCommonError(int reqId, Object o) { heard.add("common " + reqId); }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.setConfig("dev", "{\"COMMUNITY_API_ONLINE_ACCESSTOKEN_URL\":\"" + server.url("/oat") + "\",\"COMMUNITY_API_REONLINE_ACCESSTOKEN_URL\":\""
                + server.url("/reoat") + "\",\"COMMUNITY_API_CREATE_MEDIA_URL\":\"" + server.url("/media") + "\",\"CREATE_CHARACTER_IMAGE_URL\":\"" + server.url("/profile") + "\"}");
        Stove.setAccessToken(context, "M1");
        Stove.setAccountInfo(StoveGson.gson.fromJson("{\"nickname_no\":77}", AccountInfo.class));
        TestSupport.observeResults();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Waits until at least count replies are heard and returns the count-th, e.g. await(3) returns
     * heard.get(2).
     */
    private String await(int count) throws Exception {
        TestSupport.waitFor(() -> heard.size() >= count);
        return heard.get(count - 1);
    }

    private RecordedRequest takeWithCommonHeaders() throws Exception {
        // takeRequest blocks until a request reaches the server and hands requests back in the
        // order they arrived.
        RecordedRequest request = server.takeRequest();
        assertEquals("G100", request.getHeader("gameno"));
        assertEquals("A", request.getHeader("OS-Type"));
        assertEquals("1.7.9", request.getHeader("SDK-Version"));
        return request;
    }

    /**
     * Counts live Volley NetworkDispatcher threads. The test expects the count to be the same
     * before and after its later requests.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * The file holds the given text as its bytes, so the multipart body can be searched for that
     * text.
     */
    private File tempFile(String text) throws Exception {
        File file = File.createTempFile("media", ".png");
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void onlineTokenIsIssuedRefreshedAndStored() throws Exception {
        CommunityNetworkManager manager = new CommunityNetworkManager();
        CommunityNetworkManager.CommunityNetworkManagerListener listener = new CommunityNetworkManager.CommunityNetworkManagerListener() {
            public void onResponse(Object response) { heard.add(((JSONObject) response).optString("n")); }
            public void onErrorResponse(Object error) { heard.add("error"); }
        };
        server.enqueue(new MockResponse().setBody("{\"n\":\"first\"}"));
        manager.issueOnlineAccessToken(context, listener);
        assertEquals("first", await(1));
        // Taken after the first reply, when the request queue's threads are already running.
        long threads = volleyThreads();
        // issueOnlineAccessToken sends the stored mobile token as mobile_access_token, and the
        // refresh call sends refresh_token to /reoat.
        assertTrue(takeWithCommonHeaders().getBody().readUtf8().contains("\"mobile_access_token\":\"M1\""));
        server.enqueue(new MockResponse().setBody("{\"n\":\"second\"}"));
        manager.refreshOnlineAccessToken(context, "R1", listener);
        assertEquals("second", await(2));
        RecordedRequest refresh = takeWithCommonHeaders();
        assertEquals("/reoat", refresh.getPath());
        assertTrue(refresh.getBody().readUtf8().contains("\"refresh_token\":\"R1\""));

        // Request id 1 is used for the token issue. Success stores OA and OR, while a 1001 reply
        // or an HTTP 500 leaves OA stored.
        CommunityNetwork network = new CommunityNetwork(context, resFromNet);
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"context\":{\"access_token\":\"OA\",\"refresh_token\":\"OR\"}}"));
        network.issueOnlineAccessToken();
        assertTrue(await(3).startsWith("ok 1 "));
        assertEquals("OA", CommunityAccessTokenManager.getOnlineAccessToken(context));
        assertEquals("OR", CommunityAccessTokenManager.getOnlineRefreshToken(context));
        server.enqueue(new MockResponse().setBody("{\"return_code\":1001,\"return_message\":\"bad\"}"));
        network.issueOnlineAccessToken();
        assertEquals("error 1 1001", await(4));
        server.enqueue(new MockResponse().setResponseCode(500));
        network.issueOnlineAccessToken();
        assertEquals("common 1", await(5));
        assertEquals("OA", CommunityAccessTokenManager.getOnlineAccessToken(context));
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void mediaUploadSendsTheFieldsAndFileAndReturnsTheTempCardNo() throws Exception {
        CommunityAccessTokenManager.setOnlineTokens(context, "OA", "OR");
        HashMap<String, String> params = new HashMap<>();
        for (String key : new String[]{"access_token", "media_type", "media_file_size", "game_no", "reg_type", "temp_card_no"}) {
            params.put(key, key + "-value");
        }
        // The empty card_no is expected to be left out of the body, while each other field goes in
        // its own named part.
        params.put("card_no", "");
        CommunityNetwork network = new CommunityNetwork(context, resFromNet);
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"context\":{\"temp_card_no\":\"T9\"}}"));
        network.createFeedMedia(params, tempFile("PNGDATA"));
        // Request id 3 is used for the media upload, and on success the reply's temp_card_no T9 is
        // passed to onResponse.
        assertEquals("ok 3 T9", await(1));
        RecordedRequest request = takeWithCommonHeaders();
        // The stored online access token is sent as the Authorization header, and the file's bytes
        // go in the media_file part.
        assertEquals("OA", request.getHeader("Authorization"));
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        String body = request.getBody().readUtf8();
        for (String key : params.keySet()) {
            assertEquals(key, !key.equals("card_no"), body.contains("name=\"" + key + "\"\r\n") && body.contains(key + "-value"));
        }
        assertTrue(body.contains("name=\"media_file\"; filename=\"") && body.contains("PNGDATA"));

        server.enqueue(new MockResponse().setBody("{\"return_code\":3001,\"return_message\":\"big\"}"));
        network.createFeedMedia(params, tempFile("x"));
        // A non-zero return_code passes the raw reply JSON to onErrorResponse.
        assertTrue(await(2).startsWith("error 3 {\"return_code\":3001"));
        server.enqueue(new MockResponse().setResponseCode(500));
        network.createFeedMedia(params, tempFile("x"));
        assertEquals("common 3", await(3));
    }

    @Test
    public void profileImageIsUploadedWithTheNicknameNoAndReported() throws Exception {
        File image = tempFile("FACE");
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"return_message\":\"Success\"}"));
        // image_path is the file's path. The upload sends mobile token M1 as the authorization
        // header and nickname_no 77 in its own part.
        QosFeedSDK.getInstance().requestUploadProfileImage(context, "{\"requestId\":\"r1\",\"image_path\":\"" + image + "\"}");
        TestSupport.waitFor(() -> !TestSupport.results.isEmpty());
        JSONObject result = TestSupport.results.get(0);
        assertEquals("r1 0", result.getString("requestId") + " " + result.getInt("return_code"));
        RecordedRequest request = takeWithCommonHeaders();
        assertEquals("M1", request.getHeader("authorization"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"nickname_no\"\r\n") && body.contains("77") && body.contains("FACE"));

        QosFeedSDK.getInstance().requestUploadProfileImage(context, "{\"requestId\":\"r2\",\"image_path\":\"/no/such.png\"}");
        // A path with no file behind it is expected to report 39002 at once, so the result is read
        // without waiting.
        assertEquals("r2 39002", TestSupport.results.get(1).getString("requestId") + " " + TestSupport.results.get(1).getInt("return_code"));
    }
}
