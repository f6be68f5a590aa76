/*
 * Shows the SDK's alert dialogs through a single lazily created instance. Its title, message and
 * button text are looked up by resource name through S.
 */
package com.fenvozo.stovesdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenvozo.stovesdkcore.utils.S;

public class StoveSdk {

    private static StoveSdk instance;

    /**
     * The method is synchronized, so callers racing on the first call still share one instance.
     */
    public static synchronized StoveSdk getInstance() {
        if (instance == null) {
            instance = new StoveSdk();
        }
        return instance;
    }

    /**
     * Says that Google login needs the contacts permission (GET_ACCOUNTS); listener hears the
     * confirm button and may be null.
     */
    public void showNeedContactPermissionDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // The dialog has only a confirm button and is shown at once on the given activity.
        new AlertDialog.Builder(activity)
                .setTitle(S.getString(activity, "common_ui_label_pagetitle"))
                .setMessage(S.getString(activity, "login_alert_need_contact_permission"))
                .setPositiveButton(S.getStringId(activity, "register_ui_button_confirm"), listener)
                .show();
    }
}
