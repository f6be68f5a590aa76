/*
 * Fetches the app's SDK configuration JSON from a CDN on a background AsyncTask, validates it and
 * keeps it as the shared SettingInfo that the getters read. loadSetting stores the Context in the
 * singleton and starts an OnlineSettingLoader. The loader builds a URL from the package name and
 * the app version, falls back to a version-0.0.0 URL on 403 or 404, and hands any 200 body, parsed
 * by Gson, to checkOnlineSettingValue. Every outcome reaches the caller's OnOnlineSettingCallback,
 * with code 0 for success. Until a config passes validation, the getters return fixed defaults
 * instead.
 */
package com.fenvozo.stovesdkcore.models.online;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonSyntaxException;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.network.StoveHttpResponse;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class OnlineSetting implements OnlineSettingInterface {

    private final String TAG = "OnlineSetting";
    private Context ctx;
    private static OnlineSetting instance;

    public static final String COMMUNITY_WRITE_URL = "COMMUNITY_WRITE_URL";
    public static final String COMMUNITY_GUEST_BOOK_URL = "COMMUNITY_GUEST_BOOK_URL";
    public static final String STOVE_SOCIAL_TYPE = "STOVE_SOCIAL_TYPE";
    public static final String CREATE_CHARACTER_IMAGE_URL = "CREATE_CHARACTER_IMAGE_URL";
    public static final String COMMUNITY_CACHE_MODE = "COMMUNITY_CACHE_MODE";
    public static final String COMMUNITY_HOME_URL = "COMMUNITY_HOME_URL";
    public static final String COMMUNITY_ALLOWED_HOST = "COMMUNITY_ALLOWED_HOST";
    public static final String COMMUNITY_EXPIRE_MINUTE = "COMMUNITY_EXPIRE_MINUTE";
    public static final String COMMUNITY_DELAY_TIME = "COMMUNITY_DELAY_TIME";
    public static final String COMMUNITY_IMAGE_QUALITY = "COMMUNITY_IMAGE_QUALITY";
    public static final String COMMUNITY_CLOSE_BUTTON_POSITION = "COMMUNITY_CLOSE_BUTTON_POSITION";
    public static final String COMMUNITY_API_URL = "COMMUNITY_API_URL";
    public static final String COMMUNITY_API_CREATE_MEDIA_URL = "COMMUNITY_API_CREATE_MEDIA_URL";
    public static final String COMMUNITY_API_ONLINE_ACCESSTOKEN_URL = "COMMUNITY_API_ONLINE_ACCESSTOKEN_URL";
    public static final String COMMUNITY_API_REONLINE_ACCESSTOKEN_URL = "COMMUNITY_API_REONLINE_ACCESSTOKEN_URL";
    public static final String COMMUNITY_SCHEMES_LIST = "COMMUNITY_SCHEMES_LIST";


    /**
     * Formatted with the package name and the app version; for example, package com.example.game
     * at version 1.2.3 fills the two path segments as com.example.game/1.2.3.
     */
    private String STOVE_CDN_URL = "https://config-cdn.example/sdkconfig/%s/%s/sdkconfig.json";
    /**
     * Same layout with the version segment fixed at 0.0.0, so only the package name is filled in;
     * used when the versioned file answers 403 or 404.
     */
    private String STOVE_CDN_URL_RETRY = "https://config-cdn.example/sdkconfig/%s/0.0.0/sdkconfig.json";

    /**
     * Holds only a config that passed checkOnlineSettingValue. An exception during a load sets it
     * to null, while a rejected config or an HTTP error code leaves the previous value in place.
     */
    private SettingInfo settingInfo;

    /**
     * Synchronized method with a second lock inside; either way, the first call creates the shared
     * instance and later calls return that same object.
     */
    public synchronized static OnlineSetting getInstance() {
        if (instance == null) {
            synchronized (OnlineSetting.class) {
                if (instance == null) {
                    instance = new OnlineSetting();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once. The callback is invoked later from the AsyncTask worker thread, not the
     * caller's thread, with code 0 on success.
     */
    public void loadSetting(Context context, final OnOnlineSettingCallback completeListener) {
        StoveLogger.i(TAG, "OnlineSetting Init");
        // The loader reads ctx from its background thread, so it must be assigned before execute
        // starts the task.
        this.ctx = context;
        OnlineSettingLoader loader = new OnlineSettingLoader(completeListener);
        loader.execute();
    }

    public SettingInfo getSettingInfo() {
        return settingInfo;
    }

    private class OnlineSettingLoader extends AsyncTask<Void, Void, Void> {

        private OnOnlineSettingCallback
                onlineSettingCallback;

        OnlineSettingLoader(OnOnlineSettingCallback callback) {
            onlineSettingCallback = callback;
        }

        /**
         * All work, including every callback, runs inside doInBackground, so no step runs back on
         * the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A failure to read the advertising id is ignored, so the config download still
                // runs.
                StoveShare.setAdvertisingId(ctx, StoveUtils.getAdvertisingId(ctx));
            } catch (Exception e) {
            }

            StoveUrlRequest request = new StoveUrlRequest();
            StoveHttpResponse result;
            try {
                // sendGet returns null when the response code is -1; the following getReturnCode
                // call then throws, and the generic catch reports 39999.
                result = request.sendGet(ctx, String.format(STOVE_CDN_URL, ctx.getPackageName(), StoveUtils.getAppVersion(ctx)));
                StoveLogger.d(TAG, "Initialize-OnlineSetting ReturnCode : " + result.getReturnCode());
                if (result.getReturnCode() == HttpURLConnection.HTTP_OK) {
                    // settingInfo takes the config only once checkOnlineSettingValue passes it, so
                    // the getters never read a config that fails.
                    checkOnlineSettingValue(StoveGson.gson.fromJson(result.getReturnMessage(), SettingInfo.class), onlineSettingCallback);
                } else if (result.getReturnCode() == HttpURLConnection.HTTP_FORBIDDEN || result.getReturnCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // retry
                    result = request.sendGet(ctx, String.format(STOVE_CDN_URL_RETRY, ctx.getPackageName()));
                    // Only a 200 from the 0.0.0 fallback is validated; any other code is folded
                    // into the message text and reported with 39999.
                    if (result.getReturnCode() == HttpURLConnection.HTTP_OK) {
                        // Marks that the fallback config, not the versioned one, was loaded.
                        StoveToast.showDevToast(ctx, "Initialize-OnlineSetting", result.getReturnCode(), " loaded 0.0.0");
                        checkOnlineSettingValue(StoveGson.gson.fromJson(result.getReturnMessage(), SettingInfo.class), onlineSettingCallback);
                    } else {
                        onlineSettingCallback.onComplete(39999, result.getReturnCode()  + result.getReturnMessage());
                    }
                } else {
                    // A code other than 200, 403 or 404 on the first request is passed to the
                    // callback unchanged, without a retry.
                    onlineSettingCallback.onComplete(result.getReturnCode(), result.getReturnMessage());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                settingInfo = null;
                onlineSettingCallback.onComplete(39999, e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                settingInfo = null;
                onlineSettingCallback.onComplete(39999, e.toString());
            }

            return null;
        }
    }

    /**
     * The section null checks come first because every later check dereferences GAME_INFO. The
     * first failure stops further checks.
     */
    private void checkOnlineSettingValue(SettingInfo settingInfo, OnOnlineSettingCallback onlineSettingCallback) {
        if (settingInfo.getGAME_INFO() == null) {
            onlineSettingCallback.onComplete(39999, "GAMEINFO is missing. check online setting.");
            return;
        } else if (settingInfo.getSTOVE_INFO() == null) {
            onlineSettingCallback.onComplete(39999, "STOVE_INFO is missing. check online setting.");
            return;
        } else if (StoveUtils.isNull(settingInfo.getGAME_INFO().getSTOVE_GAME_ID())) {
            onlineSettingCallback.onComplete(39999, "STOVE_GAME_ID is empty. check online setting.");
            return;
        } else if (StoveUtils.isNull(settingInfo.getGAME_INFO().getSTOVE_LAUNCHING_ZONE())) {
            onlineSettingCallback.onComplete(39999, "STOVE_LAUNCHING_ZONE is empty. check online setting.");
            return;
        }

        String zone = settingInfo.getGAME_INFO().getSTOVE_LAUNCHING_ZONE();


        // Case is ignored, so LIVE or Pilot pass; five values are accepted, pilot among them.
        if (!(zone.equalsIgnoreCase("dev")
                || zone.equalsIgnoreCase("qa")
                || zone.equalsIgnoreCase("sandbox")
                || zone.equalsIgnoreCase("live")
                || zone.equalsIgnoreCase("pilot"))) {
            onlineSettingCallback.onComplete(39999, "STOVE_LAUNCHING_ZONE must set dev, qa, sandbox, live. check online setting.");
            return;
        }


        if (StoveUtils.isNull(settingInfo.getGAME_INFO().getSTOVE_MARKET_GAME_ID())) {
            onlineSettingCallback.onComplete(39999, "STOVE_MARKET_GAME_ID is empty. check online setting.");
            return;
        }

        // Accepts only 0, 1 or 2; for example, 3 or -1 fails here.
        if ((settingInfo.getGAME_INFO().getSTOVE_SCREEN_ORIENTATION() < 0) || (settingInfo.getGAME_INFO().getSTOVE_SCREEN_ORIENTATION() > 2)) {
            onlineSettingCallback.onComplete(39999, "STOVE_SCREEN_ORIENTATION must set 0(port), 1(land), 2(auto). check online setting.");
            return;
        }

        // Stored only after every check passes, immediately before the success callback with code
        // 0.
        this.settingInfo = settingInfo;
        onlineSettingCallback.onComplete(0, "Success");
    }

    /**
     * The getters only guard settingInfo itself: a config that is kept has passed
     * checkOnlineSettingValue, so GAME_INFO, STOVE_INFO and the market game id are set.
     */
    @Override
    public String getMarketGameId() {
        // Trims surrounding whitespace, so " 12345 " becomes "12345"; returns null when no config
        // is kept.
        return settingInfo != null ? settingInfo.getGAME_INFO().getSTOVE_MARKET_GAME_ID().trim() : null;
    }

    @Override
    public String getLaunchingZone() {
        // Lower-cases the zone, so a config value of QA returns qa; the default before any config
        // is kept is live.
        return settingInfo != null ? settingInfo.getGAME_INFO().getSTOVE_LAUNCHING_ZONE().toLowerCase() : "live";
    }

    @Override
    public int getScreenOrientation() {
        // Defaults to 2, the auto value named in the validation message.
        return settingInfo != null ? settingInfo.getGAME_INFO().getSTOVE_SCREEN_ORIENTATION() : 2;
    }

    @Override
    public HashMap<String, String> getConfigInfo() {
        return settingInfo != null ? settingInfo.getCONFIG_INFO() : null;
    }

    @Override
    public boolean isLogging() {
        // All boolean getters here return false until a config is kept.
        return settingInfo != null ? settingInfo.getSTOVE_INFO().isSTOVE_IS_LOGGING() : false;
    }

    @Override
    public boolean isGamePush() {
        return settingInfo != null ? settingInfo.getGAME_INFO().isSTOVE_POLICY_GAME_PUSH() : false;
    }

    @Override
    public boolean isNightPush() {
        return settingInfo != null ? settingInfo.getGAME_INFO().isSTOVE_POLICY_NIGHT_PUSH() : false;
    }

    @Override
    public boolean isShowLogout() {
        return settingInfo != null ? settingInfo.getGAME_INFO().isLOGOUT_BUTTON_DISPLAY_STATE() : false;
    }

    @Override
    public boolean isShowUnregister() {
        return settingInfo != null ? settingInfo.getGAME_INFO().isUNREGISTER_BUTTON_DISPLAY_STATE() : false;
    }

    @Override
    public boolean isShowWithDraw() {
        return settingInfo != null ? settingInfo.getGAME_INFO().isWITHDRAW_BUTTON_DISPLAY_STATE() : false;
    }

    @Override
    public String getGameId() {
        // Unlike getMarketGameId, this returns the id untrimmed.
        return settingInfo != null ? settingInfo.getGAME_INFO().getSTOVE_GAME_ID() : null;
    }

    @Override
    public String getPushExposueType() {
        return settingInfo != null ? settingInfo.getGAME_INFO().getPUSH_EXPOSURE_TYPE() : null;
    }

}
