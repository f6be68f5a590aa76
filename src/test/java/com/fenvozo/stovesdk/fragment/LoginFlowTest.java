/*
 * Drives each login path of StoveActivity end to end under Robolectric, with every auth endpoint
 * in StoveURL pointed at one MockWebServer whose queued replies decide each outcome. A test starts
 * the activity through start(), reaches widgets by reflecting on private view fields, and clicks
 * through click() so the clock moves past the double-click window. It then waits on the results
 * list in TestSupport, a broadcast or a dialog. Replies are handed out in queue order, so each
 * reply() must come before the click that sends its request. tearDown clears the shared Facebook
 * token and the saved platform folder so later tests start clean.
 */
package com.fenvozo.stovesdk.fragment;

import static com.fenvozo.TestSupport.results;
import static com.fenvozo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.fenvozo.TestSupport;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdkcore.StoveDefine;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The login jobs, each from StoveActivity, the servers on a mockwebserver. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * One server answers every endpoint; the paths set in setUp tell the requests apart, and
     * queued replies go out one per request in order.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by start() and kept so recreate() can rebuild the same activity.
     */
    private ActivityController<StoveActivity> controller;
    /**
     * Always the controller's current activity; recreate() refreshes it because recreation builds
     * a new instance.
     */
    private StoveActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every test runs in the dev launching zone with an empty extra config.
        TestSupport.setConfig("dev", "{}");
        // Collects the results notified to the game into TestSupport.results, which the waits and
        // asserts below read.
        TestSupport.observeResults();
        // Drops any signed-in account left by an earlier test.
        Stove.setAccountInfo(null);
        // Each endpoint gets its own path so a request's path, such as /autologin rather than
        // /login, shows which call was made.
        StoveURL.STOVE_SERVER_API_AUTH_LOGIN = server.url("/login").toString();
        StoveURL.STOVE_SERVER_API_AUTH_AUTO_LOGIN = server.url("/autologin").toString();
        StoveURL.STOVE_SERVER_API_AUTH_JOIN = server.url("/join").toString();
        StoveURL.STOVE_SERVER_API_AUTH_FIND_PASSWORD = server.url("/password").toString();
        StoveURL.STOVE_SERVER_URL_AUTH_WAKEUP = server.url("/wakeup").toString();
        StoveURL.STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL = server.url("/cancel").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Signs Facebook out again, since facebookLogsInOnlyWhenSignedIn sets a token on the
        // shared LoginManager.
        LoginManager.getInstance().setAccessToken(null);
        // Removes the platform folder under the SD card path so files saved in one test do not
        // reach the next.
        delete(new File(StoveDefine.SDCARD_PATH, ".StovePlatform"));
    }

    /**
     * Deletes depth first because a folder must be empty before it can be deleted; for a plain
     * file or a missing path listFiles gives null, so only the path itself is deleted.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    /**
     * Builds a successful login reply for member 7; extra is spliced in raw right after
     * refresh_token, so it must begin with a comma, as in the withdrawal_dt reply of the
     * unregister test.
     */
    private static String login(int accountType, String firstPlay, String extra) {
        return "{\"return_code\":0,\"return_message\":\"Success\",\"expires_in\":\"3600\",\"access_token\":\"AT\","
                + "\"refresh_token\":\"RT\"" + extra + ",\"account_info\":{\"member_no\":7,\"account_type\":" + accountType
                + ",\"game_first_play_yn\":\"" + firstPlay + "\",\"pwd_policy_yn\":\"Y\"}}";
    }

    /**
     * Every broadcast sent on the application since the test began, as recorded by Robolectric.
     */
    private List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    private void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /**
     * Reading drains the request's body buffer, so call this at most once per RecordedRequest.
     */
    private JSONObject body(RecordedRequest request) throws Exception {
        return new JSONObject(request.getBody().readUtf8());
    }

    private Fragment start() {
        // The request id req1 rides on the intent and must come back in the notified result, which
        // assertLogin checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoveActivity.class).putExtra("palmple_requestid", "req1");
        // setup() takes the activity through create, start and resume so the first fragment is
        // attached.
        controller = Robolectric.buildActivity(StoveActivity.class, intent).setup();
        activity = controller.get();
        return current();
    }

    /** Rotates the screen: the activity and its fragments are recreated from their saved state. */
    private void recreate() {
        controller.recreate();
        activity = controller.get();
    }

    private Fragment current() {
        // Drains pending main-thread work, such as fragment transactions, before looking in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        // The container id is resolved by name at runtime rather than through the R class.
        return activity.getSupportFragmentManager().findFragmentById(activity.getResources().getIdentifier("palmple_container", "id", activity.getPackageName()));
    }

    /**
     * Only fields declared on the target's own class are found, not inherited ones.
     */
    private static View field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (View) f.get(target);
    }

    private void click(View v) {
        // a later click is not part of a double click
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        // Idling runs the click's handlers and any dialogs they post before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        // The latest alert shown anywhere, which can still be one from an earlier step of the same
        // test; callers wait on its message when the reply arrives later.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String message() {
        // valueOf turns a null message into the text null instead of throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Starts the activity, taps Guest and confirms with reply on the server; returns the request. */
    private RecordedRequest guest(String reply) throws Exception {
        reply(reply);
        click(field(start(), "mTvGuest"));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Waits at most ten seconds and gives null if no request came, which makes a later body()
        // call fail.
        return server.takeRequest(10, TimeUnit.SECONDS);
    }

    private void press(AlertDialog alert, int button) {
        // Clicks the real button so the dialog's own listener runs.
        alert.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitResult() throws Exception {
        // Waits for the first notified result; results is not cleared between flows within a test,
        // so later steps in a test wait on other signals.
        waitFor(() -> !results.isEmpty());
    }

    /** Waits until the server's reply took the progress down. */
    private void awaitReply() throws Exception {
        // Captures the latest dialog at call time, the progress shown for the request, so this
        // must be called while that progress is still the latest dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private void assertLogin(int accountType) {
        JSONObject result = results.get(0);
        assertEquals("req1", result.optString("requestId"));
        assertEquals(0, result.optInt("return_code"));
        assertEquals(accountType, result.optJSONObject("login_info").optInt("account_type"));
        // A finished login also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private AlertDialog dialogFragment(String tag) throws Exception {
        // The dialog fragment is added after the reply arrives, so wait for its tag before reading
        // its dialog.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void emailLoginFindPasswordAndMalformedEmail() throws Exception {
        // The e-mail button replaces the start fragment with LoginFragment.
        click(field(start(), "mBtEmail"));
        Fragment login = current();
        assertTrue(login instanceof LoginFragment);
        EditText email = (EditText) field(login, "mEtEmail");
        ((EditText) field(login, "mEtPassword")).setText("secret12!");

        email.setText("player@example.com");
        reply("{\"return_code\":0,\"return_message\":\"Mail sent\"}");
        // Find password posts the typed address and shows the server's return_message in an alert.
        click(field(login, "mTvFindPassword"));
        waitFor(() -> dialog() != null && message().equals("Mail sent"));
        assertEquals("player@example.com", body(server.takeRequest()).getString("email"));

        email.setText("player@example");
        // This address is refused locally: the request count stays at the one find-password call.
        click(field(login, "mBtLogin"));
        assertEquals("Enter a valid email address.", message());
        assertEquals(1, server.getRequestCount());

        email.setText("player@example.com");
        // Account type 1 is sent for e-mail and echoed back in the result.
        reply(login(1, "N", ""));
        click(field(login, "mBtLogin"));
        awaitResult();
        JSONObject sent = body(server.takeRequest());
        assertEquals(1, sent.getInt("account_type"));
        assertEquals("secret12!", sent.getString("password"));
        assertTrue(sent.has("device_id"));
        assertLogin(1);
    }

    @Test
    public void firstGuestJoinsAndIsSaved() throws Exception {
        // With no saved token the guest tap joins; it sends account_type 0, and the reply's
        // refresh token RT is saved afterwards.
        assertEquals(0, body(guest(login(0, "N", ""))).getInt("account_type"));
        awaitResult();
        assertLogin(0);
        assertEquals("RT", StoveFile.getGuestRefreshToken().trim());

        // Removing the token makes the next tap a join again; with game_first_play_yn Y the flow
        // sends a PUSH broadcast carrying the request id.
        StoveFile.removeGuestRefreshToken();
        guest(login(0, "Y", ""));
        waitFor(() -> !broadcasts().isEmpty());
        assertEquals("com.palmple.action.PUSH", broadcasts().get(0).getAction());
        assertEquals("req1", broadcasts().get(0).getStringExtra("palmple_requestid"));

        StoveFile.removeGuestRefreshToken();
        // A success without account_info takes the progress down but notifies nothing, so results
        // stays at one.
        guest("{\"return_code\":0,\"return_message\":\"Success\"}");
        awaitReply();
        assertEquals(1, results.size());

        // A non-zero return code shows return_message in an alert and adds no result.
        guest("{\"return_code\":20100,\"return_message\":\"Join refused\"}");
        waitFor(() -> "Join refused".equals(message()));
        assertEquals(1, results.size());
    }

    @Test
    public void savedGuestLogsInAgainOrIsRefused() throws Exception {
        // A saved guest token makes the guest tap auto-login with it.
        StoveFile.setGuestRefreshToken("GRT");
        RecordedRequest request = guest(login(0, "N", ""));
        assertEquals("/autologin", request.getPath());
        // trim() is applied because the stored token can come back with surrounding whitespace.
        assertEquals("GRT", body(request).getString("refresh_token").trim());
        awaitResult();
        assertLogin(0);

        // The token is still saved, so this goes to /autologin; this reply sends a BAN broadcast
        // whose data includes notice_info.
        guest("{\"return_code\":10122,\"return_message\":\"Banned\",\"notice_info\":{\"reason\":\"cheat\"}}");
        waitFor(() -> !broadcasts().isEmpty());
        assertEquals("com.palmple.action.BAN", broadcasts().get(0).getAction());
        assertTrue(broadcasts().get(0).getStringExtra("data").contains("cheat"));

        // This failure only shows its message; results still holds just the login from the start
        // of the test.
        guest("{\"return_code\":10500,\"return_message\":\"Try later\"}");
        waitFor(() -> "Try later".equals(message()));
        assertEquals(1, results.size());
    }

    @Test
    public void sleepingGuestWakesUpOrCancels() throws Exception {
        StoveFile.setGuestRefreshToken("GRT");
        // The sleeping reply carries its own access token and member 9, which the wake-up request
        // must reuse.
        String sleeping = "{\"return_code\":11239,\"access_token\":\"SLEEP_AT\",\"account_info\":{\"member_no\":9,\"account_type\":0}}";
        guest(sleeping);
        // The dialog fragment for this reply is tagged with the SLEEP action.
        AlertDialog sleep = dialogFragment("com.palmple.action.SLEEP");
        // Back does not dismiss it, so the user has to choose a button.
        sleep.onBackPressed();
        assertTrue(sleep.isShowing());
        reply("{\"return_code\":0}");
        // Positive sends the wake-up call with the sleep token as Authorization, and its success
        // finishes the login as member 9.
        press(sleep, AlertDialog.BUTTON_POSITIVE);
        awaitResult();
        RecordedRequest wakeup = server.takeRequest();
        assertEquals("/wakeup", wakeup.getPath());
        assertEquals("SLEEP_AT", wakeup.getHeader("Authorization"));
        assertEquals(9, body(wakeup).getLong("member_no"));
        assertEquals(9, results.get(0).getJSONObject("login_info").getLong("member_no"));
        assertTrue(activity.isFinishing());

        // Cleared so the cancel path's result is results.get(0).
        results.clear();
        guest(sleeping);
        // Rotating while the dialog shows checks that the fragment survives and its buttons still
        // work.
        recreate();
        // Negative notifies 39003 and ends the activity.
        press(dialogFragment("com.palmple.action.SLEEP"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(39003, results.get(0).getInt("return_code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unregisterCancelDialogShowsTheDateAndLogsIn() throws Exception {
        StoveFile.setGuestRefreshToken("GRT");
        // A withdrawal_dt in a successful reply holds the login back and shows the
        // unregister_cancel dialog, whose title carries the date as sent.
        guest(login(0, "N", ",\"withdrawal_dt\":\"2026.12.31\""));
        AlertDialog alert = dialogFragment("unregister_cancel");
        assertEquals("Unregistered on 2026.12.31", String.valueOf(shadowOf(alert).getTitle()));
        assertTrue(results.isEmpty());

        reply("{\"return_code\":0}");
        // Confirming calls the cancel endpoint for member 7, and only then is the login notified.
        press(alert, AlertDialog.BUTTON_POSITIVE);
        awaitResult();
        RecordedRequest cancel = server.takeRequest();
        assertEquals("/cancel", cancel.getPath());
        assertEquals(7, body(cancel).getLong("member_no"));
        assertLogin(0);

        guest(login(0, "N", ",\"withdrawal_dt\":\"2026.12.31\""));
        dialogFragment("unregister_cancel");
        // After rotation the title is rebuilt and still shows the date.
        recreate();
        assertEquals("Unregistered on 2026.12.31", String.valueOf(shadowOf(dialogFragment("unregister_cancel")).getTitle()));
    }

    @Test
    public void googleLoginNeedsTheAccountsPermission() throws Exception {
        // Robolectric's AccountManager gets one Google account holding a token for the
        // oauth2:email scope.
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("player@gmail.com", "com.google");
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, "oauth2:email", "G_TOKEN");
        String[] permissions = {Manifest.permission.GET_ACCOUNTS};

        click(field(start(), "mBtGoogle"));
        // The first tap only asks for GET_ACCOUNTS and sends nothing.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission result is delivered by hand, because Robolectric does not answer the
        // request itself.
        activity.onRequestPermissionsResult(StartFragment.REQUEST_PERMISSION_GET_ACCOUNT, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Google login needs the contacts permission. Allow it in the app settings to sign in with Google.", message());
        assertEquals(0, server.getRequestCount());

        reply(login(3, "N", ""));
        // Once granted, the account's name and token are sent as sns_id and sns_token.
        activity.onRequestPermissionsResult(StartFragment.REQUEST_PERMISSION_GET_ACCOUNT, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitResult();
        JSONObject sent = body(server.takeRequest());
        assertEquals("G_TOKEN", sent.getString("sns_token"));
        assertEquals("player@gmail.com", sent.getString("sns_id"));
        assertLogin(3);
    }

    @Test
    public void facebookLogsInOnlyWhenSignedIn() throws Exception {
        // Without a Facebook token the tap sends no request, notifies nothing and leaves the
        // activity open.
        click(field(start(), "mBtFacebook"));
        assertEquals(0, server.getRequestCount());
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());

        LoginManager.getInstance().setAccessToken("FB_TOKEN");
        // A success without account_info only takes the progress down; the activity stays open.
        reply("{\"return_code\":0,\"return_message\":\"Success\",\"expires_in\":\"3600\",\"access_token\":\"AT\"}");
        click(field(current(), "mBtFacebook"));
        awaitReply();
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());

        reply(login(2, "N", ""));
        click(field(current(), "mBtFacebook"));
        awaitResult();
        assertEquals("FB_TOKEN", body(server.takeRequest()).getString("sns_token"));
        assertLogin(2);
    }

    @Test
    public void networkErrorTellsTheUserAndNotifiesNothing() throws Exception {
        // A 500 shows a Network Error alert; nothing is notified and no guest token is saved.
        server.enqueue(new MockResponse().setResponseCode(500));
        click(field(start(), "mTvGuest"));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> message().startsWith("Network Error."));
        assertTrue(results.isEmpty());
        assertNull(StoveFile.getGuestRefreshToken());
    }
}
