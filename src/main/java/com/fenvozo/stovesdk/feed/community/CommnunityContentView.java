/*
 * Hosts a community web page inside a WebView overlay and answers the page's bridge calls for
 * tokens, media picking, sharing and closing. init builds the layout, reads remote config for the
 * close-button delay and side, the allowed hosts and the scheme map, then loads the page. Before
 * each load, setWebViewCookies puts the stored tokens in cookies. Links to allowed hosts stay in
 * the WebView, and other links go to external apps. The WebView chooser and the bridge's
 * chooseMedia path both start StoveActivity, whose result reaches AttachHandler through static
 * fields. Token requests and media uploads go through CommunityNetwork, which replies through the
 * ResFromNet callbacks below; mInvokeAction remembers the one token request waiting for a reply.
 */
package com.fenvozo.stovesdk.feed.community;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenResponse;
import com.fenvozo.stovesdk.feed.community.data.CommunityParam;
import com.fenvozo.stovesdk.feed.data.FileChooerData;
import com.fenvozo.stovesdk.feed.utils.CreateFeedWatcher;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdk.feed.utils.RealPathUtil;
import com.fenvozo.stovesdk.feed.view.FeedWebView;
import com.fenvozo.stovesdk.feed.view.QosFeedView;
import com.fenvozo.stovesdk.feed.view.listener.FeedViewListener;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResFromNet supplies onResponse, onErrorResponse and onCommonError. Each one branches on the
 * request id that CommunityNetwork passes back.
 */
public class CommnunityContentView extends QosFeedView implements ResFromNet {


    private static final String TAG = CommnunityContentView.class.getSimpleName();

    /**
     * These are static, so an AttachHandler from any instance answers whichever WebView callback
     * was stored last. The handler clears both after answering, so a callback is never answered
     * twice.
     */
    private static ValueCallback<Uri> mUploadMessage;
    private static ValueCallback<Uri[]> mFilePathCallback;
    /**
     * getResultUri falls back to this path when the chooser result carries no data and the field
     * is non-null.
     */
    private static String mCameraPhotoPath;

    private Context mContext;

    /**
     * Selects the community URL through QosFeedUtils. The value 206 takes a separate branch in
     * loadWebView that formats in account numbers.
     */
    private int mUiId = 0;
    private CommunityNetwork mCommunityNetwork;
    /**
     * Names the bridge action waiting for a token reply. An empty string means nothing is pending.
     * There is only one slot, so a second request before the reply overwrites the first.
     */
    private String mInvokeAction = "";
    /**
     * Time in milliseconds before showButton reveals the close button. It comes from
     * COMMUNITY_DELAY_TIME in seconds.
     */
    private int mWebViewButtonDelayTime = 0;
    /**
     * True shows the left close button instead of the right one. Only a
     * COMMUNITY_CLOSE_BUTTON_POSITION value other than RIGHT sets it.
     */
    private boolean mIsShowLeftCloseButton = false;
    private ProgressBarDialog mProgressBarDialog;

    /**
     * Only openFileChooserFromInvoke sets this. While it is null or not marked as from invoke,
     * AttachHandler takes the WebView chooser path.
     */
    private FileChooerData mFileChooerData;
    /**
     * The temp card number from loadWebView(String), which is handed back to the page on
     * requestTempCardNo.
     */
    private String mTempCardNo;
    private CommunityParam mCommunityParam;
    /**
     * Hosts allowed to load inside the WebView. It is filled from the COMMUNITY_ALLOWED_HOST
     * config in init and read by hasHost.
     */
    private ArrayList<String> mHostArray;



    private ImageButton mBtnBack;
    private ImageButton mBtnClose;
    private ImageButton mBtnCloseLeft;

    /**
     * Takes the CommunityParam used by getCommunityDefaultUrl to add board and tag query
     * parameters.
     */
    public CommnunityContentView(Context context, int uiId, CommunityParam parameter, FeedViewListener listener) {
        super(context, listener);
        mUiId = uiId;
        mCommunityParam = parameter;
        init(context);
    }

    /**
     * Leaves mCommunityParam null, so the default URL gets no board_key, r_tag or w_tag
     * parameters.
     */
    public CommnunityContentView(Context context, int uiId, FeedViewListener listener) {
        super(context, listener);

        mUiId = uiId;
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Sets up the view once. With no network it only asks the listener to close (39001) and
     * returns with every view field unset, so no other method should run on that instance.
     */
    protected void init(Context context) {

        if(!StoveUtils.isAvailableNetwork(context))
        {
            feedViewListener.closeContentView(39001, "Network Error");
        }
        else
        {
            setClipChildren(false);
            mContext = context;
            // Resets the manager's stored request time. The requestAccessToken bridge action later
            // checks this time.
            CommunityAccessTokenManager.initLastTimeResquestOAT(mContext);
            // Before Lollipop, CookieSyncManager must exist before setWebViewCookies calls
            // CookieSyncManager.getInstance().sync().
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                CookieSyncManager.createInstance(mContext);
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // Hardware layer is only available from API 14, so older devices keep the default
                // layer.
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(S.getLayoutId(getContext(), "relative_layout_community_content"), this);
            layoutSwipeRefresh = (SwipeRefreshLayout) findViewById(S.getIdsId(getContext(), "layout_swiperefresh"));
            // Pull-to-refresh is turned off. The spinner is only switched on in loadWebView and
            // off after onPageFinished, as a loading indicator.
            layoutSwipeRefresh.setEnabled(false);

            feedWebView = (FeedWebView) findViewById(S.getIdsId(getContext(), "webview_feed"));
            feedWebView.setWebViewClient(new FeedWebviewClient());
            feedWebView.setWebChromeClient(new WebChromeClient() {

                // Unannotated openFileChooser overloads are the hidden pre-Lollipop
                // WebChromeClient hooks. This oldest form only logs the call.
                public void openFileChooser( ValueCallback<Uri> uploadMsg ) {

                    StoveLogger.d(TAG, "openFileChooser < 3.0");

                } // openFileChooser

                // 3.0 <= Android Version < 4.1
                public void openFileChooser( ValueCallback<Uri> uploadFile, String acceptType ) {

                    StoveLogger.d(getClass().getName(), "openFileChooser 3.0 <= Android Version < 4.1 : " + acceptType);
                    // Forwards to the three-argument form with an empty capture value, so both
                    // older hooks share one path.
                    openFileChooser(uploadFile, acceptType, "");
                } // 3.0 <= Android Version < 4.1

                // 4.1 <= Android Version < 5.0
                public void openFileChooser( ValueCallback<Uri> uploadFile, String acceptType, String capture ) {

                    StoveLogger.d(getClass().getName(), "openFileChooser 4.1 <= Android Version < 5.0 : " + acceptType +"  capture : " + capture);

                    String type = acceptType;

                    // With no accept type given, the chooser is asked for images, video and audio
                    // together.
                    if( TextUtils.isEmpty( acceptType ) ) {
                        type = "image/* video/* audio/*";
                    }

                    // Stored in the static field so AttachHandler can answer it once StoveActivity
                    // returns a result.
                    mUploadMessage = uploadFile;

                    // The handler must be stored on StoveActivity before the activity starts, or
                    // the result would reach an older view's handler.
                    StoveActivity.messageCallback = new AttachHandler();
                    Intent fileChooserIntent = new Intent(mContext, StoveActivity.class);
                    fileChooserIntent.putExtra("PalmpleUI_Number", 300);
                    fileChooserIntent.putExtra("acceptType", type);
                    mContext.startActivity(fileChooserIntent);

                } // openFileChooser


                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                    StoveLogger.d(TAG, "onShowFileChooser 5 < fileChooserParams.getAcceptTypes() : " + fileChooserParams.getAcceptTypes());
                    // AttachHandler will answer with a one-element Uri array, or with null on
                    // cancel or no data.
                    mFilePathCallback = filePathCallback;
                    StoveActivity.messageCallback = new AttachHandler();

                    String acceptType = "";

                    String[] fileParam = fileChooserParams.getAcceptTypes();
                    
                    for(int i =0; i < fileParam.length; i++)
                    {
                        if(fileParam[i] != null && fileParam[i].length() != 0) {

                            acceptType += fileParam[i];

                            if(fileParam.length > 1)
                            {
                                acceptType += ";";
                            }
                        }
                    }

                    // Covers a missing type list and one made only of empty strings. Both fall
                    // back to the default mix.
                    if(acceptType.length() == 0)
                    {
                        acceptType = "image/* video/* audio/*";
                    }

                    StoveLogger.d(TAG, "onShowFileChooser 5 <  acceptType : " + acceptType);
                    Intent fileChooserIntent = new Intent(mContext, StoveActivity.class);
                    fileChooserIntent.putExtra("PalmpleUI_Number", 300);
                    fileChooserIntent.putExtra("acceptType", acceptType);
                    mContext.startActivity(fileChooserIntent);

                    // Returning true tells the WebView the request is taken over, so
                    // filePathCallback must later receive a value.
                    return true;
                }
            });

            // Alpha 0x99 (about 60% opaque) black behind the white WebView dims whatever lies
            // under this overlay.
            setBackgroundColor(Color.parseColor("#99000000"));
            feedWebView.setBackgroundColor(Color.WHITE);
            bridge = new StoveJSBridge();
            bridge.addBridgeTo(feedWebView);
            // Makes this view the bridge's interface, so page calls arrive in invoke and
            // invokeSync below.
            bridge.setBridgeInterface(this);

            mBtnBack = (ImageButton) findViewById(S.getIdsId(getContext(), "btnBack"));
            mBtnClose = (ImageButton) findViewById(S.getIdsId(getContext(), "btnClose"));
            mBtnCloseLeft = (ImageButton) findViewById(S.getIdsId(getContext(), "btnCloseLeft"));

            // All three buttons start hidden. The delayed showButton call reveals one close
            // button.
            mBtnBack.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.GONE);
            mBtnCloseLeft.setVisibility(View.GONE);
            setEventAction();
            // Resets the shared watcher flags so state left by an earlier feed view does not carry
            // into this one.
            CreateFeedWatcher.getInstance().setCreateFeed(false);
            CreateFeedWatcher.getInstance().setForceStop(false);

            // CommunityNetwork reports back through this view's ResFromNet callbacks.
            mCommunityNetwork = new CommunityNetwork(context, this);

            if(OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_DELAY_TIME") && !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_DELAY_TIME")))
            {
                // The config holds whole seconds. For example, "3" becomes 3000 ms of delay before
                // the close button appears.
                int second = Integer.valueOf(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_DELAY_TIME"));
                mWebViewButtonDelayTime = second * 1000;
            }
            else
            {
                mWebViewButtonDelayTime = 0;
            }


            if(OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_CLOSE_BUTTON_POSITION") && !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_CLOSE_BUTTON_POSITION")))
            {
                // RIGHT matches in any letter case. Any other non-empty value puts the button on
                // the left, and a missing value keeps it on the right.
                if("RIGHT".equalsIgnoreCase(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_CLOSE_BUTTON_POSITION")))
                {
                    mIsShowLeftCloseButton = false;
                }
                else
                {
                    mIsShowLeftCloseButton = true;
                }
            }
            else
            {
                mIsShowLeftCloseButton = false;
            }


            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {
                    showButton();
                }
            };

            // Posted on the main looper, so showButton touches the views on the UI thread even
            // with zero delay.
            mainHandler.postDelayed(myRunnable, mWebViewButtonDelayTime);

            mHostArray = new ArrayList<>();
            // Without this key the list stays empty, and hasHost then sends every navigated link
            // to an outside app.
            if(OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_ALLOWED_HOST") && !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_ALLOWED_HOST")))
            {
                String encodestring = OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_ALLOWED_HOST");

                try {
                    // The config value is URL-encoded JSON with a "host" array of plain host
                    // names. A decode or parse error only logs, and any hosts added before it stay
                    // in the list.
                    String decodeString = URLDecoder.decode(encodestring, "UTF-8");
                    StoveLogger.d(TAG, "decodeString : " + decodeString);
                    JSONObject jsonHost = new JSONObject(decodeString);
                    JSONArray jsonArray = jsonHost.getJSONArray("host");
                    
                    for(int i =0; i <jsonArray.length(); i++)
                    {
                        mHostArray.add(jsonArray.getString(i));
                        StoveLogger.d(TAG, "jsonArray.getString(i) : " + jsonArray.getString(i));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            StoveLogger.i(TAG, "mWebViewButtonDelayTime : " + mWebViewButtonDelayTime);
            StoveLogger.i(TAG, "mIsLeftCloseButton : " + mIsShowLeftCloseButton);

            // Only community-mode ids load at once. For other ids nothing loads until a
            // loadWebView overload is called.
            if(QosFeedUtils.isCommunityMode(mUiId))
            {
                loadWebView();
            }
        }


    }


    private void setEventAction()
    {
        mBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only steps through WebView history. With nothing to go back to, the tap
                // does nothing.
                if (feedWebView.canGoBack()) {
                    feedWebView.goBack();
                }
            }
        });

        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close buttons report success with code 0, whichever side is shown.
                feedViewListener.closeContentView(0, "Success");
            }
        });

        mBtnCloseLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                feedViewListener.closeContentView(0, "Success");
            }
        });
    }

    /**
     * Always hides Back and shows exactly one of the two close buttons, chosen by
     * mIsShowLeftCloseButton.
     */
    private void showButton()
    {
        mBtnBack.setVisibility(View.GONE);
        if(mIsShowLeftCloseButton)
        {
            mBtnClose.setVisibility(View.GONE);
            mBtnCloseLeft.setVisibility(View.VISIBLE);

        }
        else
        {
            mBtnClose.setVisibility(View.VISIBLE);
            mBtnCloseLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the URL, refreshes cookies for its host, then loads it with the Accept-Language
     * header. The cookies must be set before loadUrl so the first request carries them.
     */
    public void loadWebView() {

        // Posted so the spinner starts on the UI thread after the current layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                layoutSwipeRefresh.setRefreshing(true);
            }
        });
        String url;
        if(mUiId == 206)
        {
            url = QosFeedUtils.getCommunityUrl(mUiId);
            // For id 206 the configured URL is a format string filled with the account's member
            // number and nickname number, in that order.
            url = String.format(url, Stove.getAccountInfo().getMember_no(), Stove.getAccountInfo().getNicknameNo());
        }
        else
        {
            url = getCommunityDefaultUrl();
        }

        setWebViewCookies(url);
        StoveLogger.i(TAG, " getWebViewHeader() : " + getWebViewHeader());
        StoveLogger.i(TAG, "loadWebView url : " + url);
        feedWebView.loadUrl(url, getWebViewHeader());
    }

    /**
     * Loads the default URL with the temp card number added as a query parameter and keeps the
     * number for requestTempCardNo.
     */
    public void loadWebView(String tempCardNo)
    {
        StoveLogger.i(TAG, "loadWebView tempCardNo : " + tempCardNo);
        mTempCardNo = tempCardNo;
        post(new Runnable() {
            @Override
            public void run() {
                layoutSwipeRefresh.setRefreshing(true);
            }
        });
        String url = getCommunityDefaultUrl();

        // Chooses & or ? depending on whether the URL already has a query. For example,
        // base?board_key=B gets &temp_card_no=7.
        if(url.contains("?"))
        {
            url += ("&temp_card_no=" + tempCardNo);
        }
        else
        {
            url += ("?temp_card_no=" + tempCardNo);
        }

        setWebViewCookies(url);
        StoveLogger.i(TAG, "loadWebView url : " + url);
        StoveLogger.i(TAG, "getWebViewHeader() : " + getWebViewHeader());
        feedWebView.loadUrl(url, getWebViewHeader());
    }

    /**
     * Clears every stored cookie, then sets the token, game number and language cookies for the
     * URL's host.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setWebViewCookies(String url)
    {
        URL domainURL = null;
        try {
            domainURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Only the host is used as the cookie domain, so the cookies apply to that host and not to
        // other hosts.
        String domain = domainURL.getHost();
        CookieManager cookieManager = CookieManager.getInstance();

        // Pre-Lollipop removal is synchronous and needs an explicit sync. From Lollipop the
        // removal is asynchronous and its result is only logged.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        else
        {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    StoveLogger.d(TAG, "removeAllCookies onReceiveValue : " + value);
                }
            });
        }
        cookieManager.setAcceptCookie(true);
        // Three token cookies are set: online access, mobile access and online refresh, each read
        // from CommunityAccessTokenManager at call time.
        cookieManager.setCookie(domain, "authorization=" + CommunityAccessTokenManager.getOnlineAccessToken(mContext));
        cookieManager.setCookie(domain, "authorizationm=" + CommunityAccessTokenManager.getMobileAccessToken(context));
        cookieManager.setCookie(domain, "authorizationr=" + CommunityAccessTokenManager.getOnlineRefreshToken(mContext));
        cookieManager.setCookie(domain, "gameno=" + QosFeedUtils.getGameNo());

        Locale locale = Locale.getDefault();
        if (locale.getLanguage() != null && locale.getLanguage().length() > 0)
        {
            // Built as language-country. For example, Korean in Korea gives ko-KR, and a locale
            // with no country gives a value such as en- .
            cookieManager.setCookie(domain, "Accept-Language=" + locale.getLanguage() + "-" + locale.getCountry());
        }
        // Pre-Lollipop needs a second sync so the cookies just set reach the WebView before
        // loadUrl.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            CookieSyncManager.getInstance().sync();
        }
        StoveLogger.d(TAG, "domain : " + domain);
        // cookies carry access tokens, so only their presence is logged
        StoveLogger.d(TAG, "cookie : " + (cookieManager.getCookie(url) != null));
    }

    /**
     * The same language-country value as the cookie, sent as a real request header. With no
     * default language the map is empty.
     */
    private Map<String, String> getWebViewHeader()
    {
        Map<String, String> headers = new HashMap<String, String>();

        Locale locale = Locale.getDefault();
        if (locale.getLanguage() != null && locale.getLanguage().length() > 0) {
            headers.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
        }

        return headers;
    }

    /**
     * Appends board_key, r_tag and w_tag to the configured URL as needed, each joined with ? or &
     * by whether a query already exists.
     */
    private String getCommunityDefaultUrl()
    {
        String url = QosFeedUtils.getCommunityUrl(mUiId);

        // For example, base with board key B, read tags [x, y] and write tags [z] yields
        // base?board_key=B&r_tag=x,y&w_tag=z.
        if(mCommunityParam != null && mCommunityParam.getBoardKey() != null)
        {
            if(url.contains("?"))
            {
                url += ("&board_key=" + mCommunityParam.getBoardKey());
            }
            else
            {
                url += ("?board_key=" + mCommunityParam.getBoardKey());
            }
        }

        if(mCommunityParam != null && mCommunityParam.getExtension() != null)
        {
            // An empty or null tag list adds no parameter at all, not an empty r_tag.
            if(mCommunityParam.getExtension().getRead() != null && mCommunityParam.getExtension().getRead().size() != 0)
            {
                if(url.contains("?"))
                {
                    url += ("&r_tag=");
                }
                else
                {
                    url += ("?r_tag=");
                }

                for(int i =0; i < mCommunityParam.getExtension().getRead().size(); i++)
                {
                    url += mCommunityParam.getExtension().getRead().get(i);

                    // Commas go between entries only, so the last tag has no trailing comma.
                    if(i != mCommunityParam.getExtension().getRead().size() - 1)
                    {
                        url += ",";
                    }
                }
            }

            if(mCommunityParam.getExtension().getWrite() != null && mCommunityParam.getExtension().getWrite().size() != 0)
            {
                if(url.contains("?"))
                {
                    url += ("&w_tag=");
                }
                else
                {
                    url += ("?w_tag=");
                }

                for(int i =0; i < mCommunityParam.getExtension().getWrite().size(); i++)
                {
                    url += mCommunityParam.getExtension().getWrite().get(i);

                    if(i != mCommunityParam.getExtension().getWrite().size() - 1)
                    {
                        url += ",";
                    }
                }
            }
        }

        return url;
    }

    @Override
    protected void applyAccessToken() {
        super.applyAccessToken();
    }

    /**
     * Decides whether a URL may stay in the WebView by matching its host, in any letter case,
     * against the configured list.
     */
    private boolean hasHost(String url)
    {
        // No configured hosts means no URL counts as allowed.
        if(mHostArray == null || mHostArray.size() == 0)
        {
            return false;
        }

        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A URL that cannot be parsed is treated as not allowed, so the caller hands it to an
            // outside app.
            return false;
        }

        String host = parsedUrl.getHost();
        StoveLogger.d(TAG, "host : " + host);

        for(int i =0; i < mHostArray.size(); i++)
        {
            if(host.equalsIgnoreCase(mHostArray.get(i)))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when COMMUNITY_SCHEMES_LIST is configured and its decoded JSON object has
     * a key equal to the URL's scheme. A decode or parse error yields false.
     */
    private boolean needConvertSchemes(String url)
    {
        boolean need = false;

        if(OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_SCHEMES_LIST") && !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_SCHEMES_LIST")))
        {
            Uri uri = Uri.parse(url);
            String scheme  = uri.getScheme();

            StoveLogger.d(TAG, "needConvertSchemes : " + scheme);

            try
            {
                JSONObject schemesList = getSchemeList();

                need = schemesList.has(scheme);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return need;
    }

    /**
     * The config value is URL-encoded JSON mapping a source scheme to a target scheme. Callers
     * must first check that the key exists, because a missing value is passed straight to
     * URLDecoder.
     */
    private JSONObject getSchemeList() throws UnsupportedEncodingException, JSONException {
        String decodeString = URLDecoder.decode(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_SCHEMES_LIST"), "UTF-8");
        return new JSONObject(decodeString);
    }

    /**
     * Swaps the URL's scheme for the mapped one. On any decode or parse error the URL comes back
     * unchanged.
     */
    private String convertSchemeUrl(String url)
    {
        Uri uri = Uri.parse(url);
        String scheme  = uri.getScheme();
        StoveLogger.d(TAG, "convertSchemeUrl : " + scheme);

        try
        {
            JSONObject schemesList = getSchemeList();

            if(schemesList.has(scheme))
            {
                String toScheme = schemesList.getString(scheme);
                url = url.replace(scheme, toScheme);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url;
    }


    /**
     * Receives the StoveActivity chooser result through StoveActivity.messageCallback. A null
     * message means the user cancelled, and otherwise msg.obj carries the result Intent.
     */
    public class AttachHandler extends Handler
    {
        /**
         * Bound to the main looper, so posted messages run on the UI thread, where the WebView and
         * bridge calls belong.
         */
        public AttachHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Overriding dispatchMessage handles every message here directly, skipping handleMessage
         * and any message callback.
         */
        @Override
        public void dispatchMessage(Message msg) {

            // The bridge path applies while mFileChooerData is marked as from invoke. Its outcome
            // goes back through the chooseMedia bridge callback instead of the WebView
            // ValueCallbacks.
            if ( mFileChooerData != null && mFileChooerData.isFromInvoke() == true) {
                if(msg == null)
                {
                    // Cancel reports an error to the page and resets the shared chooser data so
                    // later results take the right path.
                    bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "cancle", "-1"), StoveJSBridge.buildError("error", "cancle", "-1"));
                    mFileChooerData.init();
                }
                else
                {
                    if(getResultUri(getContext(), (Intent)msg.obj) == null)
                    {
                        bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "not found data", "-1"), StoveJSBridge.buildError("error", "not found data", "-1"));
                        mFileChooerData.init();
                    }
                    else
                    {
                        // A found file is recorded on the shared data, then handed to uploadMedia.
                        // The upload reply arrives later in onResponse or onErrorResponse.
                        Uri fileUri = getResultUri(getContext(), (Intent)msg.obj);
                        mFileChooerData.setFileUri(fileUri);
                        uploadMedia(fileUri);
                    }
                }
            } else {

                // The WebView path answers whichever stored callback exists: the Uri form for
                // older chooser hooks, the Uri array form from Lollipop.
                if(msg == null)
                {
                    if ( mUploadMessage != null ) {
                        mUploadMessage.onReceiveValue(null);
                    }

                    if ( mFilePathCallback != null ) {
                        mFilePathCallback.onReceiveValue( null );
                    }
                }
                else
                {
                    Uri resultUri = getResultUri(getContext(), (Intent) msg.obj);

                    if(resultUri == null)
                    {
                        if ( mUploadMessage != null ) {
                            mUploadMessage.onReceiveValue(null);
                        }

                        if ( mFilePathCallback != null ) {
                            mFilePathCallback.onReceiveValue( null );
                        }
                    }
                    else
                    {
                        if ( mUploadMessage != null ) {
                            mUploadMessage.onReceiveValue(resultUri);
                        }

                        if ( mFilePathCallback != null ) {
                            mFilePathCallback.onReceiveValue( new Uri[]{ resultUri } );
                        }
                    }
                }


                // Clearing both callbacks after answering keeps a later result from reaching an
                // already-answered callback.
                mUploadMessage = null;
                mFilePathCallback = null;
            }
        }
    }

    /**
     * Keeps allowed-host navigation inside the WebView, sends other links to outside apps, and
     * ends the loading spinner after each page.
     */
    private class FeedWebviewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            StoveLogger.i(TAG, "FeedWebviewClient onPageStarted : " + url);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Always returns true, so the WebView never follows a link by itself. Every URL is either
         * loaded here by hand or given to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            StoveLogger.i(TAG, "FeedWebviewClient shouldOverrideUrlLoading : " + url);
            if (url.contains("stovebrowser://")) {
                try {
                    String subUrlString = url.replace("stovebrowser://", "");
                    String decodedUrl = URLDecoder.decode(subUrlString, "UTF-8");

                    StoveLogger.i(TAG, "subUrlString : " + subUrlString);
                    StoveLogger.i(TAG, "URLUtil.isValidUrl(subUrlString) : " + URLUtil.isValidUrl(subUrlString));

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedUrl));
                    mContext.startActivity(browserIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else if (hasHost(url) == false) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Allowed hosts load in the same WebView. This call goes through loadUrl without
                // the Accept-Language header.
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            StoveLogger.i(TAG, "FeedWebviewClient onPageFinished : " + url);

            // The cookie check is only logged as present or absent, since the cookies hold tokens.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                CookieManager manager = CookieManager.getInstance();
                String cookies = manager.getCookie( url );
                StoveLogger.d(TAG, "cookies: " + (cookies != null));
            }
            // The 500 ms delay keeps the spinner up briefly after load. It only stops if the
            // layout is still shown.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(layoutSwipeRefresh.isShown())
                    {
                        layoutSwipeRefresh.setRefreshing(false);
                    }
                }
            }, 500);



            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            StoveLogger.i(TAG, "FeedWebviewClient onReceivedError : " + failingUrl + "  errorCode : " + errorCode + "  description : " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Synchronous bridge calls are not supported by this view and always return null.
     */
    @Override
    public Object invokeSync(String action, String args) throws Throwable {
        return null;
    }

    /**
     * Dispatches bridge actions from the page. Every branch either answers through
     * bridge.callback, starts a request answered later, or closes the view.
     */
    @Override
    public void invoke(String action, String args) throws Throwable {
        StoveLogger.d(TAG, "invoke action : " + action);
        StoveLogger.d(TAG, "args1: " + args);
        switch (action) {
            case "requestAccessToken":
                // When the manager's time check passes, the action is stored and a new online
                // token is requested. Otherwise the timer is reset and the whole view closes with
                // -1.
                if(CommunityAccessTokenManager.isOverTimeResquestOAT(mContext))
                {
                    mInvokeAction = action;
                    requestOnlineAccessToken();

                }
                else
                {
                    CommunityAccessTokenManager.initLastTimeResquestOAT(mContext);
                    feedViewListener.closeContentView(-1, "Fail");
                }
                break;

            case "requestAccessTokenM":
                // Stored before the request so onResponse knows to reply with the mobile token.
                mInvokeAction = action;
                requestMobileAccessToken();

                break;

            case "syncAccessToken":
                // Empty arguments get an error without touching stored tokens.
                if (TextUtils.isEmpty(args)) {
                    bridge.callback(action, StoveJSBridge.buildError("error", "arguments is empty"),
                            StoveJSBridge.buildError("error", "arguments is empty"));
                } else {
                    setSyncAccessToken(action, args);
                }
                break;


            case "closeCommunity":
                closeCommnunity(action, args);
                break;

            // Hands back the number saved by loadWebView(String), or "-1" when none was saved or
            // it is empty.
            case "requestTempCardNo":
                JSONObject jso = new JSONObject();
                try {
                    if (mTempCardNo == null || mTempCardNo.equals("")) {
                        jso.put("requestTempCardNo", "-1");
                    } else {
                        jso.put("requestTempCardNo", mTempCardNo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bridge.callback(action, null, jso.toString());

                break;

            case "chooseMedia":

                StoveLogger.i(TAG, "androidOS : " + Build.VERSION.RELEASE);
                // Only devices reporting API 19 with release string 4.4.2 open the native chooser.
                // All others get an immediate reply with temp_card_no -1.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && Build.VERSION.RELEASE.equals("4.4.2")) {
                    openFileChooserFromInvoke(action, args);
                } else {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("temp_card_no", "-1");
                        bridge.callback("chooseMedia", null, object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;

            case "openShareSheet":
                openShareSheet(action, args);
                break;

            // Unknown actions are echoed back as action__args, so the page always gets an answer.
            // For example, foo with {} returns foo__{}.
            default:
                StringBuffer sb = new StringBuffer();
                sb.append(action);
                sb.append("__");
                sb.append(args);
                bridge.callback(action, null, sb.toString());
                break;
        }
    }

    /**
     * Records the request time before issuing, which is the time the requestAccessToken time check
     * reads next.
     */
    private void requestOnlineAccessToken()
    {
        CommunityAccessTokenManager.setLastTimeResquestOAT(mContext);
        mCommunityNetwork.issueOnlineAccessToken();
    }

    private void requestMobileAccessToken()
    {
        // Refreshes the core token first, then issues an online token through the same network
        // call.
        StoveCore.refreshAccessToken(getContext(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
            @Override
            public void onComplete(int returnCode, String returnMessage, String accessToken) {
                if(returnCode == 0) {
                    if(!StoveUtils.isNull(accessToken))
                    {
                        mCommunityNetwork.issueOnlineAccessToken();
                        return;
                    }
                }
                // A non-zero code or an empty token is reported as a token failure with null error
                // data, which onErrorResponse turns into a generic can't refresh token error.
                onErrorResponse(CommunityNetwork.ISSUE_ONLINE_ACCESS_TOKEN, null);
            }
        });
    }

    /**
     * Closes the view with success when args is null or the literal text null. Otherwise it closes
     * with the return_code and return_message from the args JSON.
     */
    public void closeCommnunity(String action, String args)
    {
        if(feedViewListener != null)
        {
            if(args == null || args.equals("null"))
            {
                feedViewListener.closeContentView(0, "Success");
            }
            else
            {
                try {
                    JSONObject jso = new JSONObject(args);
                    int returnCode = jso.getInt("return_code");
                    String returnMsg = jso.getString("return_message");
                    feedViewListener.closeContentView(returnCode, returnMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Missing or mistyped fields close the view anyway, with 39002 and Invalid
                    // Param.
                    feedViewListener.closeContentView(39002, "Invalid Param");
                }
            }
        }
    }

    /**
     * Stores both online tokens from the page, then replies with the values read back from the
     * manager, not the raw input.
     */
    private void setSyncAccessToken(String action, String args) {
        try {
            JSONObject jso = new JSONObject(args);
            CommunityAccessTokenManager.setOnlineTokens(mContext, jso.getString("authorization"), jso.getString("authorizationr"));

            JSONObject result = new JSONObject();
            result.put("authorization", CommunityAccessTokenManager.getOnlineAccessToken(mContext));
            result.put("authorizationr", CommunityAccessTokenManager.getOnlineRefreshToken(mContext));
            bridge.callback(action, null, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing key or bad JSON stops before storing anything and reports an error.
            bridge.callback(action, StoveJSBridge.buildError("error", "arguments is empty", "-1"), StoveJSBridge.buildError("error", "arguments is empty", "-1"));
        }
    }

    @Override
    protected void hideButtonCreateFeed() {
       super.hideButtonCreateFeed();
    }

    /**
     * Loading an empty URL and stopping replaces the current page, which ends any media it was
     * playing. It only runs with network available and the WebView not yet destroyed.
     */
    public void ifPlayingYoutubeThenStop() {
        if (StoveUtils.isAvailableNetwork(getContext())) {
            if (feedWebView != null) {
                feedWebView.loadUrl("");
                feedWebView.stopLoading();
            }
        }
    }

    /**
     * Reads a url string from the args JSON and opens the system share chooser with it.
     */
    private void openShareSheet(String action, String args)
    {
        // The check applies to action, not args, so empty args still reach the Gson parse.
        if( QosFeedUtils.isEmptyOrNullString( action ) == false ) {

            try {
                Gson gson = new Gson();
                JsonElement je = gson.fromJson(args, JsonElement.class);

                JsonElement url = je.getAsJsonObject().get("url");
                String urlString = url.getAsString();

                // An empty url reports an error, then still calls openNativeShareSheet, which
                // ignores empty strings.
                if (urlString.length() == 0) {
                    bridge.callback(action, StoveJSBridge.buildError("error", "is empty"),
                            StoveJSBridge.buildError("error", "is empty"));
                }
                openNativeShareSheet(urlString);

            } catch (NullPointerException ex) {
                StoveLogger.e(TAG, "", ex);
                bridge.callback(action, StoveJSBridge.buildError("error", "is null", "-1"),
                        StoveJSBridge.buildError("error", "is empty"));
            }

        }
    }

    private void openNativeShareSheet( String urlString )
    {
        // Only non-empty text starts a share, sent as plain text through a chooser titled with the
        // share_feed string resource.
        if( QosFeedUtils.isNotEmptyOrNullString( urlString ) ) {
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_TEXT, urlString);

            getContext().startActivity(Intent.createChooser(sendIntent, S.getString(getContext(), "share_feed")));
        }
    }

    /**
     * Routes network successes by request id. Token results are answered with the token type
     * matching the pending action, and media results return the uploaded card number.
     */
    @Override
    public void onResponse(int reqID, Object object) {

        StoveLogger.i(TAG, "onResponse reqID : " + reqID + "  object : " + object);

        if(reqID == CommunityNetwork.ISSUE_ONLINE_ACCESS_TOKEN)
        {
            // Reads the tokens from the manager instead of the response object, so replies reflect
            // what the manager now stores.
            if(mInvokeAction.equals("requestAccessToken"))
            {
                JSONObject jso = new JSONObject();
                try {
                    jso.put("authorization", CommunityAccessTokenManager.getOnlineAccessToken(mContext));
                    jso.put("authorizationr", CommunityAccessTokenManager.getOnlineRefreshToken(mContext));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                bridge.callback(mInvokeAction, null, jso.toString());

                // Clearing the pending action marks the request as answered, so error callbacks
                // for it do nothing further.
                mInvokeAction = "";
            }
            else if(mInvokeAction.equals("requestAccessTokenM"))
            {
                JSONObject jso = new JSONObject();
                try {
                    jso.put("authorizationm", CommunityAccessTokenManager.getMobileAccessToken(mContext));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                bridge.callback(mInvokeAction, null, jso.toString());

                mInvokeAction = "";
            }
        }
        else if(reqID == CommunityNetwork.CREEATE_FEED_MEDIA)
        {
            // The response object is the temp card number string. The reply also carries the
            // picked file URI kept by AttachHandler.
            try {
                JSONObject result = new JSONObject();
                result.put("temp_card_no", (String)object);
                result.put("uri", mFileChooerData.getFileUri());
                bridge.callback("chooseMedia", null, result.toString());
                mFileChooerData.init();
                StoveLogger.i(TAG, "CommunityNetwork.CREEATE_FEED_MEDIA");
            } catch (JSONException e) {
                e.printStackTrace();
                bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "can't upload media ", "-1"), StoveJSBridge.buildError("error", "can't upload media", "-1"));
            }
            catch (Exception e) {
                e.printStackTrace();
                bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "can't upload media ", "-1"), StoveJSBridge.buildError("error", "can't upload media", "-1"));
            }

            // The dialog is dismissed on both success and failure of building the reply.
            if(mProgressBarDialog != null && mProgressBarDialog.isShowing())
            {
                mProgressBarDialog.dismiss();
            }
        }
    }

    @Override
    public void onErrorResponse(int reqID, Object error) {
        StoveLogger.i(TAG, "onErrorResponse reqID : " + reqID);
        if(reqID == CommunityNetwork.ISSUE_ONLINE_ACCESS_TOKEN)
        {
            // With a pending action and error data, the server's message and code go to the page.
            // Otherwise a generic error is sent under the current action name.
            if(!mInvokeAction.equals("") && error != null)
            {
                CommunityAccessTokenResponse errorData = (CommunityAccessTokenResponse)error;
                bridge.callback(mInvokeAction, StoveJSBridge.buildError("error", errorData.getMessage(), errorData.getCode() + ""), StoveJSBridge.buildError("error", errorData.getMessage(), errorData.getCode() + ""));
            }
            else
            {
                bridge.callback(mInvokeAction, StoveJSBridge.buildError("error", "can't refresh token", "-1"), StoveJSBridge.buildError("error", "can't refresh token", "-1"));
            }

            // The pending action is cleared after any token error, so the next request starts from
            // an empty slot.
            mInvokeAction = "";
        }
        else if(reqID == CommunityNetwork.CREEATE_FEED_MEDIA)
        {

            if(mProgressBarDialog != null && mProgressBarDialog.isShowing())
            {
                mProgressBarDialog.dismiss();
            }

            try
            {
                // The error is expected as a JSONObject with return_code and return_message.
                // Anything else falls to the generic can't upload media reply.
                JSONObject errorJSO = (JSONObject) error;
                String errorCode = errorJSO.getString("return_code");
                String errorMsg = errorJSO.getString("return_message");
                bridge.callback("chooseMedia", StoveJSBridge.buildError("error", errorMsg, errorCode), StoveJSBridge.buildError("error", errorMsg, errorCode));
            } catch (JSONException e) {
                e.printStackTrace();
                bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "can't upload media ", "-1"), StoveJSBridge.buildError("error", "can't upload media", "-1"));
            }
            catch (Exception e) {
                e.printStackTrace();
                bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "can't upload media ", "-1"), StoveJSBridge.buildError("error", "can't upload media", "-1"));
            }

            // Resetting the chooser data lets the next result go to the WebView path unless a new
            // chooseMedia call marks it again.
            mFileChooerData.init();
        }
    }

    /**
     * Handles failures below the response level as network errors, for both request kinds.
     */
    @Override
    public void onCommonError(int reqID, Object error) {

        if(reqID == CommunityNetwork.ISSUE_ONLINE_ACCESS_TOKEN)
        {
            // Token network errors only reply when an action is waiting. With none pending the
            // failure is dropped.
            if(!mInvokeAction.equals(""))
            {
                bridge.callback(mInvokeAction, StoveJSBridge.buildError("error", "Network error", "-1"), StoveJSBridge.buildError("error", "Network error", "-1"));
                mInvokeAction = "";
            }
        }
        else if(reqID == CommunityNetwork.CREEATE_FEED_MEDIA)
        {
            bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "Network error", "-1"), StoveJSBridge.buildError("error", "Network error", "-1"));
            mFileChooerData.init();
            if(mProgressBarDialog != null && mProgressBarDialog.isShowing())
            {
                mProgressBarDialog.dismiss();
            }
        }
    }

    /**
     * Turns a chooser result Intent into a file URI, or null when nothing was picked.
     */
    private Uri getResultUri(Context context, Intent intent) {
        Uri resultUri = null;

        // With no intent data, the camera photo path is used if set, and otherwise the result is
        // null.
        if(intent == null || TextUtils.isEmpty(intent.getDataString())) {
            if ( mCameraPhotoPath != null ) {
                resultUri = Uri.parse(mCameraPhotoPath);
            }
        } else {
            String filePath = "";
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
                filePath = intent.getDataString();
            } else {
                // From KitKat the content URI is resolved to a real path and given a file: prefix,
                // so uploadMedia can open it as a File.
                filePath = "file:" + RealPathUtil.getRealPath(context, intent.getData());
            }
            resultUri = Uri.parse(filePath);
        }
        StoveLogger.d(TAG, "getResultUri : " + resultUri);
        return resultUri;
    }

    /**
     * Starts the native chooser for the bridge's chooseMedia and keeps accept_type and
     * temp_card_no on the shared chooser data for the upload.
     */
    private void openFileChooserFromInvoke(String action, String args)
    {
        try {
            JSONObject jso = new JSONObject(args);
            String acceptType = jso.getString("accept_type");
            String tempCardNo = jso.getString("temp_card_no");


            // FileChooerData.getInstance is shared. Marking it as from invoke is what routes the
            // later result to the bridge path in AttachHandler.
            mFileChooerData = FileChooerData.getInstance();
            mFileChooerData.setIsFromInvoke(true);
            mFileChooerData.setAcceptType(acceptType);
            mFileChooerData.setTempCardNo(tempCardNo);

            // As with the WebView hooks, the handler is stored before the activity starts.
            StoveActivity.messageCallback = new AttachHandler();
            Intent fileChooserIntent = new Intent(mContext, StoveActivity.class);

            fileChooserIntent.putExtra("PalmpleUI_Number", 300);
            fileChooserIntent.putExtra("acceptType", acceptType);

            mContext.startActivity(fileChooserIntent);

        } catch (JSONException e) {
            e.printStackTrace();
            // Both a missing key and any other failure reply with the same error.
            bridge.callback(action, StoveJSBridge.buildError("error", "arguments is empty", "-1"), StoveJSBridge.buildError("error", "arguments is empty", "-1"));
        }
        catch (Exception e) {
            e.printStackTrace();
            bridge.callback(action, StoveJSBridge.buildError("error", "arguments is empty", "-1"), StoveJSBridge.buildError("error", "arguments is empty", "-1"));
        }
    }

    /**
     * Checks the picked file, then uploads it with the stored online token. CommunityNetwork
     * answers through onResponse, onErrorResponse or onCommonError with CREEATE_FEED_MEDIA.
     */
    private void uploadMedia( Uri uri)
    {
        // Only the path part of the URI is used, so a file: URI from getResultUri maps to a local
        // file.
        File file = new File(uri.getPath());
        StoveLogger.d(TAG, "file.exists() : " + file.exists());
        if(!file.exists())
        {
            bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "arguments is empty", "-1"), StoveJSBridge.buildError("error", "arguments is empty", "-1"));
        }
        else
        {
            StoveLogger.d(TAG, "file.length() : " + file.length());

            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A larger file is rejected with an
            // error callback and a short toast, and nothing is sent.
            if(file.length() > 10 * 1024 * 1024)
            {
                bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "arguments is empty", "-1"), StoveJSBridge.buildError("error", "arguments is empty", "-1"));


                String message = "너무 큰 파일은 등록 할 수 없습니다.";
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The dialog is created once and reused. Posting keeps its creation and show on
                // the UI thread, and response handlers dismiss it later.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressBarDialog == null) {
                            mProgressBarDialog = new ProgressBarDialog(mContext);
                        }

                        if (!mProgressBarDialog.isShowing()) {
                            mProgressBarDialog.show();
                        }
                    }
                });

                // The current online token is read at upload time, so a token synced just before
                // the upload is the one sent.
                String onlineAccessToken = CommunityAccessTokenManager.getOnlineAccessToken(mContext);

                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("access_token", onlineAccessToken);
                hm.put("card_no", "");
                hm.put("media_type", mFileChooerData.getMediaType());    // 이미지 or 비디오
                hm.put("media_file_size", String.valueOf(file.length()));
                hm.put("temp_card_no", mFileChooerData.getTempCardNo());
                hm.put("game_no", QosFeedUtils.getGameNo());
                hm.put("reg_type", "SYS");
                // The file goes with its metadata, including the temp card number saved when
                // chooseMedia started.
                mCommunityNetwork.createFeedMedia(hm, file);
            }
        }
    }


    /**
     * Destroys the WebView and drops the reference. Methods such as ifPlayingYoutubeThenStop check
     * for null before using it.
     */
    public void destroy() {
        if (feedWebView != null) {
            feedWebView.destroy();
            feedWebView = null;
        }
    }
}
