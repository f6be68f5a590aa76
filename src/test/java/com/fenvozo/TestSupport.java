package com.fenvozo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.models.online.SettingInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared test helpers: the online config, the game's observer and waiting for the main looper. */
public final class TestSupport {

    public static final List<JSONObject> results = new ArrayList<>();

    /** Registers an observer that keeps every result the game receives. */
    public static void observeResults() {
        results.clear();
        StoveNotifier.addStoveObserver(result -> {
            try {
                results.add(new JSONObject(result));
            } catch (Exception e) {
                throw new AssertionError(result, e);
            }
        });
    }

    public static String configJson(String zone, String configInfo) {
        return "{\"GAME_INFO\":{\"STOVE_GAME_ID\":\"G100\",\"STOVE_MARKET_GAME_ID\":\"MG100\",\"STOVE_LAUNCHING_ZONE\":\""
                + zone + "\",\"STOVE_SCREEN_ORIENTATION\":1},\"STOVE_INFO\":{},\"CONFIG_INFO\":" + configInfo + "}";
    }

    /** Puts a loaded config into OnlineSetting, as its loader does. */
    public static void setConfig(String zone, String configInfo) throws Exception {
        setField(OnlineSetting.getInstance(), "settingInfo", StoveGson.gson.fromJson(configJson(zone, configInfo), SettingInfo.class));
    }

    public static void setField(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper until the condition holds, while worker threads do their part. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestSupport() {
    }
}
