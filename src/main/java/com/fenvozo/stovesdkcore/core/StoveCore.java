/*
 * Runs session-level server and billing tasks. refreshAccessToken posts the stored refresh token
 * through the request queue and stores the new access token on success. restorePurchase reads the
 * pending restore entries from StoveShare and picks the market path from Stove.getMarketType: on
 * the T store each entry's payment request is sent again; otherwise an IabHelper is set up with
 * the whole list.
 */
package com.fenvozo.stovesdkcore.core;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvozo.messenger.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.skplanet.dodo.IapPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StoveCore {

    /**
     * Trades the stored login refresh token for a new access token, which is stored in Stove
     * before the callback hears it.
     */
    public static void refreshAccessToken(final Context context, final StoveCoreInterface.OnRefreshAccessTokenCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // If no refresh token is stored, StoveShare returns "", so the request then carries an
            // empty token.
            params.put("refresh_token", StoveShare.getLoginRefreshToken(context));
        } catch (JSONException ignore) {
        }

        RequestManager.getInstance(context).addToRequestQueue(StoveUtils.newStoveRequest(context, StoveURL.STOVE_SERVER_API_AUTH_REFRESH_ACCESSTOKEN, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply without return_code reads as -1, which is not success.
                int returnCode = response.optInt("return_code", -1);
                String accessToken = response.optString("access_token", null);
                // The token is stored only on code 0. The callback still receives whatever
                // access_token the reply carried, or null.
                if (returnCode == 0) {
                    Stove.setAccessToken(context, accessToken);
                }
                callback.onComplete(returnCode, response.optString("return_message"), accessToken);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error is reported as 39001 "Network Error." with no token, and
                // nothing is stored.
                callback.onComplete(39001, "Network Error.", null);
            }
        }));
    }

    /**
     * Confirms the stored purchases that were paid but not confirmed: on the T store each entry's
     * payment request is sent again, on Google Play the owned items are checked.
     */
    public static void restorePurchase(Context context) {
        ArrayList<OrderRestoreInfoEntity> restoreInfoEntities = StoveShare.getPurchaseRestoreInfo(context);
        if ("SKT_T_STORE".equals(Stove.getMarketType())) {
            IapPlugin plugin = IapPlugin.getPlugin(context);
            // One payment request per stored entry; an empty list sends none. Each request names
            // the market item and passes the SDK order id as tid.
            for (OrderRestoreInfoEntity entity : restoreInfoEntities) {
                plugin.sendPaymentRequest(new RestoreTStoreCallback(entity, context), "product_id=" + entity.getMarketItemId() + "&tid=" + entity.getOrderId());
            }
        } else {
            // The setup listener receives the helper and the full entry list, so matching entries
            // to owned items happens after setup.
            IabHelper helper = new IabHelper();
            helper.startSetup(new RestorePurchaseSetupListener(helper, restoreInfoEntities, context));
        }
    }
}
