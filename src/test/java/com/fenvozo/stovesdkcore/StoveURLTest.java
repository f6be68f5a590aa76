/*
 * Checks that StoveURL.initUrls sets the auth, web and feed endpoints for each launching zone,
 * including the feed fields in App. For each row the config is set first and then initUrls
 * rewrites the static fields, so the rows run one after another on the same statics.
 */
package com.fenvozo.stovesdkcore;

import static org.junit.Assert.assertEquals;

import com.fenvozo.TestSupport;
import com.fenvozo.stovesdk.feed.network.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the endpoints for the launching zone, the feed's through FeedBridge. */
@RunWith(RobolectricTestRunner.class)
public class StoveURLTest {

    @Test
    public void initUrlsGivesTheZonesApiWebAndFeedUrls() throws Exception {
        // Columns: zone, API host, SDK web host, feed API, feed web base, and the App constant for
        // that zone; G100 in the paths is the game id from the TestSupport config.
        String[][] zones = {
                {"dev", "https://dev-apis.gameservice.example", "https://dev-sdkweb.gameservice.example", "https://dev-apis.feedvendor.example/feed/v1/", "https://dev-qos.feedvendor.example/G100/feeds/", App.PLAY_STOVE_API_DEV},
                {"live", "https://apis.gameservice.example", "https://sdkweb.gameservice.example", "https://apis.feedvendor.example/feed/v1/", "https://qos.feedvendor.example/G100/feeds/", App.PLAY_STOVE_API_LIVE},
                {"qa", "https://qa-apis.gameservice.example", "https://qa-sdkweb.gameservice.example", "https://qa-apis.feedvendor.example/feed/v1/", "https://qa-qos.feedvendor.example/G100/feeds/", App.PLAY_STOVE_API_QA}};
        for (String[] z : zones) {
            TestSupport.setConfig(z[0], "{}");
            StoveURL.initUrls(RuntimeEnvironment.getApplication());
            assertEquals(z[1] + "/auth/v3/login", StoveURL.STOVE_SERVER_API_AUTH_LOGIN);
            assertEquals(z[2] + "/external/help/game_id/G100", StoveURL.STOVE_SERVER_URL_SDKWEB_FAQ);
            assertEquals(z[3], App.QOS_API);
            assertEquals(z[4], App.QOS_WEB_URL);
            // The search URL is the feed web base followed by tags?query=.
            assertEquals(z[4] + "tags?query=", App.QOS_SEARCH_URL);
            assertEquals(z[5], App.PLAY_STOVE_API);
        }
    }
}
