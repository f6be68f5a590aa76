/*
 * Posts an email address with the device's language tag to the find-password endpoint and runs as
 * a LoadTask that hands the BaseResult to the listener. The constructor only stores the context
 * and email. onTask calls findPassword, which reads the current locale from the context's
 * resources, fills a FindPasswordEntity and posts it through StoveUrlRequest. Any exception is
 * reported through loadFail with code 39001 and gives a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.FindPasswordEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;

import java.util.Locale;

public class FindPasswordLoader extends LoadTask<BaseResult> {

    private final String TAG = "FindPasswordLoader";

    private Context context	= null;
    private String email = null;



    public FindPasswordLoader(Context context, String email, LoadTask.OnLoadListener<BaseResult> listener) {
        super(listener);
        this.context = context;
        this.email = email;
    }

    @Override
    public BaseResult onTask() {

        BaseResult entity = null;
        try {
            entity = findPassword();
        } catch (Exception e) {
            loadFail(39001, "Network Error.");
            entity = null;
        }
        return entity;
    }

    private BaseResult findPassword() {

        Locale locale              = context.getResources().getConfiguration().locale;
        // Builds the tag as language-country, so "ko" and "KR" give "ko-KR". A locale with no
        // country yields a trailing dash, as in "en-".
        String language_env =	String.format("%s-%s", locale.getLanguage(), locale.getCountry());

        FindPasswordEntity entity = new FindPasswordEntity();
        entity.setEmail(email);
        entity.setLanguage(language_env);

        StoveUrlRequest request = new StoveUrlRequest();
        BaseResult result = request.requestPost(context, StoveURL.STOVE_SERVER_API_AUTH_FIND_PASSWORD, entity, BaseResult.class);
        return result;
    }

}
