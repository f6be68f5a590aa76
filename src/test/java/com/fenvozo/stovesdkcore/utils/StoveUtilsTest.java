/*
 * Checks StoveUtils' device information and locale lookups under Robolectric. The login bundle has
 * twelve entries, none null, holding the stored advertising id, the secure ANDROID_ID and the
 * logger's transaction id. The Gson form of getDeviceInfo has eleven fields. Currency and nation
 * follow the locale: ko-rKR gives KRW and KR, and a bare en gives empty strings.
 */
package com.fenvozo.stovesdkcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.fenvozo.stovesdkcore.data.StoveShare;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the device info sent with a login, and the locale's currency and nation. */
@RunWith(RobolectricTestRunner.class)
public class StoveUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceInfoFillsEveryField() throws Exception {
        // The ANDROID_ID and advertising id are set first so that device_id and adid have known
        // values.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        StoveShare.setAdvertisingId(context, "ad-1");
        Bundle bundle = StoveUtils.getBundleDeviceInfo(context);
        assertEquals(12, bundle.size());
        for (String key : bundle.keySet()) {
            // The key is passed as the failure message, so a failing run names the null field.
            assertNotNull(key, bundle.getString(key));
        }
        assertEquals("ad-1", bundle.getString("adid"));
        assertEquals("a1b2c3", bundle.getString("device_id"));
        assertEquals(StoveLogger.getTranID(), bundle.getString("transaction_id"));

        JSONObject info = new JSONObject(StoveGson.gson.toJson(StoveUtils.getDeviceInfo(context)));
        assertEquals(11, info.length());
        assertEquals("android", info.getString("os_name"));
        assertEquals("en", info.getString("language"));
        assertEquals("US", info.getString("country"));
    }

    @Test
    public void currencyAndNationFollowTheLocale() {
        // setQualifiers changes the locale seen by the calls that follow.
        RuntimeEnvironment.setQualifiers("ko-rKR");
        assertEquals("KRW", StoveUtils.getCurrency(context));
        assertEquals("KR", StoveUtils.getNation(context));
        RuntimeEnvironment.setQualifiers("en");
        // A language without a country gives empty strings, not null.
        assertEquals("", StoveUtils.getCurrency(context));
        assertEquals("", StoveUtils.getNation(context));
    }
}
