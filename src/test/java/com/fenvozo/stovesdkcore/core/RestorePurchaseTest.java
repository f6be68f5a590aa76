/*
 * Runs StoveCore.restorePurchase over orders stored in StoveShare, with the market chosen by the
 * config: Google Play through PlayBillingService, or IapPlugin when STOVE_MARKET_TYPE is
 * SKT_T_STORE. store() saves a pending order whose ids all end in the same number, so O-1, r-1 and
 * p-1 belong together. result() looks a notification up by request id, since the order of
 * notifications is not asserted. Each test queues at most one confirmation reply, and
 * assertConfirmed checks both that request's body and the matching result.
 */
package com.fenvozo.stovesdkcore.core;

import static com.fenvozo.TestSupport.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.vending.billing.PlayBillingService;
import com.fenvozo.TestSupport;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.skplanet.dodo.IapPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Jobs: restore paid but unconfirmed purchases on Google Play and on the T store. */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchaseTest {

    /**
     * Confirmation reply naming order O-1 with payload p-1, matching the first stored order.
     */
    private static final String CONFIRMED = "{\"return_code\":0,\"return_message\":\"Success\",\"context\":{\"order_id\":\"O-1\",\"payload\":\"p-1\"}}";

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER = server.url("/confirm").toString();
        // Empties the stored restore list before each test.
        context.getSharedPreferences("StoveShare", 0).edit().clear().commit();
        // Confirmations must send this member 77 as member_no.
        Stove.setAccountInfo(StoveGson.gson.fromJson("{\"member_no\":77}", AccountInfo.class));
        PlayBillingService.reset();
        IapPlugin.reset();
        TestSupport.observeResults();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void store(String sku, String n) {
        OrderRestoreInfoEntity e = new OrderRestoreInfoEntity();
        e.setMarketItemId(sku);
        e.setOrderId("O-" + n);
        e.setRequestId("r-" + n);
        e.setPayload("p-" + n);
        // All four nickname and receiver fields are -1, as for a plain purchase.
        e.setNickNameNo(-1);
        e.setReceiverMemberNo(-1);
        e.setReceiverNickNameNo(-1);
        e.setSenderNickNameNo(-1);
        StoveShare.addPurchaseRestoreInfo(context, e);
    }

    private JSONObject result(String requestId) {
        for (JSONObject r : results) {
            if (requestId.equals(r.optString("requestId"))) {
                return r;
            }
        }
        // Failing with the whole list makes a missing notification easy to spot.
        throw new AssertionError(requestId + " not notified: " + results);
    }

    private void assertConfirmed(String marketOrderId, String token) throws Exception {
        // Takes the one confirmation request that was answered.
        JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals(77, body.getLong("member_no"));
        assertEquals("O-1", body.getString("order_id"));
        assertEquals(marketOrderId, body.getString("market_order_id"));
        assertEquals(token, body.getString("market_token"));
        assertEquals("p-1", body.getString("payload"));
        assertEquals(0, result("r-1").getInt("return_code"));
        assertEquals("O-1", result("r-1").getString("order_id"));
    }

    @Test
    public void googlePlayConfirmsOwnedOrdersAndDropsTheRest() throws Exception {
        TestSupport.setConfig("dev", "{}");
        store("sku.a", "1");
        store("sku.b", "2");
        store("sku.c", "3");
        // sku.a's purchase names O-1 and is confirmed, sku.b's names another order and fails the
        // payload check, and sku.c has no owned purchase.
        PlayBillingService.addOwnedPurchase("sku.a", "GPA.1", "tok-1", "O-1");
        PlayBillingService.addOwnedPurchase("sku.b", "GPA.2", "tok-2", "O-other");
        server.enqueue(new MockResponse().setBody(CONFIRMED));

        StoveCore.restorePurchase(context);
        // Two results are expected, for r-1 and r-2; order 3 is notified nothing yet is still
        // removed from the restore list.
        TestSupport.waitFor(() -> results.size() == 2);

        assertConfirmed("GPA.1", "tok-1");
        assertEquals(31113, result("r-2").getInt("return_code"));
        assertEquals("O-2", result("r-2").getString("order_id"));
        assertTrue(StoveShare.getPurchaseRestoreInfo(context).isEmpty());
        // the confirmed item is consumed; the one failing the payload check is left alone
        assertEquals(1, PlayBillingService.getPurchases().size());
        assertTrue(PlayBillingService.getPurchases().get(0).contains("sku.b"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void googlePlayKeepsEverythingWhenNobodyIsSignedIn() throws Exception {
        TestSupport.setConfig("dev", "{}");
        Stove.setAccountInfo(null);
        store("sku.a", "1");
        PlayBillingService.addOwnedPurchase("sku.a", "GPA.1", "tok-1", "O-1");

        StoveCore.restorePurchase(context);
        TestSupport.waitFor(() -> true);

        // With nobody signed in, the stored order, the owned purchase and the server are all left
        // untouched.
        assertEquals(1, StoveShare.getPurchaseRestoreInfo(context).size());
        assertEquals(1, PlayBillingService.getPurchases().size());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void tStoreConfirmsPaidRepliesAndReportsTheOthers() throws Exception {
        TestSupport.setConfig("dev", "{\"STOVE_MARKET_TYPE\":\"SKT_T_STORE\"}");
        store("t.a", "1");
        store("t.b", "2");
        store("t.c", "3");
        // Two plugin replies are queued for three stored orders: one paid with a txid and receipt,
        // one empty.
        IapPlugin.queueReply("{\"result\":{\"code\":\"0000\",\"txid\":\"TX1\",\"receipt\":\"RC1\"}}");
        IapPlugin.queueReply("");
        server.enqueue(new MockResponse().setBody(CONFIRMED));

        StoveCore.restorePurchase(context);
        TestSupport.waitFor(() -> results.size() == 3);

        // The txid and receipt are sent as market_order_id and market_token.
        assertConfirmed("TX1", "RC1");
        // The two unconfirmed orders get different codes, one of them the plugin's unpaid code.
        assertEquals(20000, result("r-2").getInt("return_code"));
        assertEquals(Integer.parseInt(IapPlugin.ERROR_UNPAID), result("r-3").getInt("return_code"));
    }
}
