package com.fenvozo.stovesdkcore.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONObject;

/**
 * The base of the SDK's screens. The hosting activity sets listener, which hears the actions a
 * screen cannot finish itself (SLEEP, TERMS, PUSH, CHANGE_PASSWD, BAN).
 */
public class StoveCoreFragment extends Fragment {

    public OnStoveFragmentListener listener;

    public interface OnStoveFragmentListener {
        void onReceive(String requestId, String action, Object data);
    }

    protected boolean isNowLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Shows fragment in the container; back returns to the screen named by tag.
     */
    protected void replaceFragment(int containerId, Fragment fragment, String tag) {
        getFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(tag).commit();
    }

    /**
     * A login reply of an account waiting to be unregistered carries its withdrawal date
     * ("withdrawal_dt", yyyy.MM.dd). Then the unregister-cancel dialog takes over and this returns
     * true: a cancelled unregistration notifies the login, the other answers stay on this screen.
     */
    protected boolean checkNotice(final String requestId, JSONObject response) {
        String withdrawalDt = response.optString("withdrawal_dt");
        if (TextUtils.isEmpty(withdrawalDt)) {
            return false;
        }

        StoveUtils.UnregisterCancleFragmentAlert.newInstance(requestId, Stove.getMemberNo(), Stove.getAccessToken(getActivity()), withdrawalDt, new StoveUtils.OnUnregistAccountListener() {
            @Override
            public void onUnregistManualLogin() {
            }

            @Override
            public void onUnregistCancel(boolean isUnregisted) {
                if (isUnregisted) {
                    notifyLogin(getActivity(), requestId, 0, "Success", Stove.getAccountInfo());
                }
            }

            @Override
            public void onUnregistCancelByUser() {
            }
        }).show(getFragmentManager(), "unregister_cancel");
        return true;
    }

    protected void notifyLogin(Activity activity, String requestId, int returnCode, String returnMessage, AccountInfo accountInfo) {
        StoveNotifier.notifyLogin(activity, requestId, returnCode, returnMessage);
        activity.finish();
    }
}
