/*
 * Builds the absolute endpoint addresses the SDK uses and stores them in public static fields that
 * any class can read. Only initUrls assigns the mutable fields; until it runs they hold null. It
 * picks an API host and a web host from the launching zone, then joins the https scheme, a host,
 * an optional version segment and a resource path for each field. Some results embed values such
 * as game ids, currency, orientation or locale as they are at call time; others keep %s
 * placeholders that are filled elsewhere. The method ends by asking FeedBridge to refresh its own
 * addresses.
 */
package com.fenvozo.stovesdkcore;

import android.content.Context;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.Locale;

public class StoveURL {
	/**
	 * Bare host with no scheme. initUrls may prefix a zone name, so the dev zone yields
	 * "dev-apis.gameservice.example".
	 */
	public static final String STOVE_API_DEFAULT_SERVER_URL = "apis.gameservice.example";
	/**
	 * Assigned by initUrls from the launching zone and stored without a scheme, so getHttpUrl must
	 * prepend one.
	 */
	public static String STOVE_API_SERVER_URL;
	public static final String STOVE_SDKWEB_DEFAULT_SERVER_URL = "sdkweb.gameservice.example";
	/**
	 * Assigned by initUrls in the same branch as the API host, so both hosts always belong to the
	 * same zone.
	 */
	public static String STOVE_SDKWEB_SERVER_URL;

	public static final String STOVE_SERVER_MEMBER_VERSION = "/member/v2/";
	public static final String STOVE_SERVER_AUTH_VERSION = "/auth/v2/";
	/**
	 * Some endpoints use the v3 segments and others the v2 ones, so when an endpoint moves between
	 * versions, only its own assignment should change.
	 */
	public static final String STOVE_SERVER_MEMBER_VERSION3 = "/member/v3/";
	public static final String STOVE_SERVER_AUTH_VERSION3 = "/auth/v3/";
	/**
	 * Prefixes every billing endpoint built in initUrls, including the subscription info endpoint
	 * near the end.
	 */
	public static final String STOVE_SERVER_BILLING_VERSION = "/billing/v2/";

    /**
     * This field and the endpoint fields below it are overwritten on every initUrls call, so a
     * reader that copies one before that call keeps a stale or null value.
     */
    public static String STOVE_SERVER_API_ANALYSIS;
	public static String STOVE_SERVER_API_GAME_INFO;
	public static String STOVE_SERVER_API_AUTH_INITIALIZE;
    public static String STOVE_SERVER_API_AUTH_LOGIN;
    public static String STOVE_SERVER_API_AUTH_AUTO_LOGIN;
    public static String STOVE_SERVER_API_AUTH_JOIN;
    public static String STOVE_SERVER_API_AUTH_VALID_ACCOUNT;
	public static String STOVE_SERVER_API_AUTH_LOGOUT;
	public static String STOVE_SERVER_API_AUTH_REFRESH_ACCESSTOKEN;
	public static String STOVE_SERVER_API_AUTH_HEARTBEAT;
    public static String STOVE_SERVER_API_AUTH_VAILD_CHARACTER;
    public static String STOVE_SERVER_API_AUTH_GAMEACCESSTOKEN;
	public static String STOVE_SERVER_API_AUTH_FIND_PASSWORD;
	public static String STOVE_SERVER_API_AUTH_VERIFY_EMAIL;
    public static String STOVE_SERVER_URL_AUTH_WAKEUP;
	public static String STOVE_SERVER_API_AUTH_CHANGE_PASSWD;
    public static String STOVE_SERVER_API_AUTH_ACCESS_TOKEN;
    public static String STOVE_SERVER_API_MEMBER_LINK_ACCOUNT;

	public static String STOVE_SERVER_API_VALID_REGISTER;
    public static String ONLINE_MEMBER_UNREGIST_URL;
	public static String STOVE_SERVER_API_GAME_PUSH;

    public static String STOVE_SERVER_API_BILLING_ITEM;
    public static String STOVE_SERVER_API_BILLING_ORDER;
    public static String STOVE_SERVER_API_BILLING_CONFIRM_ORDER;
    public static String STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT;

    public static String STOVE_SERVER_API_BILLING_MARKET_GAME_LIST;


    /**
     * The automatic popup notice list has the market game id baked in when initUrls runs.
     */
    public static String STOVE_SERVER_API_SDKWEB_POPUPNOTICE_AUTO;

	/**
	 * Built with a trailing "/ui_location/", so the value for that segment has to be appended to
	 * this string.
	 */
	public static String STOVE_SERVER_API_SDKWEB_POPUPNOTICE_MANUAL;

    public static String STOVE_SERVER_URL_SDKWEB_TERMS_OF_USE;
    public static String STOVE_SERVER_URL_SDKWEB_PRIVACYPOLICY;
     public static String STOVE_SERVER_URL_SDKWEB_PRIVACYPOLICY_DETAIL;
    public static String STOVE_SERVER_URL_SDKWEB_MANAGEMENT;
	public static String STOVE_SERVER_URL_SDKWEB_SMS_AGREE;
    public static String STOVE_SERVER_URL_SDKWEB_EVENT;
	public static String STOVE_SERVER_URL_SDKWEB_FAQ;
	public static String STOVE_SERVER_URL_SDKWEB_INQUIRY;
    public static String STOVE_SERVER_URL_SDKWEB_EXITPOPUP;
	public static String STOVE_SERVER_URL_SDKWEB_COUPON;
    public static String STOVE_SERVER_URL_SDKWEB_GAMENEWS;
    public static String STOVE_SERVER_URL_SDKWEB_FREECHARGE;
    public static String STOVE_SERVER_URL_SDKWEB_POLICY_USABLE;
    public static String STOVE_SERVER_URL_SDKWEB_INVITE;
    public static String STOVE_SERVER_URL_SDKWEB_RESOURCE;
    public static String STOVE_SERVER_URL_MEMBER_USERDETAIL;
    public static String STOVE_SERVER_URL_MEMBER_SET_USERINFO;
    public static String STOVE_SERVER_URL_MEMBER_REGISTER;
    public static String STOVE_SERVER_URL_MEMBER_UNREGISTER;
    public static String STOVE_SERVER_URL_MEMBER_GET_PUSHSTATE;
    public static String STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE;
    public static String STOVE_SERVER_URL_MEMBER_CERTIFIED_EMAIL;
    public static String STOVE_SERVER_URL_MEMBER_SEND_SMS;
    public static String STOVE_SERVER_URL_MEMBER_VERIFY_SMS;
    public static String STOVE_SERVER_URL_MEMBER_UPLOAD_PROFILE_IMAGE;
    public static String STOVE_SERVER_URL_MEMBER_CHECK_PASSWORD;
    public static String STOVE_SERVER_URL_MEMBER_SET_PASSWORD;
    public static String STOVE_SERVER_URL_MEMBER_SWITCH_PROFILE;
    public static String STOVE_SERVER_URL_MEMBER_SET_FACEBOOK_ID;
    public static String STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL;
    public static String STOVE_SERVER_URL_MEMBER_AGREEMENT;
	public static String STOVE_SERVER_URL_MEMBER_GET_TERMS;
	public static String STOVE_SERVER_URL_MEMBER_SET_TERMS;
	public static String STOVE_SERVER_URL_MEMBER_PUSHINFO;
	public static String STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION;
	public static String STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION_JOIN;
	public static String STOVE_SERVER_URL_ORDER_SUBSCRIBE;
	/**
	 * Assigned with the other API-host endpoints and needs no version segment.
	 */
	public static String SOCIAL_LOGGER_URL;
	public static String STOVE_SERVER_URL_MEMBER_GAMELIST;
	public static String STOVE_SERVER_URL_SDKWEB_COMMUNITY_URL;

    /**
     * These two fixed addresses do not depend on the launching zone, and initUrls never changes
     * them.
     */
    public static final String STOVE_SERVER_URL_OVERSEA_KO = "https://static.gameservice-cdn.example/sdk-web/live/static/html/transfer/01_service_origin_ko.html";
    public static final String STOVE_SERVER_URL_OVERSEA_EN = "https://static.gameservice-cdn.example/sdk-web/live/static/html/transfer/01_service_origin_en.html";


    private static String getHttpUrl(boolean isHttp, String url)
    {
        String completeUrl;

        if (isHttp)
        {
            completeUrl = "http://" + url;
        }
        else
        {
            completeUrl = "https://" + url;
        }

        return completeUrl;
    }

	// Rebuilds every endpoint for the configured launching zone.
	public static void initUrls( Context context ){
        // The zone is lowercased and then compared case-insensitively. Any value outside the four
        // named zones, including an unknown one, selects the final branch with the unprefixed
        // hosts.
        String server = OnlineSetting.getInstance().getLaunchingZone().toLowerCase();
        // Each zone branch sets the unregister page and both hosts together, so the three always
        // match the same zone.
        if(server.equalsIgnoreCase("dev")){
            ONLINE_MEMBER_UNREGIST_URL = "https://member.devzone.example/withdraw/info";
            STOVE_API_SERVER_URL = "dev-" + STOVE_API_DEFAULT_SERVER_URL;
            STOVE_SDKWEB_SERVER_URL = "dev-" + STOVE_SDKWEB_DEFAULT_SERVER_URL;
        }else if(server.equalsIgnoreCase("qa")){
            ONLINE_MEMBER_UNREGIST_URL = "https://member.qazone.example/withdraw/info";
            STOVE_API_SERVER_URL = "qa-" + STOVE_API_DEFAULT_SERVER_URL;
            STOVE_SDKWEB_SERVER_URL = "qa-" + STOVE_SDKWEB_DEFAULT_SERVER_URL;
        }else if(server.equalsIgnoreCase("sandbox")){
            // Sandbox and pilot share one unregister page but get different host prefixes.
            ONLINE_MEMBER_UNREGIST_URL = "https://member.stagezone.example/withdraw/info";
            STOVE_API_SERVER_URL = "sandbox-" + STOVE_API_DEFAULT_SERVER_URL;
            STOVE_SDKWEB_SERVER_URL = "sandbox-" + STOVE_SDKWEB_DEFAULT_SERVER_URL;
        }else if(server.equalsIgnoreCase("pilot")){
            ONLINE_MEMBER_UNREGIST_URL = "https://member.stagezone.example/withdraw/info";
            STOVE_API_SERVER_URL = "pilot-" + STOVE_API_DEFAULT_SERVER_URL;
            STOVE_SDKWEB_SERVER_URL = "pilot-" + STOVE_SDKWEB_DEFAULT_SERVER_URL;
        }else{
            // The fallback branch uses the default hosts unchanged, with no zone prefix.
            ONLINE_MEMBER_UNREGIST_URL = "https://member.memberportal.example/withdraw/info";
            STOVE_API_SERVER_URL = STOVE_API_DEFAULT_SERVER_URL;
            STOVE_SDKWEB_SERVER_URL = STOVE_SDKWEB_DEFAULT_SERVER_URL;
        }

		// Every assignment from here on reads STOVE_API_SERVER_URL or STOVE_SDKWEB_SERVER_URL, so
		// these lines must come after the zone branches set those hosts.
		STOVE_SERVER_API_ANALYSIS = getHttpUrl(false, STOVE_API_SERVER_URL) + "/logger/putLog";
		// Built on the web host, not the API host, even though its path starts with "/api/". The
		// %s at the end takes a game identifier supplied later.
		STOVE_SERVER_API_GAME_INFO = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/api/game/info/%s";
		STOVE_SERVER_API_AUTH_INITIALIZE = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "init";
		STOVE_SERVER_API_AUTH_LOGIN = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION3 + "login";
		STOVE_SERVER_API_AUTH_AUTO_LOGIN = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION3 + "autologin";
		STOVE_SERVER_API_AUTH_JOIN = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION3 + "member";
		STOVE_SERVER_API_AUTH_VALID_ACCOUNT = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "valid_account";
		STOVE_SERVER_API_AUTH_LOGOUT = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "logout";
		STOVE_SERVER_API_AUTH_REFRESH_ACCESSTOKEN = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "refresh_accesstoken";
		STOVE_SERVER_API_AUTH_HEARTBEAT = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "heartbeat";
		STOVE_SERVER_API_AUTH_VAILD_CHARACTER = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "valid_character";
		STOVE_SERVER_API_AUTH_GAMEACCESSTOKEN = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "game_access_token";
		STOVE_SERVER_API_AUTH_FIND_PASSWORD = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "member/password";
		// The placeholder sits in the middle of the path, between "member/" and "/email", so the
		// string cannot be extended by appending.
		STOVE_SERVER_API_AUTH_VERIFY_EMAIL = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "member/%s/email";
		STOVE_SERVER_URL_AUTH_WAKEUP = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "wakeup";
		STOVE_SERVER_API_AUTH_CHANGE_PASSWD = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "password";
		STOVE_SERVER_API_AUTH_ACCESS_TOKEN = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION + "web_access_token";
		STOVE_SERVER_API_MEMBER_LINK_ACCOUNT = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION3 + "link_account";
		STOVE_SERVER_API_VALID_REGISTER = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_AUTH_VERSION3 + "valid_register";
		STOVE_SERVER_API_GAME_PUSH = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION3 + "push/game_first/active/%s";
		// The %s for the item id stays open, but the market game id and the currency from
		// StoveUtils are fixed now. A later currency change only takes effect after initUrls runs
		// again.
		STOVE_SERVER_API_BILLING_ITEM = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_BILLING_VERSION + "item/item_id/%s?market_game_id="+ OnlineSetting.getInstance().getMarketGameId()+"&currency=" + StoveUtils.getCurrency(context);
		STOVE_SERVER_API_BILLING_ORDER = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_BILLING_VERSION + "order";
		STOVE_SERVER_API_BILLING_CONFIRM_ORDER = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_BILLING_VERSION + "order/confirm/iap";
		STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_BILLING_VERSION + "order/confirm/gift";

		// The market type is compared case-insensitively with "GOOGLE_PLAY". Only that market gets
		// device-derived currency and nation; every other market gets the fixed KRW and KR query
		// values.
		if(Stove.getMarketType().equalsIgnoreCase("GOOGLE_PLAY")) {
			STOVE_SERVER_API_BILLING_MARKET_GAME_LIST = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_BILLING_VERSION + "item/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/item_type/CASH_ITEM?currency=" + StoveUtils.getCurrency(context) + "&nation=" + StoveUtils.getNation(context);
		}else{
			STOVE_SERVER_API_BILLING_MARKET_GAME_LIST = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_BILLING_VERSION + "item/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/item_type/CASH_ITEM?currency=KRW&nation=KR";
		}
		STOVE_SERVER_API_SDKWEB_POPUPNOTICE_AUTO = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/api/notice/popup/list/market_game_id/" + OnlineSetting.getInstance().getMarketGameId();
		STOVE_SERVER_API_SDKWEB_POPUPNOTICE_MANUAL = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/api/notice/popup/manual/game_id/" + OnlineSetting.getInstance().getGameId() + "/ui_location/";
		// The terms and policy pages keep the game id as a %s placeholder, while the FAQ, inquiry
		// and coupon pages below embed the game id directly.
		STOVE_SERVER_URL_SDKWEB_TERMS_OF_USE = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/terms/game_id/%s/termsOfService";
		STOVE_SERVER_URL_SDKWEB_PRIVACYPOLICY = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/terms/game_id/%s/publicDataCollectionPolicy";
		STOVE_SERVER_URL_SDKWEB_PRIVACYPOLICY_DETAIL = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/terms/game_id/%s/privacyPolicy";
		STOVE_SERVER_URL_SDKWEB_MANAGEMENT = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/terms/game_id/%s/policyManagement";
		// The SMS agreement page takes a company id in its placeholder rather than a game id.
		STOVE_SERVER_URL_SDKWEB_SMS_AGREE = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/terms/company_id/%s/smsAdPolicy";
		// The orientation from StoveUtils is read once here, so a later orientation change is not
		// reflected until initUrls is called again. The exit popup and free charge pages below
		// behave the same way.
		STOVE_SERVER_URL_SDKWEB_EVENT = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/event/list/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/screen/" + StoveUtils.getOrientation();
		STOVE_SERVER_URL_SDKWEB_FAQ = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/external/help/game_id/" + OnlineSetting.getInstance().getGameId();
		STOVE_SERVER_URL_SDKWEB_INQUIRY = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/inquiry/game_id/" + OnlineSetting.getInstance().getGameId();
		STOVE_SERVER_URL_SDKWEB_EXITPOPUP = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/exitpopup/view/market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/screen/" + StoveUtils.getOrientation();
		STOVE_SERVER_URL_SDKWEB_COUPON = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/coupon/input/game_id/" + OnlineSetting.getInstance().getGameId();
		STOVE_SERVER_URL_SDKWEB_GAMENEWS = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/notice/game_id/" + OnlineSetting.getInstance().getGameId();
		STOVE_SERVER_URL_SDKWEB_FREECHARGE = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/freecharge/view/game_id/" + OnlineSetting.getInstance().getGameId() + "/screen/" + StoveUtils.getOrientation();
		// The only web-host page here with a "/v2/" path prefix, written inline because the
		// version constants belong to API-host paths.
		STOVE_SERVER_URL_SDKWEB_POLICY_USABLE = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/v2/terms/policy_management_usable/game_id/" + OnlineSetting.getInstance().getGameId();
		// The game id goes into a query parameter rather than a path segment.
		STOVE_SERVER_URL_SDKWEB_INVITE = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/invite/page.html?gameId=" + OnlineSetting.getInstance().getGameId();
		STOVE_SERVER_URL_SDKWEB_RESOURCE = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/api/resource/game_id/" + OnlineSetting.getInstance().getGameId();
		// Mixes both styles: the member number stays as %s, while the market game id is already in
		// the query string.
		STOVE_SERVER_URL_MEMBER_USERDETAIL = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "user_detail/member_no/%s?market_game_id="+ OnlineSetting.getInstance().getMarketGameId();
		STOVE_SERVER_URL_MEMBER_SET_USERINFO = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "user_info";
		STOVE_SERVER_URL_MEMBER_REGISTER = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "register";
		STOVE_SERVER_URL_MEMBER_UNREGISTER = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "unregister";
		// The member number is a placeholder and the market game id is embedded, so formatting
		// needs exactly one argument.
		STOVE_SERVER_URL_MEMBER_GET_PUSHSTATE = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "status/service/push/member_no/%s/" + "market_game_id/" + OnlineSetting.getInstance().getMarketGameId();
		// Ends with "/active/", so the push state value is appended after the member number is
		// formatted in.
		STOVE_SERVER_URL_MEMBER_SET_PUSHSTATE = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "setting/service/push/member_no/%s/" + "market_game_id/" + OnlineSetting.getInstance().getMarketGameId() + "/active/";
		// Ends with "member_no/" and has no placeholder, so the member number is appended to the
		// string. The profile image upload and Facebook id endpoints follow the same
		// trailing-slash pattern.
		STOVE_SERVER_URL_MEMBER_CERTIFIED_EMAIL = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "setting/certified_email/member_no/";
		// Two placeholders, member number then phone number, followed by the language code of the
		// default Locale at init time, such as "en" for English devices.
		STOVE_SERVER_URL_MEMBER_SEND_SMS = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "send_cert_msg/member_no/%s/phone_no/%s/language/"+ Locale.getDefault().getLanguage();
		// The two placeholders come in path order: certification number first, then phone number.
		STOVE_SERVER_URL_MEMBER_VERIFY_SMS = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "check_cert_no/cert_no/%s/phone_no/%s";
		STOVE_SERVER_URL_MEMBER_UPLOAD_PROFILE_IMAGE = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "profile_image/upload/member_no/";
		STOVE_SERVER_URL_MEMBER_CHECK_PASSWORD = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "check_password";
		STOVE_SERVER_URL_MEMBER_SET_PASSWORD = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "password";
		STOVE_SERVER_URL_MEMBER_SWITCH_PROFILE = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "profile_image/main";
		STOVE_SERVER_URL_MEMBER_SET_FACEBOOK_ID = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "fb_account_id/";
		STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "unregister/cancel";
		STOVE_SERVER_URL_MEMBER_AGREEMENT = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "get_member_agreement";
		// The terms, push info and link account endpoints use the v3 member segment; the other
		// member endpoints here use v2.
		STOVE_SERVER_URL_MEMBER_GET_TERMS = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION3 + "get_terms";
		STOVE_SERVER_URL_MEMBER_SET_TERMS = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION3 + "set_terms";
		STOVE_SERVER_URL_MEMBER_PUSHINFO = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION3 + "pushInfo";
		// The cross-promotion endpoints have no version segment and sit directly under the API
		// host.
		STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION = getHttpUrl(false, STOVE_API_SERVER_URL) + "/event/promotion/getExitInfo";
		STOVE_SERVER_URL_MEMBER_CROSS_PROMOTION_JOIN = getHttpUrl(false, STOVE_API_SERVER_URL) + "/event/promotion/join";
		// Uses the billing version segment, so it changes together with the other billing
		// endpoints if that constant changes.
		STOVE_SERVER_URL_ORDER_SUBSCRIBE = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_BILLING_VERSION + "order/subscribe/info";
		SOCIAL_LOGGER_URL = getHttpUrl(false, STOVE_API_SERVER_URL) + "/logging/sdk/bulk";
		// The only member endpoint ending in a bare %s placeholder, so the value is the last path
		// segment.
		STOVE_SERVER_URL_MEMBER_GAMELIST = getHttpUrl(false, STOVE_API_SERVER_URL) + STOVE_SERVER_MEMBER_VERSION + "gamelist/%s";
		// The first %s takes the game id and the second the resource key, in that order in the
		// path.
		STOVE_SERVER_URL_SDKWEB_COMMUNITY_URL = getHttpUrl(false, STOVE_SDKWEB_SERVER_URL) + "/resource/game_id/%s/key/%s";

		// Called after every field above is assigned, so anything it reads from this class already
		// sees the values for the current zone.
		FeedBridge.getInstance().initURL();
	}
}
