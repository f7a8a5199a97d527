/*
 * OkHttp interceptor that copies every cookie from a PersistentCookieStore onto the outgoing
 * request before passing it down the chain.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.core.app.BaseApplication;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class CookieInterceptor implements Interceptor  {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        // A new store object is built from the application instance on every intercepted request.
        PersistentCookieStore cookieStore = new PersistentCookieStore(BaseApplication.getInstance());
        List<HttpCookie> cookies = cookieStore.getCookies();
        if (cookies != null && cookies.size() >0){
            for (HttpCookie cookie :cookies){
                // Each cookie becomes its own Cookie header, because addHeader appends rather than
                // replaces, so three stored cookies give three headers.
                builder.addHeader("Cookie",cookie.toString());
            }
        }

        Response response = chain.proceed(builder.build());
        return response;
    }
}
