/*
 * The email login screen. Login checks the inputs and calls SocialLoginPresenter.loginByEmail,
 * whose reply arrives in OnResult. Find password runs a FindPasswordLoader through LoadManager
 * behind a progress bar. OnResult saves the tokens, then either passes the next step to the host
 * listener or notifies the login. onDestroy removes the progress bar and destroys the presenter.
 */
package com.fenvozo.stovesdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.loader.FindPasswordLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import org.json.JSONObject;

/**
 * The email login screen: email, password, login and find password.
 */
public class LoginFragment extends StoveCoreFragment implements SocialLoginPresenter.OnSocialLoginListener {

    private EditText mEtEmail;
    private EditText mEtPassword;
    private View mBtLogin;
    private View mTvFindPassword;
    /**
     * This id comes from the host activity's "palmple_requestid" extra and is passed with every
     * action and login notification, so the game can match replies to its request. It is null when
     * the extra is missing.
     */
    private String requestId;

    private SocialLoginPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so it already exists for the rest of the
        // lifecycle, and it is released in onDestroy.
        mPresenter = new SocialLoginPresenter(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requestId = getActivity().getIntent().getStringExtra("palmple_requestid");

        View v = inflater.inflate(S.getLayoutId(getActivity(), "fragment_login"), container, false);
        mEtEmail = v.findViewById(S.getIdsId(getActivity(), "login_email"));
        mEtPassword = v.findViewById(S.getIdsId(getActivity(), "login_password"));
        mBtLogin = v.findViewById(S.getIdsId(getActivity(), "login_button"));
        mTvFindPassword = v.findViewById(S.getIdsId(getActivity(), "login_find_password"));

        mBtLogin.setOnClickListener(clickListener);
        mTvFindPassword.setOnClickListener(clickListener);
        return v;
    }

    private StoveSingleClickListener clickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The email is trimmed but the password is not, so spaces in a password are kept.
            String email = mEtEmail.getText().toString().trim();
            if (v == mBtLogin) {
                String password = mEtPassword.getText().toString();
                // An empty-input alert for either field takes priority, and the email format is
                // checked only after both fields pass.
                if (!StoveUtils.checkInputEmpty(email) || !StoveUtils.checkInputEmpty(password)) {
                    showMessage(S.getString(getActivity(), "login_alert_input_empty"));
                } else if (!StoveUtils.checkEmail(email)) {
                    showMessage(S.getString(getActivity(), "login_alert_invalid_email"));
                } else {
                    // The keyboard is hidden before the request so the result alert is not
                    // covered.
                    StoveUtils.hideKeyboard(getActivity(), mEtPassword);
                    mPresenter.loginByEmail(email, password, LoginFragment.this);
                }
            } else if (v == mTvFindPassword) {
                // Finding a password needs only a valid email, and the password field is ignored.
                if (!StoveUtils.checkEmail(email)) {
                    showMessage(S.getString(getActivity(), "login_alert_invalid_email"));
                } else {
                    findPassword(email);
                }
            }
        }
    };

    private void findPassword(String email) {
        // Every callback removes the progress bar, and onDestroy removes it too, so leaving the
        // screen mid-request does not leave it showing.
        StoveProgress.createProgressBar(getActivity(), false);
        LoadManager.startLoad(new FindPasswordLoader(getActivity(), email, new LoadTask.OnLoadListener<BaseResult>() {
            @Override
            public void onLoadSuccess(BaseResult result) {
                StoveProgress.destroyProgressBar();
                // No reply at all is a network error too.
                showMessage(result != null ? result.getReturn_message() : S.getString(getActivity(), "login_alert_network_error"));
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveProgress.destroyProgressBar();
                showMessage(S.getString(getActivity(), "login_alert_network_error"));
            }
        }));
    }

    private void showMessage(String message) {
        // Once the fragment is detached getActivity returns null, so a late reply shows nothing.
        if (getActivity() != null) {
            StoveUtils.showAlert(getActivity(), "", message);
        }
    }

    /**
     * As StartFragment's social login reply, except that a refused login shows the server's
     * message.
     */
    @Override
    public void OnResult(JSONObject response) {
        // A reply without return_code reads as 0 and goes on as a success.
        int returnCode = response.optInt("return_code");
        if (returnCode != 0) {
            showMessage(response.optString("return_message"));
            return;
        }
        JSONObject jsonAccInfo = response.optJSONObject("account_info");
        AccountInfo accInfo = null;
        if (jsonAccInfo != null) {
            accInfo = StoveGson.gson.fromJson(jsonAccInfo.toString(), AccountInfo.class);
        }

        // The tokens are saved before the next step is chosen. expires_in arrives as text and is
        // parsed to a long, for example "3600" becomes 3600.
        mPresenter.saveLoginInfo(accInfo, Long.parseLong(response.optString("expires_in")),
                response.optString("access_token"), response.optString("refresh_token"));

        // When checkNotice returns true, nothing further happens in this method.
        if (!checkNotice(requestId, response)) {
            // The checks run in order. A password policy of "N" goes to the change-password screen
            // first, and only otherwise does a first play of "Y" go to the terms. For example, "N"
            // with "Y" sends only CHANGE_PASSWD.
            if ("N".equals(accInfo.getPwd_policy_yn())) {
                // listener is the host set on attach. In StoveActivity, onReceive sends this
                // action out as a broadcast with the request id.
                listener.onReceive(requestId, "com.palmple.action.CHANGE_PASSWD", null);
            } else if ("Y".equals(accInfo.getGame_first_play_yn())) {
                listener.onReceive(requestId, "com.palmple.action.TERMS", null);
            } else {
                // Only an account that needs neither step is reported to the game as a login, with
                // code 0.
                notifyLogin(getActivity(), requestId, 0, "Success", accInfo);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The progress bar is removed before the presenter is destroyed, so a request still
        // pending does not leave it on screen.
        StoveProgress.destroyProgressBar();
        mPresenter.destroy();
        super.onDestroy();
    }
}
