/*
 * Sends a GET request for the current member's email certification and runs it as a LoadTask, so
 * the parsed CertifiedEmailResult goes to the listener given at construction. onTask calls
 * certifiedEmail, which builds the URL from a fixed base and the member number held in Stove, then
 * lets StoveUrlRequest parse the response. Any exception is reported through loadFail with code
 * 39001 and gives a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.CertifiedEmailResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

/**
 * 회원 이메일 인증 요청
 */
public class CertifiedEmailLoader extends LoadTask<CertifiedEmailResult> {

    private static final String TAG = "CertifiedEmailLoader";

    private Context context	= null;

    public CertifiedEmailLoader(Context context, OnLoadListener<CertifiedEmailResult> listener) {
        super(listener);

        this.context		= context;
    }

    @Override
    public CertifiedEmailResult onTask() {

        CertifiedEmailResult entity = null;
        try {
            entity = certifiedEmail();
        } catch (Exception e) {
            loadFail(39001, "Network Error.");
            entity = null;
        }
        return entity;
    }

    private CertifiedEmailResult certifiedEmail() {

        StoveLogger.d(TAG, "certifiedEmail()");

        StoveUrlRequest request	= new StoveUrlRequest();
        // Plain concatenation adds no separator, so the base constant must supply any slash before
        // the member number.
        String url = StoveURL.STOVE_SERVER_URL_MEMBER_CERTIFIED_EMAIL + Stove.getMemberNo();
        CertifiedEmailResult result	= request.requestGet(context, url, CertifiedEmailResult.class);
        return result;
    }

}
