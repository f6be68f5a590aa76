/*
 * Checks the four loaders and StoveUrlRequest against a MockWebServer. setUp starts the server,
 * loads the dev configuration and default URLs, sends the four loader URLs to the server, and
 * stores the account, access token and network operator that the requests read. run starts a task
 * through LoadManager and waits for the listener's first outcome, and assertSent checks the
 * recorded method, path and common headers. The tests cover each request's shape and parsed reply,
 * how the order's nation and nickname come out, what an unreachable server and a task that cannot
 * run report, and a direct PUT.
 */
package com.fenvozo.stovesdkcore.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenvozo.TestSupport;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CertifiedEmailResult;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job: the loaders and StoveUrlRequest talk to the SDK's server. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Shared by listener and run: a success is stored as the parsed object, a failure as a "code
     * message" string, so one list can hold either.
     */
    private final List<Object> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        TestSupport.setConfig("dev", "{}");
        // The URL overrides come after initUrls so that they are the values the loaders read.
        StoveURL.initUrls(context);
        // The URL ends in "member_no/", and the expected request path ends in 501, the member
        // number stored below.
        StoveURL.STOVE_SERVER_URL_MEMBER_CERTIFIED_EMAIL = server.url("/member/v2/setting/certified_email/member_no/").toString();
        StoveURL.STOVE_SERVER_API_AUTH_FIND_PASSWORD = server.url("/auth/v2/member/password").toString();
        // The item URL keeps a %s that ItemInfoLoader fills with the item id, as the expected path
        // item_id/item-9 shows, with the market_game_id query after it.
        StoveURL.STOVE_SERVER_API_BILLING_ITEM = server.url("/billing/v2/item/item_id/%s").toString() + "?market_game_id=MG100";
        StoveURL.STOVE_SERVER_API_BILLING_ORDER = server.url("/billing/v2/order").toString();
        // member_no 501 and nickname_no 77 reappear in the certified-email path and in the order
        // body.
        Stove.setAccountInfo(StoveGson.gson.fromJson("{\"member_no\":501,\"nickname_no\":77}", AccountInfo.class));
        Stove.setAccessToken(context, "access-501");
        // The order's expected nation "450" is the first three characters of this operator
        // "45005". Under SKT_T_STORE it is "KR" instead.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * One listener type serves all loaders, and T is inferred at each call.
     */
    private <T> LoadTask.OnLoadListener<T> listener() {
        return new LoadTask.OnLoadListener<T>() {
            @Override
            public void onLoadSuccess(T result) {
                outcomes.add(result);
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                outcomes.add(errorCode + " " + errorMessage);
            }
        };
    }

    /**
     * Clears outcomes first so get(0) is this task's report. The wait is needed because the
     * outcome arrives through the listener after startLoad returns.
     */
    private Object run(LoadTask<?> task) throws Exception {
        outcomes.clear();
        LoadManager.startLoad(task);
        TestSupport.waitFor(() -> !outcomes.isEmpty());
        return outcomes.get(0);
    }

    /**
     * Takes the next recorded request in arrival order, so checks must follow the order of the
     * enqueued replies. Every loader request is expected to carry the OS type, the SDK version,
     * the raw access token in Authorization and the en-US language.
     */
    private RecordedRequest assertSent(String method, String path) throws Exception {
        RecordedRequest request = server.takeRequest();
        assertEquals(method + " " + path, request.getMethod() + " " + request.getPath());
        assertEquals("A", request.getHeader("OS-Type"));
        assertEquals("1.7.9", request.getHeader("SDK-Version"));
        assertEquals("access-501", request.getHeader("Authorization"));
        assertEquals("en-US", request.getHeader("Accept-Language"));
        return request;
    }

    /**
     * Builds a success reply. extra is spliced in before the closing brace, so it must start with
     * a comma.
     */
    private static MockResponse reply(String extra) {
        return new MockResponse().setBody("{\"return_code\":0,\"return_message\":\"Success\"" + extra + "}");
    }

    @Test
    public void eachLoaderSendsItsRequestAndParsesTheReply() throws Exception {
        server.enqueue(reply(""));
        // One reply is enqueued before each run, because the server answers requests with queued
        // replies in order.
        BaseResult certified = (CertifiedEmailResult) run(new CertifiedEmailLoader(context, listener()));
        assertEquals(0, certified.getReturn_code());
        assertSent("GET", "/member/v2/setting/certified_email/member_no/501");

        // A non-zero return_code still arrives through onLoadSuccess as a parsed result, not
        // through onLoadFail.
        server.enqueue(new MockResponse().setBody("{\"return_code\":31001,\"return_message\":\"No member\"}"));
        assertEquals("No member", ((BaseResult) run(new FindPasswordLoader(context, "a@b.example", listener()))).getReturn_message());
        JSONObject body = new JSONObject(assertSent("POST", "/auth/v2/member/password").getBody().readUtf8());
        assertEquals("a@b.example", body.getString("email"));
        assertEquals("en-US", body.getString("language"));

        server.enqueue(reply(",\"market_item_id\":\"gem.100\",\"price\":\"1.99\""));
        ItemInfoResult item = (ItemInfoResult) run(new ItemInfoLoader(context, "item-9", listener()));
        assertEquals("gem.100", item.getMarket_item_id());
        assertEquals("1.99", item.getPrice());
        assertSent("GET", "/billing/v2/item/item_id/item-9?market_game_id=MG100");

        server.enqueue(reply(",\"context\":{\"order_id\":\"o-1\",\"payload\":\"p-1\"}"));
        OrderResult order = (OrderResult) run(new OrderLoader(context, "gem.100", "1.99", true, "p-1", listener()));
        assertEquals("o-1", order.getContext().getOrderID());
        JSONObject orderBody = new JSONObject(assertSent("POST", "/billing/v2/order").getBody().readUtf8());
        // The whole body is compared as one string, so the field order JSONObject keeps is part of
        // the check: market_item_id, member_no, nation, price, payload, nickname_no.
        assertEquals("{\"market_item_id\":\"gem.100\",\"member_no\":501,\"nation\":\"450\",\"price\":\"1.99\",\"payload\":\"p-1\",\"nickname_no\":77}",
                orderBody.toString());
    }

    @Test
    public void orderNationAndNicknameFollowTheMarketAndTheGame() throws Exception {
        // With this market type the nation sent is "KR", not the operator's digits. With the false
        // flag, nickname_no is -1 although 77 is stored, and the empty payload is not sent.
        TestSupport.setConfig("dev", "{\"STOVE_MARKET_TYPE\":\"SKT_T_STORE\"}");
        server.enqueue(reply(""));
        run(new OrderLoader(context, "gem.100", "1100", false, "", listener()));
        JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("KR", body.getString("nation"));
        assertEquals(-1, body.getLong("nickname_no"));
        assertEquals(false, body.has("payload"));
    }

    @Test
    public void anUnreachableServerGivesNoResult() throws Exception {
        // With the server down each request fails to connect. Each loader then calls onLoadSuccess
        // with null rather than onLoadFail, which would have added a string.
        server.shutdown();
        assertNull(run(new CertifiedEmailLoader(context, listener())));
        assertNull(run(new FindPasswordLoader(context, "a@b.example", listener())));
        assertNull(run(new ItemInfoLoader(context, "item-9", listener())));
        assertNull(run(new OrderLoader(context, "gem.100", "1.99", false, null, listener())));
    }

    @Test
    public void failedTaskIsReportedAsFailure() throws Exception {
        // Without account info the order task cannot run, and this is reported through onLoadFail
        // as 39001 "Network Error."; nothing is enqueued for it.
        Stove.setAccountInfo(null);
        assertEquals("39001 Network Error.", run(new OrderLoader(context, "gem.100", "1.99", true, null, listener())));
    }

    @Test
    public void putSendsItsBodyWithTheAccessToken() throws Exception {
        server.enqueue(reply(""));
        // requestPut is called directly and returns the parsed result. With true as its last
        // argument, it sends the stored access token in Authorization.
        BaseResult result = new StoveUrlRequest().requestPut(context, server.url("/member/v2/user_info").toString(),
                Collections.singletonMap("nickname", "neo"),
                BaseResult.class, true);
        assertEquals("Success", result.getReturn_message());
        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("access-501", request.getHeader("Authorization"));
        // The map is sent as a JSON body.
        assertEquals("{\"nickname\":\"neo\"}", request.getBody().readUtf8());
    }
}
