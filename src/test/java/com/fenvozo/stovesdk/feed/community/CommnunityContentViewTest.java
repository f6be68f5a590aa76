/*
 * Drives the community content view that QosFeedSDK opens for ui_num 200. It covers the URL,
 * cookies and header it loads, its delayed close button, its link handling, the JavaScript bridge
 * actions, and choosing and uploading media. setUp stores mobile token M1 and online tokens OA0
 * and OR0, then loads a config whose token and media URLs point at a MockWebServer. It opens the
 * window, sets it as the activity's content and finds the web view by id. Bridge calls go through
 * the web view's registered StoveJSBridge interface, and answers are read from the last JavaScript
 * the web view evaluated.
 */
package com.fenvozo.stovesdk.feed.community;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvozo.TestSupport;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.feed.QosFeedSDK;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.data.FileChooerData;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.utils.S;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Jobs: the community page, its JavaScript bridge and attaching media. */
@RunWith(RobolectricTestRunner.class)
public class CommnunityContentViewTest {

    /**
     * board_key and the read and write extension lists are expected to become board_key, r_tag and
     * w_tag on the home URL.
     */
    private static final String PARAM = "{\"ui_num\":200,\"requestId\":\"r1\",\"board_key\":\"B1\",\"extension\":{\"read\":[\"a\",\"b\"],\"write\":[\"c\"]}}";
    /**
     * Stands in for the online token, refresh and media endpoints. Replies are queued before the
     * call that uses them, and the server is shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> closed = new ArrayList<>();
    private ViewGroup window;
    private CommnunityContentView page;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        TestSupport.observeResults();
        FileChooerData.getInstance().init();
        Stove.setAccessToken(activity, "M1");
        CommunityAccessTokenManager.setOnlineTokens(activity, "OA0", "OR0");
        // The allowed-host list is URL-encoded JSON naming community.example. A delay of "2"
        // matches the 2000 ms that the close-button check waits.
        TestSupport.setConfig("dev", "{\"COMMUNITY_HOME_URL\":\"https://community.example/home?x=1\",\"COMMUNITY_DELAY_TIME\":\"2\",\"COMMUNITY_CLOSE_BUTTON_POSITION\":\"left\","
                + "\"COMMUNITY_ALLOWED_HOST\":\"" + URLEncoder.encode("{\"host\":[\"community.example\"]}", "UTF-8") + "\",\"COMMUNITY_API_ONLINE_ACCESSTOKEN_URL\":\""
                + server.url("/oat") + "\",\"COMMUNITY_API_CREATE_MEDIA_URL\":\"" + server.url("/media") + "\"}");
        QosFeedSDK.getInstance().openFeedMainWindow(activity, PARAM, () -> closed.add("closed"));
        window = (ViewGroup) QosFeedSDK.getInstance().getMainView();
        // Making the window the activity's content gives it a parent, so the tests can check that
        // closing detaches it.
        activity.setContentView(window);
        page = (CommnunityContentView) window.getChildAt(0);
        web = page.findViewById(S.getIdsId(activity, "webview_feed"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The page's last callback: [action, error, result]. */
    private JSONArray lastCallback() throws Exception {
        // Runs the work posted to the main looper first, so an answer posted there is already
        // evaluated.
        shadowOf(getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // With no script evaluated yet, the method returns an empty array, so optString(0) in a
        // waitFor condition gives "" instead of throwing.
        if (script == null) {
            return new JSONArray();
        }
        assertTrue(script.startsWith(StoveJSBridge.JS_CALLBACK + "("));
        // Drops the function name and the outer parentheses and wraps the arguments in brackets,
        // so JS_CALLBACK(x, y, z) parses as [x, y, z].
        return new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]");
    }

    /**
     * Calls the bridge's invoke directly, as page JavaScript would, and returns the answer it
     * leaves.
     */
    private JSONArray invoke(String action, String args) throws Exception {
        ((StoveJSBridge.JSObject) shadowOf(web).getJavascriptInterface("StoveJSBridge")).invoke(action, args);
        return lastCallback();
    }

    /**
     * Formats the newest result as requestId, return_code and ui_num, e.g. "r1 0 200".
     */
    private String lastResult() throws Exception {
        JSONObject result = TestSupport.results.get(TestSupport.results.size() - 1);
        return result.getString("requestId") + " " + result.getInt("return_code") + " " + result.getInt("ui_num");
    }

    /**
     * Each call takes one started intent off the shadow, so the next call gives the following
     * intent or null.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageLoadsWithParamsCookiesButtonsAndLinks() throws Exception {
        // The config's own query x=1 is kept and the param fields are appended: board_key=B1,
        // r_tag=a,b from read, and w_tag=c from write.
        assertEquals("https://community.example/home?x=1&board_key=B1&r_tag=a,b&w_tag=c", shadowOf(web).getLastLoadedUrl());
        // Language and country joined with a dash, e.g. "en-US". It is expected both as the
        // Accept-Language header and as a cookie.
        String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        assertEquals(language, shadowOf(web).getLastAdditionalHttpHeaders().get("Accept-Language"));
        String cookies = CookieManager.getInstance().getCookie("https://community.example/home");
        // Expected cookies: online access token OA0, mobile token M1, online refresh token OR0,
        // game id G100 from the config, and the language.
        for (String cookie : new String[]{"authorization=OA0", "authorizationm=M1", "authorizationr=OR0", "gameno=G100", "Accept-Language=" + language}) {
            assertTrue(cookie, cookies.contains(cookie));
        }

        View left = page.findViewById(S.getIdsId(activity, "btnCloseLeft"));
        View right = page.findViewById(S.getIdsId(activity, "btnClose"));
        // At 1900 ms the left close button is still hidden and at 2000 ms it shows. The right one
        // stays hidden because the configured position is "left".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.GONE, left.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A host outside the allowed list is expected to open as an ACTION_VIEW intent instead of
        // loading in the page.
        client.shouldOverrideUrlLoading(web, "https://other.example/p");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " https://other.example/p", view.getAction() + " " + view.getDataString());
        // The stovebrowser scheme carries a URL-encoded target, which is expected to be decoded
        // and opened outside the page.
        client.shouldOverrideUrlLoading(web, "stovebrowser://" + URLEncoder.encode("https://b.example/q?a=1", "UTF-8"));
        assertEquals("https://b.example/q?a=1", nextStarted().getDataString());
        // An allowed host starts no activity and loads into the web view.
        client.shouldOverrideUrlLoading(web, "https://community.example/next");
        assertNull(nextStarted());
        assertEquals("https://community.example/next", shadowOf(web).getLastLoadedUrl());
        // With checkActivities on, Robolectric throws when an intent has no matching activity. An
        // unknown scheme is still expected to be handled and return true.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "nosuchapp://open"));

        // Closing reports return_code 0 for r1 with ui_num 200, detaches the window and calls the
        // close callback once.
        left.performClick();
        assertEquals("r1 0 200", lastResult());
        assertNull(window.getParent());
        assertEquals(1, closed.size());

        // With no active network, reopening is expected to report 39001 and call the close
        // callback at once, which brings closed to 2.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        QosFeedSDK.getInstance().openFeedMainWindow(activity, PARAM, () -> closed.add("closed"));
        assertEquals("r1 39001 200", lastResult());
        assertEquals(2, closed.size());
    }

    @Test
    public void bridgeAnswersThePagesActions() throws Exception {
        // Two replies are queued in the order they are used: first the mobile token refresh
        // returning M2, then an online token reply with OA1 and OR1.
        StoveURL.STOVE_SERVER_API_AUTH_REFRESH_ACCESSTOKEN = server.url("/refresh").toString();
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"access_token\":\"M2\"}"));
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"context\":{\"access_token\":\"OA1\",\"refresh_token\":\"OR1\"}}"));
        invoke("requestAccessTokenM", null);
        // The answer is produced off the main thread, so waitFor keeps idling the main looper
        // until the callback names this action.
        TestSupport.waitFor(() -> lastCallback().optString(0).equals("requestAccessTokenM"));
        // The third callback argument is the result JSON, and its authorizationm field carries the
        // new mobile token.
        assertEquals("M2", new JSONObject(lastCallback().getString(2)).getString("authorizationm"));

        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"context\":{\"access_token\":\"OA2\",\"refresh_token\":\"OR2\"}}"));
        invoke("requestAccessToken", null);
        TestSupport.waitFor(() -> lastCallback().optString(0).equals("requestAccessToken"));
        // requestAccessToken answers with the server's online token pair, under the names
        // authorization and authorizationr.
        assertEquals("{\"authorization\":\"OA2\",\"authorizationr\":\"OR2\"}", lastCallback().getString(2));
        // A second requestAccessToken, with no reply queued, is expected to send a -1 result
        // straight away.
        invoke("requestAccessToken", null);
        assertEquals("r1 -1 200", lastResult());

        String synced = "{\"authorization\":\"A1\",\"authorizationr\":\"R1\"}";
        // syncAccessToken echoes its argument and stores both tokens.
        assertEquals(synced, invoke("syncAccessToken", synced).getString(2));
        assertEquals("A1", CommunityAccessTokenManager.getOnlineAccessToken(activity));
        assertEquals("R1", CommunityAccessTokenManager.getOnlineRefreshToken(activity));
        // Without authorizationr the call answers error code -1 in the second argument and leaves
        // the stored tokens unchanged.
        assertEquals("-1", new JSONObject(invoke("syncAccessToken", "{\"authorization\":\"A2\"}").getString(1)).getString("code"));
        assertEquals("A1", CommunityAccessTokenManager.getOnlineAccessToken(activity));

        assertEquals("{\"requestTempCardNo\":\"-1\"}", invoke("requestTempCardNo", null).getString(2));
        assertEquals("{\"temp_card_no\":\"-1\"}", invoke("chooseMedia", "{}").getString(2));
        // An action with no handler here answers with the action and its argument joined by two
        // underscores.
        assertEquals("hello__world", invoke("hello", "world").getString(2));
        invoke("openShareSheet", "{\"url\":\"https://s.example/1\"}");
        // openShareSheet is expected to start a chooser whose wrapped intent has the url as
        // EXTRA_TEXT. Without a url it answers error code -1.
        assertEquals("https://s.example/1", nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("-1", new JSONObject(invoke("openShareSheet", "{}").getString(1)).getString("code"));

        invoke("closeCommunity", null);
        assertEquals("r1 0 200", lastResult());
        // With both return_code and return_message, the code 5 is passed through. With return_code
        // alone, 39002 is expected instead.
        invoke("closeCommunity", "{\"return_code\":5,\"return_message\":\"done\"}");
        assertEquals("r1 5 200", lastResult());
        invoke("closeCommunity", "{\"return_code\":5}");
        assertEquals("r1 39002 200", lastResult());
        assertEquals(4, closed.size());
    }

    /** Picks a file in StoveActivity 300, as the user would; null data cancels. */
    private void pick(String acceptType, File file) {
        Intent chooser = nextStarted();
        // The view is expected to start StoveActivity with PalmpleUI_Number 300 and the requested
        // accept type. That activity in turn starts ACTION_GET_CONTENT.
        assertEquals(300, chooser.getIntExtra("PalmpleUI_Number", 0));
        assertEquals(acceptType, chooser.getStringExtra("acceptType"));
        StoveActivity stoveActivity = Robolectric.buildActivity(StoveActivity.class, chooser).setup().get();
        Intent getContent = shadowOf(stoveActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // A file comes back as RESULT_OK with its file Uri, and null comes back as RESULT_CANCELED
        // with no data. Either way StoveActivity is expected to finish.
        shadowOf(stoveActivity).receiveResult(getContent, file != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, file != null ? new Intent().setData(Uri.fromFile(file)) : null);
        assertTrue(stoveActivity.isFinishing());
    }

    @Test
    public void chosenMediaIsUploadedAndReportedToThePage() throws Exception {
        File file = File.createTempFile("pic", ".png");
        List<Uri[]> chosen = new ArrayList<>();
        // The page's own file input path: the chosen Uri is expected to reach the callback passed
        // to onShowFileChooser.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        pick("image/*", file);
        assertEquals(file.getPath(), chosen.get(0)[0].getPath());

        // openFileChooserFromInvoke is private, so it is reached by reflection with the arguments
        // the chooseMedia action would pass.
        Method chooseMedia = CommnunityContentView.class.getDeclaredMethod("openFileChooserFromInvoke", String.class, String.class);
        chooseMedia.setAccessible(true);
        chooseMedia.invoke(page, "chooseMedia", "{\"accept_type\":\"video/*\",\"temp_card_no\":\"T1\"}");
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"context\":{\"temp_card_no\":\"T9\"}}"));
        pick("video/*", file);
        TestSupport.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        JSONObject result = new JSONObject(lastCallback().getString(2));
        assertEquals("T9 " + file.getPath(), result.getString("temp_card_no") + " " + Uri.parse(result.getString("uri")).getPath());
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("T1") && body.contains("VIDEO") && body.contains("OA0"));

        chooseMedia.invoke(page, "chooseMedia", "{\"accept_type\":\"image/*\",\"temp_card_no\":\"T1\"}");
        pick("image/*", null);
        // Cancelling is expected to answer with an error whose message is "cancle".
        assertEquals("cancle", new JSONObject(lastCallback().getString(1)).getString("message"));

        try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
            // Grows the file to 10 MiB plus one byte (10485761 bytes). It is expected to be
            // refused with code -1 and a toast, and not uploaded, so the server still counts only
            // its one earlier request.
            big.setLength(10 * 1024 * 1024 + 1);
        }
        chooseMedia.invoke(page, "chooseMedia", "{\"accept_type\":\"image/*\",\"temp_card_no\":\"T1\"}");
        pick("image/*", file);
        assertEquals("chooseMedia -1", lastCallback().getString(0) + " " + new JSONObject(lastCallback().getString(1)).getString("code"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());
        file.delete();
    }
}
