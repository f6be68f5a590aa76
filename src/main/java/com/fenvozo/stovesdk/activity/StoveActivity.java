/*
 * Hosts the SDK's screens in one activity, picking the screen in onCreate from the
 * "PalmpleUI_Number" extra. For the file chooser it sets no layout, opens the system picker,
 * passes the result to the static messageCallback and then finishes. Other screens inflate
 * "activity_stove" and put a PurchaseFragment or StartFragment into "palmple_container". Every
 * StoveCoreFragment attached here gets this activity as its listener, so its requests come back
 * through onReceive.
 */
package com.fenvozo.stovesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenvozo.stovesdk.fragment.PurchaseFragment;
import com.fenvozo.stovesdk.fragment.StartFragment;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

/**
 * The SDK's screen host. The extra "PalmpleUI_Number" names the screen: 100 (or none) the login
 * start screen, 300 a file chooser for the community page, 400 a Google Play purchase.
 */
public class StoveActivity extends FragmentActivity implements StoveCoreFragment.OnStoveFragmentListener {

    /**
     * 300 is both the screen number in the extra and the request code for startActivityForResult,
     * which is how onActivityResult recognises the picker's reply.
     */
    private static final int UI_FILE_CHOOSER = 300;
    private static final int UI_PURCHASE = 400;

    /**
     * Hears the file chooser's result: a Message whose obj is the result Intent, or null when
     * cancelled.
     */
    public static Handler messageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 100. Any number other than 300 or 400 also ends up on the
        // StartFragment screen.
        int uiNumber = getIntent().getIntExtra("PalmpleUI_Number", 100);
        if (uiNumber == UI_FILE_CHOOSER) {
            // The picker starts only on first creation. After the activity is recreated the picker
            // is already open, and its reply still arrives through onActivityResult.
            if (savedInstanceState == null) {
                startFileChooser(getIntent().getStringExtra("acceptType"));
            }
            // The chooser screen returns before setContentView, so this activity shows no layout
            // of its own while the picker is up.
            return;
        }

        setContentView(S.getLayoutId(this, "activity_stove"));
        // After recreation the fragment manager restores the fragment already in the container, so
        // adding another one here would stack a second screen.
        if (savedInstanceState == null) {
            Fragment fragment = (uiNumber == UI_PURCHASE) ? new PurchaseFragment() : new StartFragment();
            getSupportFragmentManager().beginTransaction().add(S.getIdsId(this, "palmple_container"), fragment).commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Restored fragments are attached again too, so the listener is set again after recreation
        // and the fragment keeps talking to the current activity.
        if (fragment instanceof StoveCoreFragment) {
            ((StoveCoreFragment) fragment).listener = this;
        }
    }

    private void startFileChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = acceptType.trim().split("[\\s;,]+");
        if (types.length == 1) {
            intent.setType(types[0]);
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        startActivityForResult(intent, UI_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UI_FILE_CHOOSER) {
            Message msg = null;
            if (resultCode == RESULT_OK) {
                msg = Message.obtain();
                msg.obj = data;
            }
            if (messageCallback != null) {
                messageCallback.dispatchMessage(msg);
            }
            // The activity finishes after any picker reply, chosen or cancelled, because it has no
            // screen to stay on.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the GET_ACCOUNT request is passed on, and only when the container currently holds a
        // StartFragment.
        if (requestCode == StartFragment.REQUEST_PERMISSION_GET_ACCOUNT) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(S.getIdsId(this, "palmple_container"));
            if (fragment instanceof StartFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * SLEEP shows the wake-up dialog for the stored account; once awake the login is notified.
     * The other actions name screens outside this SDK and go on as a broadcast.
     */
    @Override
    public void onReceive(final String requestId, String action, Object data) {
        // The SLEEP action is handled here with a dialog. Any other action leaves the activity as
        // a broadcast.
        if ("com.palmple.action.SLEEP".equals(action)) {
            StoveUtils.FragmentAlert.newInstance(requestId, Stove.getMemberNo(), Stove.getAccessToken(this), new StoveUtils.OnSleepAccountListener() {
                @Override
                public void onAwake(boolean isAwake) {
                    if (isAwake) {
                        // Only an awake account notifies the login with code 0 and closes the
                        // screen. When onAwake gets false, nothing happens and the activity stays
                        // open.
                        StoveNotifier.notifyLogin(StoveActivity.this, requestId, 0, "Success");
                        finish();
                    }
                }
            }).show(getSupportFragmentManager(), action);
        } else {
            // The action string itself becomes the broadcast's action. The data object travels
            // only as its toString text, and only when it is not null.
            Intent intent = new Intent(action);
            intent.putExtra("palmple_requestid", requestId);
            if (data != null) {
                intent.putExtra("data", data.toString());
            }
            sendBroadcast(intent);
        }
    }
}
