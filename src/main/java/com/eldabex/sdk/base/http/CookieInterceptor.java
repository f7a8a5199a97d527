package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.core.app.BaseApplication;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;

import d.m.a.F;
import d.m.a.J;
import d.m.a.y;

/**
 * Adds every stored cookie as a separate Cookie header on each outgoing request.
 */
public class CookieInterceptor implements y  {

    @Override
    public J a(y.a_2 chain) throws IOException {

        F.a_2 builder = chain.a().g();
        // The store is built fresh on every request, so newly saved cookies are seen at once.
        PersistentCookieStore cookieStore = new PersistentCookieStore(BaseApplication.getInstance());
        List<HttpCookie> cookies = cookieStore.getCookies();
        if (cookies != null && cookies.size() >0){
            for (HttpCookie cookie :cookies){
                builder.a("Cookie",cookie.toString());
            }
        }

        J response = chain.a(builder.a());
        return response;
    }
}
