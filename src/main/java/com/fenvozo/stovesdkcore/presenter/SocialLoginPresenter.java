package com.fenvozo.stovesdkcore.presenter;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.fenvozo.stovesdkcore.models.AccountInfo;

import org.json.JSONObject;

// SKELETON: compile-only placeholder, to be written for real (issue 4)
public class SocialLoginPresenter {
    public interface OnSocialLoginListener { void OnResult(JSONObject response); }
    public SocialLoginPresenter(Activity activity) { }
    public void setLogin(boolean isLogin) { }
    public void requestAutologin(boolean isGuest, Response.Listener<JSONObject> listener) { }
    public void requestJoin(String a, String b, int c, String d, String e, int f, String g, String h, Response.Listener<JSONObject> listener) { }
    public void saveLoginInfo(AccountInfo accountInfo, long expiresIn, String accessToken, String refreshToken) { }
    public void loginByFacebook(String requestId, OnSocialLoginListener listener) { }
    public void loginByGoogle(String requestId, OnSocialLoginListener listener) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void destroy() { }
}
