/*
 * Checks how OnlineSetting loads the SDK config from a CDN, with both URL templates on the
 * singleton rewritten by reflection to point at a MockWebServer. load() blocks on a latch until
 * the callback fires, then pauses briefly so that a second callback would also be recorded. The
 * first request uses the versioned path, and a 404 falls back to the 0.0.0 path. configJson from
 * TestSupport builds a config for a given zone with extra keys.
 */
package com.fenvozo.stovesdkcore;

import static com.fenvozo.TestSupport.configJson;
import static com.fenvozo.TestSupport.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job: load the online settings from the CDN. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSettingTest {

    private final MockWebServer cdn = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        cdn.start();
        OnlineSetting setting = OnlineSetting.getInstance();
        // The first %s takes the package name and the second the version, as the path asserted in
        // validConfigSucceedsAndGettersReadIt shows.
        setField(setting, "STOVE_CDN_URL", cdn.url("/sdkconfig/%s/%s/sdkconfig.json").toString());
        // The retry template has the version fixed at 0.0.0.
        setField(setting, "STOVE_CDN_URL_RETRY", cdn.url("/sdkconfig/%s/0.0.0/sdkconfig.json").toString());
    }

    @After
    public void tearDown() throws Exception {
        cdn.shutdown();
    }

    private String load() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final StringBuilder outcome = new StringBuilder();
        OnlineSetting.getInstance().loadSetting(context, (code, message) -> {
            // Each callback appends its code and message; a second one would be joined by a bar,
            // so a single outcome contains no bar.
            outcome.append(outcome.length() == 0 ? "" : "|").append(code).append(' ').append(message);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Leaves time for a stray second callback before the outcome is read.
        Thread.sleep(100);
        return outcome.toString();
    }

    @Test
    public void validConfigSucceedsAndGettersReadIt() throws Exception {
        cdn.enqueue(new MockResponse().setBody(configJson("DEV", "{\"STOVE_SOCIAL_TYPE\":\"FEED\"}")));
        assertEquals("0 Success", load());
        assertEquals("/sdkconfig/" + context.getPackageName() + "/1.7.9/sdkconfig.json", cdn.takeRequest().getPath());
        OnlineSetting setting = OnlineSetting.getInstance();
        // The zone is sent as DEV but read back as dev.
        assertEquals("dev", setting.getLaunchingZone());
        assertEquals("MG100", setting.getMarketGameId());
        assertEquals("G100", setting.getGameId());
        assertEquals(1, setting.getScreenOrientation());
        assertEquals("FEED", setting.getConfigInfo().get("STOVE_SOCIAL_TYPE"));
    }

    @Test
    public void missingVersionFallsBackToTheZeroPath() throws Exception {
        // The 404 on the versioned path leads to a second request on the 0.0.0 path.
        cdn.enqueue(new MockResponse().setResponseCode(404));
        cdn.enqueue(new MockResponse().setBody(configJson("qa", "{}")));
        assertEquals("0 Success", load());
        cdn.takeRequest();
        assertEquals("/sdkconfig/" + context.getPackageName() + "/0.0.0/sdkconfig.json", cdn.takeRequest().getPath());
    }

    @Test
    public void missingTwiceIsAConfigError() throws Exception {
        cdn.enqueue(new MockResponse().setResponseCode(404));
        cdn.enqueue(new MockResponse().setResponseCode(404));
        // When both paths are missing, 39999 is reported with the status code in the message.
        assertTrue(load().startsWith("39999 404"));
    }

    @Test
    public void invalidValuesReportOnlyTheError() throws Exception {
        cdn.enqueue(new MockResponse().setBody(configJson("moon", "{}")));
        // [^|]* rules out a second outcome, so an invalid zone reports only the error; the bad
        // zone is not kept.
        assertTrue(load().matches("39999 STOVE_LAUNCHING_ZONE[^|]*"));
        assertNotEquals("moon", OnlineSetting.getInstance().getLaunchingZone());
        // An empty market game id and a missing one are reported under the same key.
        cdn.enqueue(new MockResponse().setBody(configJson("live", "{}").replace("MG100", "")));
        assertTrue(load().matches("39999 STOVE_MARKET_GAME_ID[^|]*"));
        cdn.enqueue(new MockResponse().setBody(configJson("live", "{}").replace("\"STOVE_MARKET_GAME_ID\":\"MG100\",", "")));
        assertTrue(load().matches("39999 STOVE_MARKET_GAME_ID[^|]*"));
        // Reading the market game id after the failed load must not throw.
        OnlineSetting.getInstance().getMarketGameId();
        // Orientation 3 is reported as invalid under its key.
        cdn.enqueue(new MockResponse().setBody(configJson("live", "{}").replace("\"STOVE_SCREEN_ORIENTATION\":1", "\"STOVE_SCREEN_ORIENTATION\":3")));
        assertTrue(load().matches("39999 STOVE_SCREEN_ORIENTATION[^|]*"));
    }
}
