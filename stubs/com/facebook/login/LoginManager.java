/*
 * Stand-in for the Facebook login SDK (com.facebook.login.LoginManager), a sign-in service that is
 * not here. It signs in nobody: a login is cancelled unless a test's own call to setAccessToken
 * gave it a token, which then signs in at once.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;

public class LoginManager {

    public interface LoginCallback {
        void onSuccess(String accessToken);

        void onCancel();
    }

    private static LoginManager instance;

    private String accessToken;
    private LoginCallback callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** A test's sign-in: the token the next logins get; null signs in nobody again. */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void registerCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (accessToken != null) {
            callback.onSuccess(accessToken);
        } else {
            callback.onCancel();
        }
    }

    /** No login screen is started here, so no result is ever ours. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
