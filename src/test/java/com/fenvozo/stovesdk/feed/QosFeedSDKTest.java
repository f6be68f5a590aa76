/*
 * Checks how QosFeedSDK.openFeedMainWindow picks its window from the param JSON and the loaded
 * config. setUp loads a dev config with a community home URL and calls initURL. open() then calls
 * openFeedMainWindow and reads back getMainView, and each close callback adds one entry to closed.
 * The first test maps ui_num and STOVE_SOCIAL_TYPE to CommunityMainView or QosFeedMainView. The
 * second follows a fullscreen feed into FeedFullscreenActivity and through its close button to the
 * result the observer stores.
 */
package com.fenvozo.stovesdk.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvozo.TestSupport;
import com.fenvozo.stovesdk.feed.community.CommunityMainView;
import com.fenvozo.stovesdk.feed.network.App;
import com.fenvozo.stovesdk.feed.view.QosFeedMainView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job: open a feed or community window. */
@RunWith(RobolectricTestRunner.class)
public class QosFeedSDKTest {

    /**
     * A set-up activity, so the intents it starts can be read back through its shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each close callback appends one entry, so the list's size counts closes.
     */
    private final List<String> closed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears earlier results and registers an observer that stores every result as a
        // JSONObject.
        TestSupport.observeResults();
        TestSupport.setConfig("dev", "{\"COMMUNITY_HOME_URL\":\"https://community.example/home\"}");
        QosFeedSDK.getInstance().initURL();
    }

    /**
     * Returns whatever main view the SDK holds after the call, so a call that builds no new view
     * returns the previous one.
     */
    private View open(String param) {
        QosFeedSDK.getInstance().openFeedMainWindow(activity, param, () -> closed.add("closed"));
        return QosFeedSDK.getInstance().getMainView();
    }

    @Test
    public void uiNumAndSocialTypePickTheWindow() throws Exception {
        // With no STOVE_SOCIAL_TYPE set, ui_num 200 and 204 are expected to open the community
        // window and 206 the feed window.
        assertTrue(open("{\"ui_num\":200}") instanceof CommunityMainView);
        assertTrue(open("{\"ui_num\":204}") instanceof CommunityMainView);
        View feed = open("{\"ui_num\":206}");
        assertTrue(feed instanceof QosFeedMainView);
        // Param text that is not valid JSON is expected to leave the earlier view in place.
        assertSame(feed, open("{ui_num"));
        // Type "feed" gives the feed window even for ui_num 200, while type "Community" gives the
        // community window for 100.
        TestSupport.setConfig("dev", "{\"STOVE_SOCIAL_TYPE\":\"feed\"}");
        assertTrue(open("{\"ui_num\":200}") instanceof QosFeedMainView);
        assertTrue(open("{\"ui_num\":100}") instanceof QosFeedMainView);
        TestSupport.setConfig("dev", "{\"STOVE_SOCIAL_TYPE\":\"Community\"}");
        assertTrue(open("{\"ui_num\":100}") instanceof CommunityMainView);
        // None of these in-place opens starts an activity, closes a window or sends a result.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(closed.isEmpty() && TestSupport.results.isEmpty());
    }

    @Test
    public void fullscreenFeedShowsInItsActivityAndReportsItsClose() throws Exception {
        // is_fullscreen true is expected to start FeedFullscreenActivity, with the raw param
        // string as its "param" extra.
        String param = "{\"ui_num\":100,\"requestId\":\"r7\",\"is_fullscreen\":true}";
        open(param);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedFullscreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(param, started.getStringExtra("param"));

        FeedFullscreenActivity fullscreen = Robolectric.buildActivity(FeedFullscreenActivity.class, started).setup().get();
        // The window is the first child of the activity's content, with the web view at index 0
        // and the close button at index 1.
        ViewGroup window = (ViewGroup) ((ViewGroup) fullscreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(App.QOS_WEB_URL, shadowOf((WebView) window.getChildAt(0)).getLastLoadedUrl());
        window.getChildAt(1).performClick();
        assertTrue(fullscreen.isFinishing());
        assertNull(window.getParent());
        assertEquals(1, closed.size());
        JSONObject result = TestSupport.results.get(0);
        // Joins api_id, requestId, return_code and ui_num so one comparison checks all four, e.g.
        // "12 r7 0 100".
        assertEquals("12 r7 0 100", result.getInt("api_id") + " " + result.getString("requestId") + " " + result.getInt("return_code") + " " + result.getInt("ui_num"));
    }
}
