/*
 * Every request goes through newParams, which starts from the device-info bundle and adds the
 * market game id. It then goes through post, which shows a non-cancelable progress dialog, queues
 * a Volley request and removes the dialog on either reply. Facebook and Google first obtain a
 * token from their own login or from the account manager. They then call requestSocialLogin, which
 * chooses a plain login or, after setLogin(false), links the account to the current member. Email,
 * Facebook and Google replies reach the caller through toResult; autologin and join hand the raw
 * Volley listener straight to post. destroy clears the Facebook callback and the activity, after
 * which replies are ignored and requestSocialLogin sends nothing.
 */
package com.fenvozo.stovesdkcore.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.fenvozo.messenger.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The login requests of the login screens: guest join and autologin, email, Facebook and Google.
 * Each shows the progress while it waits; a network error takes it down and tells the user.
 */
public class SocialLoginPresenter {

    private static final String TAG = "SocialLoginPresenter";

    // account_type: 0 guest, 1 email (the type StoveNotifier keeps in the recent logins)
    private static final int ACCOUNT_TYPE_EMAIL = 1;
    /**
     * Facebook and Google follow guest 0 and email 1; requestSocialLogin sends the chosen value as
     * account_type.
     */
    private static final int ACCOUNT_TYPE_FACEBOOK = 2;
    private static final int ACCOUNT_TYPE_GOOGLE = 3;

    /**
     * The account type under which AccountManager lists Google accounts; loginByGoogle takes the
     * first one found.
     */
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    /**
     * The token scope asked of the account manager; the token it returns is sent as sns_token.
     */
    private static final String GOOGLE_AUTH_TOKEN_TYPE = "oauth2:email";

    /**
     * Receives the raw JSON body of a successful reply; on a network error it is never called,
     * because post shows an alert instead.
     */
    public interface OnSocialLoginListener {
        void OnResult(JSONObject response);
    }

    /**
     * Set to null by destroy; post and requestSocialLogin check it so that late replies do
     * nothing.
     */
    private Activity activity;
    /**
     * Defaults to login; only setLogin(false) makes requestSocialLogin link to the member given by
     * Stove.getMemberNo.
     */
    private boolean isLogin = true;

    public SocialLoginPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * true: the providers log in; false: they are linked to the signed-in account.
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Logs in again with the stored refresh token, the guest's for a guest.
     */
    public void requestAutologin(boolean isGuest, Response.Listener<JSONObject> listener) {
        Bundle params = newParams();
        // The guest refresh token is read from StoveFile; a member's is read from StoveShare with
        // the activity as context.
        params.putString("refresh_token", isGuest ? StoveFile.getGuestRefreshToken() : StoveShare.getLoginRefreshToken(activity));
        post(StoveURL.STOVE_SERVER_API_AUTH_AUTO_LOGIN, params, listener);
    }

    /**
     * Creates an account; a guest (account type 0) needs none of the other values.
     */
    public void requestJoin(String email, String password, int accountType, String nickname, String snsToken,
                            int gender, String birthday, String profileImgUrl, Response.Listener<JSONObject> listener) {
        Bundle params = newParams();
        // Every argument goes into the bundle whether or not the account type uses it, so a guest
        // join's null strings are stored too.
        params.putInt("account_type", accountType);
        params.putString("email", email);
        params.putString("password", password);
        params.putString("nickname", nickname);
        params.putString("sns_token", snsToken);
        params.putInt("gender", gender);
        params.putString("birthday", birthday);
        params.putString("profile_img_url", profileImgUrl);
        post(StoveURL.STOVE_SERVER_API_AUTH_JOIN, params, listener);
    }

    /**
     * Stores the account, with its refresh token, and the access token in Stove.
     */
    public void saveLoginInfo(AccountInfo accountInfo, long expiresIn, String accessToken, String refreshToken) {
        accountInfo.setRefresh_token(refreshToken);
        Stove.setAccountInfo(accountInfo);
        // The access token goes to Stove separately, with the activity as context, while the
        // refresh token travels inside the account object.
        Stove.setAccessToken(activity, accessToken);
    }

    public void loginByEmail(String email, String password, final OnSocialLoginListener listener) {
        Bundle params = newParams();
        // Email login always sends account type 1, and toResult passes the reply to the caller's
        // listener.
        params.putInt("account_type", ACCOUNT_TYPE_EMAIL);
        params.putString("email", email);
        params.putString("password", password);
        post(StoveURL.STOVE_SERVER_API_AUTH_LOGIN, params, toResult(listener));
    }

    public void loginByFacebook(String requestId, final OnSocialLoginListener listener) {
        StoveLogger.i(TAG, "loginByFacebook " + requestId);
        // The result arrives through this callback; onActivityResult below forwards the activity's
        // result to LoginManager.
        LoginManager.getInstance().registerCallback(new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String accessToken) {
                // The Facebook access token is sent as sns_token, with sns_id left null.
                requestSocialLogin(ACCOUNT_TYPE_FACEBOOK, null, accessToken, listener);
            }

            @Override
            public void onCancel() {
                // A cancel is only logged. The listener is not called, and no progress dialog has
                // been shown yet.
                StoveLogger.i(TAG, "Facebook login canceled");
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * Signs in with the device's Google account (GET_ACCOUNTS) and its auth token; the account
     * manager asks the user itself when the token needs consent.
     */
    public void loginByGoogle(String requestId, final OnSocialLoginListener listener) {
        StoveLogger.i(TAG, "loginByGoogle " + requestId);
        AccountManager accountManager = AccountManager.get(activity);
        Account[] accounts = accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        // With no Google account on the device the method logs and returns; the listener hears
        // nothing.
        if (accounts.length == 0) {
            StoveLogger.i(TAG, "No Google account on the device");
            return;
        }
        // Only the first account is used; the user is not asked to choose among several.
        final Account account = accounts[0];
        // Passing the activity lets the account manager start its own consent screen. The null
        // Handler makes the callback run on the main thread.
        accountManager.getAuthToken(account, GOOGLE_AUTH_TOKEN_TYPE, null, activity, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    // The future is already complete when the callback runs, so getResult returns
                    // at once; the account name goes out as sns_id.
                    String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                    requestSocialLogin(ACCOUNT_TYPE_GOOGLE, account.name, token, listener);
                } catch (Exception e) {
                    StoveLogger.e(TAG, "Google login failed", e);
                }
            }
        }, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to LoginManager, whatever its request code.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        // Unregisters the Facebook callback by passing null, then drops the activity so that post
        // ignores any later reply.
        LoginManager.getInstance().registerCallback(null);
        activity = null;
    }

    private void requestSocialLogin(int accountType, String snsId, String snsToken, OnSocialLoginListener listener) {
        // Facebook and Google callbacks can arrive after destroy; in that case nothing is sent.
        if (activity == null) {
            return;
        }
        Bundle params = newParams();
        params.putInt("account_type", accountType);
        params.putString("sns_id", snsId);
        params.putString("sns_token", snsToken);
        String url = StoveURL.STOVE_SERVER_API_AUTH_LOGIN;
        // Linking posts the same token to the link-account URL, together with the signed-in
        // member_no.
        if (!isLogin) {
            params.putLong("member_no", Stove.getMemberNo());
            url = StoveURL.STOVE_SERVER_API_MEMBER_LINK_ACCOUNT;
        }
        post(url, params, toResult(listener));
    }

    private Bundle newParams() {
        // Every request's parameters start from the device-info bundle for this activity and
        // always add market_game_id from OnlineSetting.
        Bundle params = StoveUtils.getBundleDeviceInfo(activity);
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        return params;
    }

    /**
     * Adapts a login listener to Volley's listener type; a null listener makes the reply throw
     * when it arrives.
     */
    private static Response.Listener<JSONObject> toResult(final OnSocialLoginListener listener) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.OnResult(response);
            }
        };
    }

    /**
     * A reply after destroy() is dropped.
     */
    private void post(String url, Bundle params, final Response.Listener<JSONObject> listener) {
        // createProgressBar first dismisses any dialog already open. Overlapping requests
        // therefore share one dialog, and the first reply to arrive hides it.
        StoveProgress.createProgressBar(activity, false);
        Request<JSONObject> request = StoveUtils.newStoveRequest(activity, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before the activity check, so it goes away even after
                // destroy.
                StoveProgress.destroyProgressBar();
                if (activity != null) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley error the caller's listener is never called; the user sees the
                // network alert instead, unless destroy has run.
                StoveProgress.destroyProgressBar();
                StoveLogger.e(TAG, "Network Error...", error);
                if (activity != null) {
                    StoveUtils.showAlert(activity, "", S.getString(activity, "login_alert_network_error"));
                }
            }
        });
        // The request is sent asynchronously through the shared queue, and this method returns at
        // once.
        RequestManager.getInstance(activity).addToRequestQueue(request);
    }
}
