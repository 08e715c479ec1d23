package com.obtevik.api.request;

import com.obtevik.api.APIConstants;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends requests made for the host the client was built with to the host APIConstants names now. */
public class DynamicHostInterceptor implements Interceptor {
    private final HttpUrl built = HttpUrl.parse(APIConstants.SCHEME + APIConstants.BASE_URL);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl now = HttpUrl.parse(APIConstants.SCHEME + APIConstants.BASE_URL);
        HttpUrl url = request.url();
        if (built != null && now != null && url.host().equals(built.host()) && url.port() == built.port()
                && !(url.host().equals(now.host()) && url.port() == now.port() && url.scheme().equals(now.scheme()))) {
            request = request.newBuilder()
                    .url(url.newBuilder().scheme(now.scheme()).host(now.host()).port(now.port()).build()).build();
        }
        return chain.proceed(request);
    }
}
