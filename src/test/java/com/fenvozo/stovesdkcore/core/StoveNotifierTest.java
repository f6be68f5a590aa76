/*
 * Checks that StoveNotifier turns login, purchase and close results into JSON messages for the
 * game, which TestSupport.observeResults collects into the shared results list in call order. Each
 * message carries api_id, requestId, return_code and return_message, and a purchase adds its order
 * id and payload. A successful login of the stored account also keeps its refresh token. For
 * account_type 1 it goes to shared preferences and the recent-login file, and for account_type 0
 * to the guest-token file. The account appears under login_info.
 */
package com.fenvozo.stovesdkcore.core;

import static com.fenvozo.TestSupport.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.fenvozo.TestSupport;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job: results reach the game as JSON. */
@RunWith(RobolectricTestRunner.class)
public class StoveNotifierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each test starts with no account and no guest token, so the existGuestInfo check below holds
     * only if that login wrote none. The tests read results from index 0, so they rely on
     * observeResults starting each test with an empty list.
     */
    @Before
    public void setUp() {
        TestSupport.observeResults();
        Stove.setAccountInfo(null);
        StoveFile.removeGuestRefreshToken();
    }

    private static void assertResult(JSONObject json, int apiId, String requestId, int code, String message) {
        assertEquals(apiId, json.optInt("api_id"));
        assertEquals(requestId, json.optString("requestId"));
        assertEquals(code, json.optInt("return_code"));
        assertEquals(message, json.optString("return_message"));
    }

    @Test
    public void resultsCarryTheirIdsCodesAndMessages() {
        // The three calls are read back by position, results 0, 1 and 2 in call order, with api_id
        // 2 for login, 9 for purchase and 17 for close.
        StoveNotifier.notifyLogin(new LoginModel("r1", 39003, "Task canceled"));
        StoveNotifier.notifyPurchase(new PurchaseModel("r2", 0, "Success", "order-1", "payload-1"));
        StoveNotifier.notifyClose();

        assertResult(results.get(0), 2, "r1", 39003, "Task canceled");
        assertResult(results.get(1), 9, "r2", 0, "Success");
        assertEquals("order-1", results.get(1).optString("order_id"));
        assertEquals("payload-1", results.get(1).optString("payload"));
        // notifyClose takes no request id, and its message carries the fixed requestId "close"
        // with code 0.
        assertResult(results.get(2), 17, "close", 0, "Success");
    }

    @Test
    public void loginOfAnEmailAccountIsKeptInTheRecentLogins() {
        // Sets an account_type 1 account with a refresh token. The notifyLogin call below takes no
        // account argument and reads this stored one.
        Stove.setAccountInfo(StoveGson.gson.fromJson("{\"member_no\":71,\"member_id\":\"a@b.example\",\"account_type\":1,\"refresh_token\":\"rt-71\"}", AccountInfo.class));
        StoveNotifier.notifyLogin(context, "r3", 0, "Success");

        assertEquals("rt-71", StoveShare.getLoginRefreshToken(context));
        ArrayList<AccountInfo> recent = StoveFile.getRecentLoginInfo();
        // The new account is expected last in the recent list, the newest place, as StoveFileTest
        // also shows.
        assertEquals(71, recent.get(recent.size() - 1).getMember_no());
        assertFalse(StoveFile.existGuestInfo());
        JSONObject loginInfo = results.get(0).optJSONObject("login_info");
        assertEquals(71, loginInfo.optLong("member_no"));
        assertEquals("a@b.example", loginInfo.optString("member_id"));
        // Removes the entry again so that member 71 is not left in the recent-login file, which
        // this class's setUp does not clear.
        StoveFile.removeRecentLoginInfo(Stove.getAccountInfo());
    }

    @Test
    public void loginOfAGuestKeepsItsToken() {
        Stove.setAccountInfo(StoveGson.gson.fromJson("{\"member_no\":72,\"account_type\":0,\"refresh_token\":\"guest-rt\"}", AccountInfo.class));

        // With account_type 0 the same call keeps the refresh token as the guest token instead.
        StoveNotifier.notifyLogin(context, "r4", 0, "Success");

        assertEquals("guest-rt", StoveFile.getGuestRefreshToken());
        assertEquals(0, results.get(0).optJSONObject("login_info").optInt("account_type"));
    }
}
