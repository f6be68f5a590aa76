/*
 * Runs StoveActivity as UI number 400 with a purchase JSON extra, against a MockWebServer for item
 * info, order and confirmation, and against PlayBillingService, which each test tells whether the
 * next purchase is paid. serve() queues the replies in the order the flow calls them. buy() starts
 * the activity and waits for one new result, and confirmation() then takes the recorded requests
 * in that same order. setUp clears the StoveShare preferences, which hold unconfirmed orders for
 * restore, and signs in member 77 with nickname 5.
 */
package com.fenvozo.stovesdk.fragment;

import static com.fenvozo.TestSupport.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.PlayBillingService;
import com.fenvozo.TestSupport;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job: a game's purchase through StoveActivity (400) on Google Play. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        TestSupport.setConfig("dev", "{}");
        String base = server.url("/").toString();
        // The %s is filled with the item id, so item gem is fetched from /item/gem.
        StoveURL.STOVE_SERVER_API_BILLING_ITEM = base + "item/%s";
        StoveURL.STOVE_SERVER_API_BILLING_ORDER = base + "order";
        StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER = base + "confirm";
        StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT = base + "gift";
        // Mode 0 is MODE_PRIVATE; commit writes at once so the cleared restore list is seen right
        // away.
        context.getSharedPreferences("StoveShare", 0).edit().clear().commit();
        // Nickname 5 is the one the gift test names as sender.
        Stove.setAccountInfo(StoveGson.gson.fromJson("{\"member_no\":77,\"nickname_no\":5}", AccountInfo.class));
        // Resets PlayBillingService so owned purchases and the pay setting do not carry over
        // between tests.
        PlayBillingService.reset();
        TestSupport.observeResults();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The server answers item info and order; confirm, when given, answers the confirmation. */
    private void serve(String confirm) {
        // Item info gives the SKU and price that the order request must echo back.
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"market_item_id\":\"sku.gem\",\"price\":\"1.99\"}"));
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"context\":{\"order_id\":\"O-9\",\"payload\":\"p\"}}"));
        // Passing null leaves no confirmation reply, for flows that must stop before confirming.
        if (confirm != null) {
            server.enqueue(new MockResponse().setBody(confirm));
        }
    }

    private void buy(String purchase) throws Exception {
        Intent intent = new Intent(context, StoveActivity.class)
                .putExtra("PalmpleUI_Number", 400).putExtra("palmple_requestid", "r1").putExtra("purchase", purchase);
        // Counting first lets one test call buy() several times, each time checking the newly
        // added result.
        int before = results.size();
        Activity activity = Robolectric.buildActivity(StoveActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> results.size() > before);
        assertEquals("r1", results.get(before).getString("requestId"));
        // Purchase results carry api_id 9.
        assertEquals(9, results.get(before).getInt("api_id"));
        assertTrue(activity.isFinishing());
    }

    private JSONObject last() {
        // The latest result, the one buy() just waited for.
        return results.get(results.size() - 1);
    }

    /** Checks item info and order, then returns the confirmation's request. */
    private RecordedRequest confirmation() throws Exception {
        // takeRequest blocks until a request arrives; the order here matches the order serve()
        // queued the replies.
        assertEquals("/item/gem", server.takeRequest().getPath());
        JSONObject order = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("sku.gem", order.getString("market_item_id"));
        assertEquals("1.99", order.getString("price"));
        return server.takeRequest();
    }

    @Test
    public void paidPurchaseIsConfirmedAndNotified() throws Exception {
        // Without this call the purchase goes unpaid, as in unpaidPurchaseFailsWithoutConfirming.
        PlayBillingService.payNextPurchase();
        serve("{\"return_code\":0,\"return_message\":\"Success\"}");

        buy("{\"item_id\":\"gem\",\"payload\":\"p\"}");

        assertEquals(0, last().getInt("return_code"));
        assertEquals("O-9", last().getString("order_id"));
        assertEquals("p", last().getString("payload"));
        RecordedRequest request = confirmation();
        assertEquals("/confirm", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(77, body.getLong("member_no"));
        assertEquals("O-9", body.getString("order_id"));
        assertTrue(body.getString("market_order_id").startsWith("GPA."));
        assertTrue(body.getString("market_token").length() > 0);
        // A plain purchase sends nickname_no -1 even though the account has nickname 5.
        assertEquals(-1, body.getLong("nickname_no"));
        // A confirmed order leaves nothing to restore, and the purchase is consumed.
        assertTrue(StoveShare.getPurchaseRestoreInfo(context).isEmpty());
        assertTrue(PlayBillingService.getPurchases().isEmpty());
    }

    @Test
    public void unpaidPurchaseFailsWithoutConfirming() throws Exception {
        serve(null);

        buy("{\"item_id\":\"gem\",\"payload\":\"p\"}");

        // The user-canceled code comes back with the order id, and only item info and order were
        // requested.
        assertEquals(PlayBillingService.RESULT_USER_CANCELED, last().getInt("return_code"));
        assertEquals("O-9", last().getString("order_id"));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void failedConfirmationKeepsTheOrderForRestore() throws Exception {
        PlayBillingService.payNextPurchase();
        serve("{\"return_code\":31002,\"return_message\":\"Refused\"}");

        buy("{\"item_id\":\"gem\",\"payload\":\"p\"}");

        assertEquals(31002, last().getInt("return_code"));
        // A refused confirmation keeps the order id and SKU in StoveShare and leaves the purchase
        // unconsumed, ready for restore.
        assertEquals("O-9", StoveShare.getPurchaseRestoreInfo(context).get(0).getOrderId());
        assertEquals("sku.gem", StoveShare.getPurchaseRestoreInfo(context).get(0).getMarketItemId());
        assertEquals(1, PlayBillingService.getPurchases().size());

        PlayBillingService.payNextPurchase();
        // A non-JSON confirmation reply gives 39001, and the restore list still holds exactly one
        // entry.
        serve("<html>busy</html>");
        buy("{\"item_id\":\"gem\",\"payload\":\"p\"}");
        assertEquals(39001, last().getInt("return_code"));
        assertEquals(1, StoveShare.getPurchaseRestoreInfo(context).size());
    }

    @Test
    public void nicknameGiftIsConfirmedAsAGiftFromTheSender() throws Exception {
        PlayBillingService.payNextPurchase();
        serve("{\"return_code\":0,\"return_message\":\"Success\"}");

        // s_nickname_no and r_nickname_no make this a gift: confirmation goes to /gift with the
        // receiver and the sender as nickname_no.
        buy("{\"item_id\":\"gem\",\"s_nickname_no\":5,\"r_nickname_no\":9}");

        assertEquals(0, last().getInt("return_code"));
        RecordedRequest request = confirmation();
        assertEquals("/gift", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(9, body.getLong("r_nickname_no"));
        assertEquals(5, body.getLong("nickname_no"));
    }

    @Test
    public void invalidPurchaseJsonIsRefused() throws Exception {
        // Unparsable JSON, a missing item_id and the third purchase are each refused with 39002
        // before any request is sent.
        buy("not json");
        assertEquals(39002, last().getInt("return_code"));
        buy("{\"payload\":\"p\"}");
        assertEquals(39002, last().getInt("return_code"));
        buy("{\"item_id\":\"gem\",\"nickname_no\":6}");
        assertEquals(39002, last().getInt("return_code"));
        assertEquals(0, server.getRequestCount());
    }
}
