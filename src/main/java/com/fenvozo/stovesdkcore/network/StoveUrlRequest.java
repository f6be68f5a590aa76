/*
 * Sends GET, POST and PUT requests with HttpURLConnection and returns either a raw
 * StoveHttpResponse or a Gson-parsed BaseResult subtype. The send methods set 5-second connect and
 * read timeouts, add headers, write a UTF-8 body for POST and PUT, then read the whole response
 * body as UTF-8 text. The request methods wrap them: they turn the request object into a
 * JSONObject through Gson, catch transport exceptions, and parse a non-empty body into the
 * requested class. Overloads without language and country take both from the default Locale.
 */
package com.fenvozo.stovesdkcore.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

public class StoveUrlRequest {
    private static final String TAG = "StoveUrlRequest";

    public <T extends BaseResult> T requestPost(Context context, String url, Object objRequest, Class<T> returnClass) {
        Locale current = Locale.getDefault();
        // With a default Locale of en_US, this passes en and US, which later become the header
        // value en-US.
        return requestPost(context, url, objRequest, returnClass, current.getLanguage(), current.getCountry());
    }

    /**
     * Returns null when sending throws or the body is empty. JSON parse errors are not caught here
     * and reach the caller. The result has the type of returnClass, a BaseResult subtype.
     */
    public <T extends BaseResult> T requestPost(Context context, String url, Object objRequest, Class<T> returnClass, String language, String country) {
        StoveLogger.i(TAG, "requestPost url : " + url);
        StoveHttpResponse resultJson = null;
        try {
            // The request object becomes Gson JSON and is reparsed as a JSONObject, so it must
            // serialize to a JSON object; an array or a primitive throws here, is caught, and the
            // method returns null.
            resultJson = sendJsonPost(context, url, new JSONObject(StoveGson.gson.toJson(objRequest)), language, country);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseResult result = null;
        if (resultJson != null && !StoveUtils.isNull(resultJson.getReturnMessage())) {
            result = StoveGson.gson.fromJson(resultJson.getReturnMessage(), returnClass);
        }

        // Casting null is allowed and yields null, so an empty body or a failed send returns null
        // without an exception.
        return returnClass.cast(result);
    }

    public StoveHttpResponse sendJsonPost(Context context, String url, JSONObject json) throws IOException {
        Locale current = Locale.getDefault();
        return sendPost(context, url, json.toString(), "application/json", current.getLanguage(), current.getCountry());
    }

    public StoveHttpResponse sendJsonPost(Context context, String url, JSONObject json, String language, String country) throws IOException {
        return sendPost(context, url, json.toString(), "application/json", language, country);
    }

    /**
     * Throws IOException from connecting or writing. Returns null when getResponseCode yields -1;
     * otherwise the code is set, and the message is set only when the body could be read.
     */
    public StoveHttpResponse sendPost(Context context, String url, String queryString, String contentType, String language, String country) throws IOException {
        URL obj = new URL(url);
        HttpURLConnection urlConn = (HttpURLConnection) obj.openConnection();

        urlConn.setRequestMethod("POST");
        urlConn.setDoInput(true);
        urlConn.setDoOutput(true);
        urlConn.setReadTimeout(5000);
        urlConn.setConnectTimeout(5000);
        urlConn.setRequestProperty("User-Agent", TAG);
        urlConn.setRequestProperty("Accept", "text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

        // The header is added only for a non-empty token, so without a token the request goes out
        // unauthenticated; sendPut instead follows its flag.
        String accessToken = Stove.getAccessToken(context);
        if (!TextUtils.isEmpty(accessToken)) {
            urlConn.addRequestProperty("Authorization", Stove.getAccessToken(context));
        }

        if (language != null && language.length() > 0) {
            // Joins language and country with a dash: en and US give en-US, and an empty country
            // gives en- with nothing after the dash.
            urlConn.addRequestProperty("Accept-Language", language + "-" + country);
        }

        urlConn.addRequestProperty("OS-Type", "A");
        urlConn.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
        urlConn.addRequestProperty("SDK-Version", "1.7.9");
        // A null contentType falls back to form encoding.
        if (contentType != null) {
            urlConn.setRequestProperty("Content-Type", contentType);
        } else {
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }

        // Getting the output stream opens the connection, so the body is sent before the response
        // code is read.
        OutputStream output = urlConn.getOutputStream();
        output.write(queryString.getBytes("UTF-8"));
        output.flush();
        output.close();

        int responseCode = urlConn.getResponseCode();
        StoveHttpResponse ret = new StoveHttpResponse();

        // -1 means no valid HTTP status line was received, and the caller then gets null.
        if (responseCode == -1) {
            ret = null;
        } else {
            StoveLogger.d(TAG, "post responseCode : " + responseCode);
            try {
                ret.setReturnCode(responseCode);
                // getInputStream throws FileNotFoundException for error statuses such as 404; that
                // path keeps the code, leaves the message unset and returns early.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                StringBuilder response = new StringBuilder();
                String buf;
                // readLine drops line breaks, so a body of two lines, a and b, becomes ab; JSON
                // still parses, but the line structure is lost.
                while ((buf = br.readLine()) != null) {
                    response.append(buf);
                }
                br.close();

                ret.setReturnMessage(response.toString());
                StoveLogger.d(TAG, "Return value:" + ret.getReturnMessage());
            } catch (FileNotFoundException e) {
                ret.setReturnCode(responseCode);
                return ret;
            }

            // Logs the URL with the body appended after a question mark, only once a body has been
            // read.
            StoveLogger.d(TAG, url + "?" + queryString);
        }

        return ret;
    }

    public <T extends BaseResult> T requestGet(Context context, String strUrl, Class<T> returnClass) {
        Locale current = Locale.getDefault();
        return requestGet(context, strUrl, returnClass, current.getLanguage(), current.getCountry());
    }

    /**
     * Mirrors requestPost: transport failures give null, while Gson parse errors propagate to the
     * caller.
     */
    public <T extends BaseResult> T requestGet(Context context, String strUrl, Class<T> returnClass, String language, String country) {
        StoveLogger.i(TAG, "requestGet url : " + strUrl);
        StoveHttpResponse resultJson = null;
        try {
            resultJson = sendGet(context, strUrl, language, country);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseResult result = null;
        if (resultJson != null && !StoveUtils.isNull(resultJson.getReturnMessage())) {
            result = StoveGson.gson.fromJson(resultJson.getReturnMessage(), returnClass);
        }

        return returnClass.cast(result);
    }

    public StoveHttpResponse sendGet(Context context, String url) throws IOException {
        Locale current = Locale.getDefault();
        return sendGet(context, url, current.getLanguage(), current.getCountry());
    }

    /**
     * Sends no body and sets no User-Agent, Accept or Content-Type header, unlike sendPost and
     * sendPut.
     */
    public StoveHttpResponse sendGet(Context context, String url, String language, String country) throws IOException {
        StoveLogger.d(TAG, "sendGet url : " + url);
        URL obj = new URL(url);
        HttpURLConnection urlConn = (HttpURLConnection) obj.openConnection();

        urlConn.setRequestMethod("GET");
        urlConn.setDoInput(true);

        String accessToken = Stove.getAccessToken(context);
        if (!TextUtils.isEmpty(accessToken)) {
            urlConn.addRequestProperty("Authorization", accessToken);
        }

        if (language != null && language.length() > 0) {
            urlConn.addRequestProperty("Accept-Language", language + "-" + country);
        }
        urlConn.setReadTimeout(5000);
        urlConn.setConnectTimeout(5000);
        urlConn.addRequestProperty("OS-Type", "A");
        urlConn.addRequestProperty("OS-Version", "" + Build.VERSION.SDK_INT);
        urlConn.addRequestProperty("SDK-Version", "1.7.9");

        int responseCode = urlConn.getResponseCode();
        StoveHttpResponse ret = new StoveHttpResponse();

        if (responseCode == -1) {
            ret = null;
        } else {
            StoveLogger.d(TAG, "responseCode : " + responseCode);
            try {
                ret.setReturnCode(responseCode);

                BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                StringBuilder response = new StringBuilder();
                String buf;
                while ((buf = br.readLine()) != null) {
                    response.append(buf);
                }
                br.close();

                ret.setReturnMessage(response.toString());
                StoveLogger.d(TAG, "Return value:" + ret.getReturnMessage());
            } catch (FileNotFoundException e) {
                // On an error status the code is kept with no message; unlike sendPost, this path
                // falls through to the same return.
                ret.setReturnCode(responseCode);
            }
        }

        return ret;
    }

    public StoveHttpResponse sendJsonPut(Context context, String url, JSONObject json, boolean isAuthorization) throws IOException {
        return sendPut(context, url, json.toString(), "application/json", isAuthorization);
    }

    /**
     * Unlike requestPost, this returns a plain BaseResult and swallows parse failures. A send
     * failure or an empty body gives null, and so does a Gson error or a returnClass that is not a
     * BaseResult, since the cast sits inside the try.
     */
    public BaseResult requestPut(Context context, String url, Object objRequest, Class<?> returnClass, boolean isAuthorization) {
        StoveLogger.i(TAG, "requestPut url : " + url);
        StoveHttpResponse resultJson = null;
        try {
            resultJson = sendJsonPut(context, url, new JSONObject(StoveGson.gson.toJson(objRequest)), isAuthorization);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        BaseResult result = null;
        if (resultJson != null && !StoveUtils.isNull(resultJson.getReturnMessage())) {
            try {
                result = (BaseResult) StoveGson.gson.fromJson(resultJson.getReturnMessage(), returnClass);
            } catch (Exception e) {
            }

        }
        return result;
    }

    /**
     * When isAuthorization is true, the token is set without an emptiness check. No
     * Accept-Language, OS or SDK headers are added here.
     */
    public StoveHttpResponse sendPut(Context context, String url, String queryString, String contentType, boolean isAuthorization) throws IOException {
        URL obj = new URL(url);
        HttpURLConnection urlConn = (HttpURLConnection) obj.openConnection();

        urlConn.setRequestMethod("PUT");
        urlConn.setDoInput(true);
        urlConn.setDoOutput(true);
        urlConn.setReadTimeout(5000);
        urlConn.setConnectTimeout(5000);
        urlConn.setRequestProperty("User-Agent", TAG);
        urlConn.setRequestProperty("Accept", "text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

        if (isAuthorization) {
            urlConn.setRequestProperty("Authorization", Stove.getAccessToken(context));
            StoveLogger.d(TAG, "AccessToken in Header");
        }

        if (contentType != null) {
            urlConn.setRequestProperty("Content-Type", contentType);
        } else {
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }

        OutputStream output = urlConn.getOutputStream();
        output.write(queryString.getBytes("UTF-8"));
        output.flush();
        output.close();

        int responseCode = urlConn.getResponseCode();
        StoveHttpResponse ret = new StoveHttpResponse();

        if (responseCode == -1) {
            ret = null;
        } else {
            StoveLogger.d(TAG, "responseCode : " + responseCode);
            try {
                ret.setReturnCode(responseCode);
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                StringBuilder response = new StringBuilder();
                String buf;
                while ((buf = br.readLine()) != null) {
                    response.append(buf);
                }
                br.close();

                ret.setReturnMessage(response.toString());
                StoveLogger.d(TAG, "Return value:" + ret.getReturnMessage());
            } catch (FileNotFoundException e) {
                ret.setReturnCode(responseCode);
                // Same early return as sendPost, so the URL-and-body log below is skipped.
                return ret;
            }

            StoveLogger.d(TAG, url + "?" + queryString);
        }

        return ret;
    }
}
