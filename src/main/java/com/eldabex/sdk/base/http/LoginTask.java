/*
 * Performs a no-session login on a worker thread for HttpRequest.isLoggedIn and returns whether it
 * succeeded. A fresh request id becomes the temporary sessionKey, and that id plus an empty JSON
 * object is encrypted and sent as the body and, encoded, as a Challenge header. The reply is
 * decoded with the temporary key. A STATUS of 1 replaces AppConfig.sessionKey and token with the
 * server's skey and token.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.etc.utils.CicoEncUtil;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.client.RequestBuilder;
import com.eldabex.sdk.base.login.callback.Response;
import com.eldabex.sdk.base.login.callback.ResultDispatcher;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.security.crypto.CryptoProvider;
import com.eldabex.sdk.base.security.crypto.ResponseDecoder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

class LoginTask implements Callable<Boolean> {
    final HttpRequest request;
    LoginTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public Boolean call() {
        // Login uses fixed 10000 ms connect and read timeouts on the dispatcher's client; the
        // calling request sets its own timeouts again after isLoggedIn returns.
        ResultDispatcher.getInstance().client().setConnectTimeout(10000);
        ResultDispatcher.getInstance().client().setReadTimeout(10000);
        AppConfig.sessionKey = request.nextRequestId();
        String challenge = "{}";
        challenge = CryptoProvider.getInstance().encrypt(AppConfig.sessionKey + challenge);
        Logger.tag("login no session params").log(challenge);
        try {
            // The Challenge header is written into the calling request's own headers map, so it
            // stays there for that request's later call.
            request.headers.put("Challenge", CicoEncUtil.encode(2, challenge));
            RequestBuilder builder = ResultDispatcher.getInstance().newPost(Request.resolveUrl("mars/login/ClientNoLogin.do"));
            builder.setBody(challenge);
            builder.setHeaders(request.headers);
            builder.prepare();
            Response response = builder.execute();
            String text = response.getBody();
            Logger.tag("login no session result").log(text);
            text = ResponseDecoder.decode(AppConfig.sessionKey, text);
            JsonObject result = new JsonParser().parse(text).getAsJsonObject();
            if (result.has("UNIX_TIME")) {
                // timeOffset is server time minus local time: a UNIX_TIME of 1000 read when the
                // local clock shows 900 gives 100.
                Request.timeOffset = result.get("UNIX_TIME").getAsLong() - System.currentTimeMillis();
            }
            if (result.has("STATUS") && result.get("STATUS").getAsInt() == 1) {
                AppConfig.sessionKey = result.get("skey").getAsString();
                AppConfig.token = result.get("token").getAsString();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
