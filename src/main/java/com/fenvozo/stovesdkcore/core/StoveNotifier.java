/*
 * Routes SDK results to the game through one registered StoveObserver. A lazily created singleton
 * holds the observer, and each typed notify method serializes its model to JSON with StoveGson,
 * passes the string to onReceive, and usually logs the model via showNotfiyLog. Some methods pass
 * a ready string or JSON object instead. The login overload that takes a Context also saves tokens
 * and builds LoginInfo from Stove's account info before delivering. addStoveObserver must run
 * before any notify call except notifyReceivePush, since the others use the observer without a
 * null check.
 */
package com.fenvozo.stovesdkcore.core;

import android.content.Context;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CancelSubscribeModel;
import com.fenvozo.stovesdkcore.models.ConfigInfoModel;
import com.fenvozo.stovesdkcore.models.ContextModel;
import com.fenvozo.stovesdkcore.models.GameAccessTokenModel;
import com.fenvozo.stovesdkcore.models.GetMarketGameListResult;
import com.fenvozo.stovesdkcore.models.GetPushModel;
import com.fenvozo.stovesdkcore.models.GetSubscribeModel;
import com.fenvozo.stovesdkcore.models.InitializeModel;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LogoutModel;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.ReceivePushModel;
import com.fenvozo.stovesdkcore.models.RegisterModel;
import com.fenvozo.stovesdkcore.models.SetPushModel;
import com.fenvozo.stovesdkcore.models.UnregisterModel;
import com.fenvozo.stovesdkcore.models.ValidCharacterModel;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import org.json.JSONException;
import org.json.JSONObject;

public class StoveNotifier {

    private static final String TAG = "StoveNotifier";

    /**
     * The only receiver, shared by all notify methods through the singleton.
     */
    private StoveObserver observer;
    
    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile StoveNotifier instance = null;

    private StoveNotifier() {
    }

    /**
     * The second null test inside the lock keeps two racing threads from both creating an
     * instance. Every call is logged, and most notify methods call this at least twice.
     */
    private static StoveNotifier getInstance() {
    	StoveLogger.i(TAG, "getInstance()");
        if (instance == null) {
            synchronized (StoveNotifier.class) {
                if (instance == null) {
                    instance = new StoveNotifier();
                }
            }
        }
        return instance;
    }

    public static void addStoveObserver(StoveObserver observer) {
        // A single field, not a list, so a later registration replaces the earlier observer.
        getInstance().observer = observer;
    }

    /**
     * Accepts any BaseResult; Gson serializes the runtime class of the argument, so subclass
     * fields are included.
     */
    public static void notifyBaseModel(BaseResult baseResult) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(baseResult));
        getInstance().showNotfiyLog(baseResult);
    }

    /**
     * This is the only method that checks for an observer; with none registered, the push is
     * dropped and not logged.
     */
    public static void notifyReceivePush(ReceivePushModel receivePushModel) {
        if (getInstance().observer != null) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(receivePushModel));
            getInstance().showNotfiyLog(receivePushModel);
        }
    }


    public static void notifyInitialize(InitializeModel initialize) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(initialize));
        getInstance().showNotfiyLog(initialize);
    }

    public static void notifyLogin(LoginModel loginModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(loginModel));
        getInstance().showNotfiyLog(loginModel);
    }

    public static void notifyLogout(LogoutModel logoutModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(logoutModel));
        getInstance().showNotfiyLog(logoutModel);
    }

    public static void notifyUnregister(UnregisterModel unregisterModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(unregisterModel));
        getInstance().showNotfiyLog(unregisterModel);
    }

    public static void notifyConfigInfo(ConfigInfoModel configInfoModel) {
        // Every backslash in Gson's output is removed before delivery, so escape sequences reach
        // the observer without their backslash.
        getInstance().observer.onReceive(StoveGson.gson.toJson(configInfoModel).replace("\\",""));
        getInstance().showNotfiyLog(configInfoModel);
    }

    /**
     * Delivers the raw string first and parses it only for logging. optInt yields 0 for a missing
     * or non-numeric field, and a JSONException is only printed, after delivery has already
     * happened.
     */
    public static void notifyConfigInfo(String errorInfo) {
        getInstance().observer.onReceive(errorInfo);
        try {
            if(errorInfo != null){
                JSONObject obj = new JSONObject(errorInfo);
                StoveLogger.i(TAG,"api_id:" + obj.optInt("api_id") + "/returnCode:"+obj.optInt("return_code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void notifyGetSubscribe(GetSubscribeModel getSubscribeModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(getSubscribeModel));
        getInstance().showNotfiyLog(getSubscribeModel);
    }

    public static void notifyCancelSubscribe(CancelSubscribeModel cancelSubscribeModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(cancelSubscribeModel));
        getInstance().showNotfiyLog(cancelSubscribeModel);
    }

    public static void notifyPurchase(PurchaseModel purchaseModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(purchaseModel));
        getInstance().showNotfiyLog(purchaseModel);
    }

    public static void notifySetCharacter(ValidCharacterModel validCharacterModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(validCharacterModel));
        getInstance().showNotfiyLog(validCharacterModel);
    }

    public static void notifyLaunchUI(LaunchUIModel launchUIModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(launchUIModel));
        getInstance().showNotfiyLog(launchUIModel);
    }

    public static void notifyRegister(RegisterModel registerModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(registerModel));
        getInstance().showNotfiyLog(registerModel);
    }


    public static void notifyMarketGameList(GetMarketGameListResult getMarketGameListResult){
        getInstance().observer.onReceive(StoveGson.gson.toJson(getMarketGameListResult));
        getInstance().showNotfiyLog(getMarketGameListResult);
    }

    public static void notifyGameAccessToken(GameAccessTokenModel gameAccessTokenModel){
        getInstance().observer.onReceive(StoveGson.gson.toJson(gameAccessTokenModel));
        getInstance().showNotfiyLog(gameAccessTokenModel);
    }

    public static void notifySetPush(SetPushModel setPushModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(setPushModel));
        getInstance().showNotfiyLog(setPushModel);
    }
    
    public static void notifyGetPush(GetPushModel getPushModel) {
        getInstance().observer.onReceive(StoveGson.gson.toJson(getPushModel));
        getInstance().showNotfiyLog(getPushModel);
    }

    /**
     * The raw string is delivered unchanged and is not logged, the same as the JSON object and
     * Facebook result methods below.
     */
    public static void notifyWebGameNotice(String webGameNoticeStr){
        getInstance().observer.onReceive(webGameNoticeStr);
    }

    public static void notifyHelpMessage(JSONObject helpMessage){
        getInstance().observer.onReceive(helpMessage.toString());
    }
    
    public static void notifyClose(){
		// A fixed BaseResult is built on each call and sent without logging.
		BaseResult close = new BaseResult(17, "close", 0, "Success");
		getInstance().observer.onReceive(StoveGson.gson.toJson(close));
    }

    public static void notifyContextInfo(ContextModel contextModel){
        getInstance().observer.onReceive(StoveGson.gson.toJson(contextModel));
        getInstance().showNotfiyLog(contextModel);
    }

    /**
     * Logs toString() of the model and skips a null model.
     */
    private void showNotfiyLog(BaseResult result){
    	if(result != null){
    		StoveLogger.i(TAG, result.toString());
    	}
    }
    
    /**
     * Without account info the result goes out with no LoginInfo. Otherwise the refresh token is
     * saved in StoveShare before the model is built. The dev toast is shown in both branches
     * before notifying.
     */
    public static void notifyLogin(Context context, String requestId, int returnCode, String returnMessage) {
        AccountInfo accInfo = Stove.getAccountInfo();
        if (accInfo == null) {
            StoveToast.showDevToast(context, "Login", returnCode, returnMessage);
            notifyLogin(new LoginModel(requestId, returnCode, returnMessage));
        } else {
        	StoveShare.setLoginRefreshToken(context, accInfo.getRefresh_token());

        	LoginInfo loginInfo = new LoginInfo();
        	loginInfo.setAccountType(accInfo.getAccount_type());

            // Account type 1 is added to the recent login list, and type 0 has its refresh token
            // kept as the guest token; other types get neither.
            if (accInfo.getAccount_type() == 1) {
                StoveFile.addRecentLoginInfo(accInfo);
            }
            else if (accInfo.getAccount_type() == 0) {
                StoveFile.setGuestRefreshToken(accInfo.getRefresh_token());
            }

            // Only these account fields, plus the account type set above, are copied into the
            // LoginInfo sent to the game.
            loginInfo.setMemberId(accInfo.getMemberId());
            loginInfo.setMemberNo(accInfo.getMember_no());
            loginInfo.setNickname(accInfo.getAccount_nickname());
            loginInfo.setProfileImgUrl(accInfo.getProfile_img_url());
            loginInfo.setGame_access_token(accInfo.getGame_access_token());

            StoveToast.showDevToast(context, "Login", returnCode, returnMessage);
            notifyLogin(new LoginModel(requestId, returnCode, returnMessage, loginInfo));
        }
    }    

    public static void notifyFacebook(String facebookResult){
        getInstance().observer.onReceive(facebookResult);
    }

	/**
	 * Receives every notification as one string, mostly Gson JSON of a result model.
	 */
	public interface StoveObserver {
		void onReceive(String result);
	}
}
