package com.obtevik.api.request;

import android.text.TextUtils;

import com.obtevik.util.ObtevikPrefs;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The domain swap the splash stores from the TV properties (pref_original_domain, pref_replaced_domain):
 * a request whose URL holds the original domain goes to the replacing one.
 */
public class DynamicHostInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ObtevikPrefs prefs = ObtevikPrefs.getInstance();
        String original = prefs.getStringPref("pref_original_domain");
        String replaced = prefs.getStringPref("pref_replaced_domain");
        String url = request.url().toString();
        if (!TextUtils.isEmpty(original) && !TextUtils.isEmpty(replaced) && url.contains(original)) {
            HttpUrl swapped = HttpUrl.parse(url.replace(original, replaced));
            if (swapped != null) request = request.newBuilder().url(swapped).build();
        }
        return chain.proceed(request);
    }
}
