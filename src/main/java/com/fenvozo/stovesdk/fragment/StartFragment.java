/*
 * Builds and runs a login-choice popup that offers email, Facebook, Google and guest sign-in, with
 * every view created in code. Email swaps in LoginFragment, Facebook and Google go through a
 * SocialLoginPresenter that reports back through OnResult, and guest sign-in asks for confirmation
 * and then either auto-logs in with stored guest data or registers a new guest. On success paths
 * checkNotice runs first, and each outcome is then sent upward as an action string to listener or
 * through notifyLogin. Each outcome is tagged with the request id read from the host activity's
 * intent. The layout is rebuilt on every configuration change and hidden while the fragment is
 * paused.
 */
package com.fenvozo.stovesdk.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import org.json.JSONObject;

/**
 * Implements OnSocialLoginListener so that the presenter's Facebook and Google logins deliver
 * their server reply to OnResult.
 */
public class StartFragment extends StoveCoreFragment implements SocialLoginPresenter.OnSocialLoginListener {

    private final String TAG = "StartFragment";

    private TextView mTvEmail;
    private TextView mTvFacebook;
    private TextView mTvGoogle;
    private ImageButton mBtEmail;
    private ImageButton mBtFacebook;
    private ImageButton mBtGoogle;
    private ImageView mIvLogo;
    private TextView mTvGuest;
    private RelativeLayout mRlParent;
    /**
     * Read once in onCreateView from the host intent and passed unchanged to every presenter call
     * and listener callback; it stays null when the intent lacks the extra.
     */
    private String requestId;

    /**
     * Must match the request code checked in onRequestPermissionsResult, or the GET_ACCOUNTS
     * answer is ignored.
     */
    public static final int REQUEST_PERMISSION_GET_ACCOUNT  = 103;

    /**
     * Created in onCreate and released in onDestroy; all login requests, token saving and activity
     * results go through this one instance.
     */
    private SocialLoginPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StoveLogger.i(TAG, "onCreate()");
        // The presenter is built before super.onCreate and switched to login mode, so it exists
        // before any view or click handler can use it.
        mPresenter = new SocialLoginPresenter(getActivity());
        mPresenter.setLogin(true);

        super.onCreate(savedInstanceState);
    }

    /**
     * Sizes the popup as a square 11% smaller than the screen's shorter side: in landscape a
     * 1080-pixel height gives (int)(1080 - 118.8) = 961, so the box is 961 by 961, centered in the
     * FrameLayout.
     */
    private void setLayoutSize(RelativeLayout view) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width;
        int height;

        if (isNowLandscape()) {
            // In landscape the height is the shorter side, so it drives both dimensions and keeps
            // the square on screen.
            width = (int) (metrics.heightPixels - metrics.heightPixels*0.11);
            height = width;
        } else {
            height = (int) (metrics.widthPixels - metrics.widthPixels*0.11);
            width = height;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

        view.setLayoutParams(lp);

    }

    /**
     * Lays out every view on a 660 by 660 virtual grid inside a ScalableLayout, so the coordinates
     * below are grid units that scale with the popup, not pixels; y accumulates downward from 100
     * to the guest link at 577.
     */
    private RelativeLayout drawLayout() {

        float y = 0;
        int width = 660;
        int height = 660;

        // Kept as a field so onPause and onResume can hide and show the whole popup.
        mRlParent = new RelativeLayout(getActivity());
        mRlParent.setBackgroundResource(S.getDrawableId(getActivity(), "popup_box"));
        // Must run before slBody is added, because the popup's square size comes from the current
        // orientation.
        setLayoutSize(mRlParent);

        ScalableLayout slBody = new ScalableLayout(getActivity(), width, height);

        y+=100;

        mIvLogo = new ImageView(getContext());
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIvLogo.setImageResource(S.getDrawableId(getContext(), "img_logo"));
        slBody.addView(mIvLogo, 0, y, 660, 70);

        y+=125;

        TextView tvGuide = new TextView(getContext());
        tvGuide.setText(S.getStringId(getActivity(), "main_ui_label_gamestart"));
        tvGuide.setTextColor(S.getColor(getContext(), "C_333333"));
        tvGuide.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tvGuide.setPaintFlags(tvGuide.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        slBody.addView(tvGuide, 30, y, 600, 120);

        slBody.setScale_TextSize(tvGuide, 28);

        // Each label is 48 units wider than its button, so it starts 24 units further left: for
        // the first button at x 80 the label spans 56 to 236, both centered on 146.
        int buttonSize = 132;
        int textWidth = 180;
        // centers the label under its button
        float gap = -(textWidth - buttonSize) * 0.5f;
        // Buttons sit at x 80, 262 and 444, 182 units apart, so the last one ends at 576 inside
        // the 660-wide grid.
        float x = 80;

        y+=90;

        mBtEmail = new ImageButton(getContext());
        mBtEmail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBtEmail.setBackgroundResource(S.getDrawableId(getContext(), "btn_email"));
        slBody.addView(mBtEmail, x, y, buttonSize, buttonSize);

        mTvEmail = new TextView(getContext());
        mTvEmail.setText(S.getString(getContext(), "main_ui_button_gamestart_email"));
        mTvEmail.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTvEmail.setTextColor(S.getColor(getContext(), "C_333333"));
        // Labels start 10 units below their 132-unit buttons, at y 457.
        slBody.addView(mTvEmail, x + gap, y + buttonSize + 10, textWidth, 60);
        slBody.setScale_TextSize(mTvEmail, 24);

        x+=182;
        mBtFacebook = new ImageButton(getContext());
        mBtFacebook.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBtFacebook.setBackgroundResource(S.getDrawableId(getContext(), "btn_facebook"));
        slBody.addView(mBtFacebook, x, y, buttonSize, buttonSize);

        mTvFacebook = new TextView(getContext());
        mTvFacebook.setText(S.getStringId(getContext(), "main_ui_button_gamestart_facebook"));
        mTvFacebook.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTvFacebook.setTextColor(S.getColor(getContext(), "C_333333"));
        slBody.addView(mTvFacebook, x + gap, y + buttonSize + 10, textWidth, 60);
        slBody.setScale_TextSize(mTvFacebook, 24);

        x+=182;
        mBtGoogle = new ImageButton(getContext());
        mBtGoogle.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBtGoogle.setBackgroundResource(S.getDrawableId(getContext(), "btn_google"));
        slBody.addView(mBtGoogle, x, y, buttonSize, buttonSize);

        mTvGoogle = new TextView(getContext());
        mTvGoogle.setText(S.getStringId(getContext(), "main_ui_button_gamestart_google"));
        mTvGoogle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTvGoogle.setTextColor(S.getColor(getContext(), "C_333333"));
        slBody.addView(mTvGoogle, x + gap, y + buttonSize + 10, textWidth, 60);
        slBody.setScale_TextSize(mTvGoogle, 24);

        // Moves past the buttons and their labels to a 2-unit divider line across the full width
        // at y 537.
        y+=222;
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#ECECEC"));
        slBody.addView(v, 0, y, 660, 2);

        y+=40;
        // A clickable TextView rather than a button; its color comes from a selector so the text
        // can change with its state.
        mTvGuest = new TextView(getActivity());
        mTvGuest.setClickable(true);
        mTvGuest.setText(S.getStringId(getActivity(), "main_ui_button_guestlogin"));
        mTvGuest.setTextColor(S.getColorStateList(getActivity(), "selector_text"));
        mTvGuest.setGravity(Gravity.CENTER);
        slBody.addView(mTvGuest, 248, y, 150, 40);
        slBody.setScale_TextSize(mTvGuest, 27);

        // The fields set above are replaced on every call, so each rebuild points the click
        // handler at the new views.
        mRlParent.addView(slBody);

        return mRlParent;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the request id is taken from the intent; an absent extra leaves requestId null and
        // it is still passed on.
        if (getActivity().getIntent() != null) {
            requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            StoveLogger.i(TAG, requestId);
        }

        // The root is a plain FrameLayout so onConfigurationChanged can cast getView() back to it
        // and refill it.
        FrameLayout inflateView = new FrameLayout(getActivity());
        layoutInit(inflateView);

        return inflateView;
    }

    /**
     * Must run after drawLayout, since the listener is attached to the view fields that drawLayout
     * creates.
     */
    private void layoutInit(FrameLayout v) {
        v.addView(drawLayout());

        mBtEmail.setOnClickListener(clickListener);
        mBtFacebook.setOnClickListener(clickListener);
        mBtGoogle.setOnClickListener(clickListener);
        mTvGuest.setOnClickListener(clickListener);
    }

    /**
     * Entry point for a caller reporting the GET_ACCOUNTS outcome; a denied result does nothing
     * here.
     */
    public void startPermissionResult(boolean hasPermission) {
        if (hasPermission) {
            mPresenter.loginByGoogle(requestId, this);
        }
    }

    /**
     * One shared handler for all four controls; it tells them apart by comparing the clicked view
     * with the current fields.
     */
    private StoveSingleClickListener clickListener = new StoveSingleClickListener() {

        @Override
        public void onSingleClick(View v) {

            if(v == mBtEmail) {
                //이메일
                replaceFragment(S.getIdsId(getActivity(), "palmple_container"), new LoginFragment(), StartFragment.class.getName());
            } else if(v == mBtFacebook) {
                //페이스북
                mPresenter.loginByFacebook(requestId, StartFragment.this);
            } else if(v == mBtGoogle) {

                // From API 23 on, GET_ACCOUNTS is a runtime permission, so Google login waits for
                // a grant; older versions call it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED);

                    if (!hasPermission) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.GET_ACCOUNTS)) {
                            StoveLogger.i(TAG, "shouldShowRequestPermissionRationale is false");
                            // The answer arrives in onRequestPermissionsResult under
                            // REQUEST_PERMISSION_GET_ACCOUNT, which then starts Google login.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.GET_ACCOUNTS},
                                    REQUEST_PERMISSION_GET_ACCOUNT);
                        } else {
                            StoveLogger.i(TAG, "shouldShowRequestPermissionRationale is true");
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_PERMISSION_GET_ACCOUNT);
                        }
                    } else {
                        //승인이 되어있는 상태.
                        mPresenter.loginByGoogle(requestId, StartFragment.this);
                    }
                } else {
                    mPresenter.loginByGoogle(requestId, StartFragment.this);
                }
            } else if(v == mTvGuest) {
                //게스트
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(S.getString(getActivity(), "common_ui_label_pagetitle"));
                builder.setMessage(S. getString(getActivity(), "main_alert_notice_guest_aos"));
                // Not cancelable, so the dialog closes only through its confirm or cancel button.
                builder.setCancelable(false);

                builder.setPositiveButton(S.getStringId(getActivity(), "main_alert_notice_guest_aos_button_confirm"),
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                // Stored guest data decides the path: with it the guest account
                                // logs in again, and without it a new guest account is registered.
                                if (StoveFile.existGuestInfo()) {
                                    StoveLogger.i(TAG, "Exist GuestInfo");
                                    //게스트 정보가 있으면
                                    mPresenter.requestAutologin(true, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // The progress bar is removed before the reply is
                                            // examined, so it is gone on every branch below.
                                            StoveProgress.destroyProgressBar();
                                            int returnCode = response.optInt("return_code");
                                            String returnMessage = response.optString("return_message");
                                            AccountInfo accInfo = null;

                                            JSONObject jsonAccInfo = response.optJSONObject("account_info");
                                            if (jsonAccInfo != null) {
                                                // account_info is optional in the reply; when absent
                                                // accInfo stays null and a success code sends no
                                                // outcome at all.
                                                accInfo = StoveGson.gson.fromJson(jsonAccInfo.toString(), AccountInfo.class);
                                            }

                                            if (returnCode == 0) {
                                                if (accInfo != null) {
                                                    // expires_in must be a decimal string for
                                                    // Long.parseLong; tokens are saved before
                                                    // checkNotice so they are already stored if a notice
                                                    // takes over the flow.
                                                    mPresenter.saveLoginInfo(accInfo, Long.parseLong(response.optString("expires_in")),
                                                            response.optString("access_token"), response.optString("refresh_token"));
                                                    // When checkNotice returns true, no further action
                                                    // is sent from here.
                                                    if (!checkNotice(requestId, response)) {
                                                        // A first play with account_type 0 goes to PUSH and
                                                        // any other type goes to TERMS; a later play goes
                                                        // straight to notifyLogin.
                                                        if ("Y".equals(accInfo.getGame_first_play_yn())) {
                                                            if (accInfo.getAccount_type() == 0) {
                                                                listener.onReceive(requestId, "com.palmple.action.PUSH", null);
                                                            } else {
                                                                listener.onReceive(requestId, "com.palmple.action.TERMS", null);
                                                            }
                                                        } else {
                                                            //기존
                                                            notifyLogin(getActivity(), requestId, returnCode, returnMessage, accInfo);

                                                        }
                                                    }
                                                }
                                            } else {
                                                if (returnCode == 11239 /* 휴면 계정 */) {
                                                    if (accInfo != null) {
                                                        // Account data and token are stored before SLEEP is
                                                        // sent, so whoever handles that action can use them.
                                                        Stove.setAccountInfo(accInfo);
                                                    }
                                                    //휴면 계정으로 전환
                                                    if (!TextUtils.isEmpty(response.optString("access_token"))) {
                                                        Stove.setAccessToken(getActivity(), response.optString("access_token"));
                                                    }
                                                    listener.onReceive(requestId, "com.palmple.action.SLEEP", "");
                                                } else if (returnCode == 10122) {
                                                    //블락된게정
                                                    listener.onReceive(requestId, "com.palmple.action.BAN", response.optJSONObject("notice_info"));
                                                } else {
                                                    // Any other failure code only shows the server's
                                                    // message, and the user stays on this popup.
                                                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                                                    b.setMessage(returnMessage);
                                                    b.setCancelable(false);
                                                    b.setPositiveButton(S.getStringId(getActivity(), "register_ui_button_confirm"), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    b.show();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    //게스트 정보가 없으면
                                    mPresenter.requestJoin(null, null, 0, null, null, 0, null, null, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            String returnMessage = response.optString("return_message");
                                            int returnCode = response.optInt("return_code");
                                            if (returnCode == 0) {
                                                AccountInfo accountInfo = null;
                                                JSONObject jsonAccInfo = response.optJSONObject("account_info");
                                                if (jsonAccInfo != null) {
                                                    accountInfo = StoveGson.gson.fromJson(jsonAccInfo.toString(), AccountInfo.class);

                                                    mPresenter.saveLoginInfo(accountInfo, Long.parseLong(response.optString("expires_in")),
                                                            response.optString("access_token"), response.optString("refresh_token"));
                                                }

                                                // As on the auto-login path, a success without
                                                // account_info sends no outcome.
                                                if (accountInfo != null && !checkNotice(requestId, response)) {
                                                    // Unlike auto-login, a new guest has no TERMS
                                                    // branch: first play with account_type 0 gives PUSH,
                                                    // and every other case, such as first play with type
                                                    // 1, goes to notifyLogin.
                                                    if ("Y".equals(accountInfo.getGame_first_play_yn()) && accountInfo.getAccount_type() == 0) {
                                                        listener.onReceive(requestId, "com.palmple.action.PUSH", null);
                                                    } else {
                                                        notifyLogin(getActivity(), requestId, returnCode, returnMessage, accountInfo);
                                                    }
                                                }
                                            } else {
                                                // A failed join shows the server's return_message in
                                                // a non-cancelable dialog with a single confirm
                                                // button.
                                                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                                                b.setMessage(returnMessage);
                                                b.setCancelable(false);
                                                b.setPositiveButton(S.getStringId(getActivity(), "register_ui_button_confirm"), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                b.show();
                                            }
                                        }
                                    });
                                }

                            }
                        });

                builder.setNegativeButton(S.getStringId(getActivity(), "main_alert_notice_guest_aos_button_cancel"),
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                dialog.dismiss();
                            }
                        });

                builder.show();
            }
        }
    };

    /**
     * Receives the reply from a Facebook or Google login started through the presenter.
     */
    @Override
    public void OnResult(JSONObject response) {
        int returnCode = response.optInt("return_code");
        // A non-zero return code, or a reply without account_info, is not handled here.
        if (returnCode == 0 && response.optJSONObject("account_info") != null) {
            JSONObject jsonAccInfo = response.optJSONObject("account_info");
            AccountInfo accInfo = null;
            if (jsonAccInfo != null) {
                accInfo = StoveGson.gson.fromJson(jsonAccInfo.toString(), AccountInfo.class);
            }

            String accessToken = response.optString("access_token");

            // Saves the session before routing, so that the action handlers and notifyLogin run
            // with the tokens already stored.
            mPresenter.saveLoginInfo(accInfo, Long.parseLong(response.optString("expires_in")),
                    accessToken, response.optString("refresh_token"));

            if (!checkNotice(requestId, response)) {
                // The password-policy check comes first: a first-time player whose pwd_policy_yn
                // is N gets CHANGE_PASSWD and does not see TERMS from this call.
                if("N".equals(accInfo.getPwd_policy_yn())) {
                    listener.onReceive(requestId, "com.palmple.action.CHANGE_PASSWD", null);
                } else if ("Y".equals(accInfo.getGame_first_play_yn())) {
                    //약관
                    listener.onReceive(requestId, "com.palmple.action.TERMS", null);
                }
                else {
                    // The code and message are fixed at 0 and Success here instead of being taken
                    // from the reply.
                    notifyLogin(getActivity(), requestId, 0, "Success", accInfo);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole popup so that setLayoutSize recalculates the square for the new
        // orientation.
        populateViewForOrientation((FrameLayout)getView());
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_GET_ACCOUNT :
                // Each returned permission is checked by name, so only a GET_ACCOUNTS entry starts
                // Google login or shows the contact-permission dialog.
                for (int i = 0; i < grantResults.length; i++) {
                    if (Manifest.permission.GET_ACCOUNTS.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        StoveSdk.getInstance().showNeedContactPermissionDialog(getActivity(), null);
                    } else if (Manifest.permission.GET_ACCOUNTS.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.loginByGoogle(requestId, this);
                    }
                }
                break;
        }
    }

    private void populateViewForOrientation(FrameLayout viewGroup){
        // Old views are removed before layoutInit adds a freshly built popup, so the frame never
        // holds two copies.
        viewGroup.removeAllViewsInLayout();

        layoutInit(viewGroup);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The result goes to the presenter before super, so the social login flows it started
        // receive their activity results.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Removes any progress bar still showing before the presenter is destroyed.
        StoveProgress.destroyProgressBar();
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(mRlParent != null) {
            // The popup is hidden while paused and shown again in onResume; the null check covers
            // a pause before onCreateView has built it.
            mRlParent.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(mRlParent != null) {
            mRlParent.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
