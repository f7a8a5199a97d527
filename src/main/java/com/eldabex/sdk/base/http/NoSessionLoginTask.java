/*
 * Performs a login that needs no existing session: it makes a fresh seed key, encrypts that key
 * followed by an empty JSON object, and sends the result as the JSON body and, encoded, in a
 * Challenge header, along with the owner's other headers. The reply is decoded with the same seed.
 * A UNIX_TIME field updates the server clock offset, and STATUS 1 replaces the key and token in
 * AppConfig. It returns true only for STATUS 1; any other status or any exception returns false.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.etc.utils.CicoEncUtil;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.security.crypto.CryptoProvider;
import com.eldabex.sdk.base.security.crypto.ResponseDecoder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

class NoSessionLoginTask implements Callable<Boolean> {

    final LoginContext owner;

    NoSessionLoginTask(LoginContext owner) {
        this.owner = owner;
    }

    @Override
    public Boolean call() {
        // The timeouts are set on the shared static client, so later calls made through it keep
        // them too.
        LoginContext.httpClient.setConnectTimeout(10L, TimeUnit.SECONDS);
        LoginContext.httpClient.setReadTimeout(10L, TimeUnit.SECONDS);

        // The seed has to be stored before the request is sent, because the reply is decoded with
        // it; on success it is replaced by the server's skey.
        AppConfig.key = owner.newSeed();
        String params = CryptoProvider.getInstance().encrypt(AppConfig.key + "{}");
        owner.headers.put("Challenge", CicoEncUtil.encode(2, params));
        Logger.tag("login no session params").debug(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        Request.Builder builder = new Request.Builder();
        builder.url(ServerApi.resolveUrl("mars/login/ClientNoLogin.do"));

        for (Map.Entry<String, String> e : owner.headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }

        builder.post(body);
        try {
            ResponseBody response = LoginContext.httpClient.newCall(builder.build()).execute().body();
            String responseBody = response.string();
            String decoded = ResponseDecoder.decode(AppConfig.key, responseBody);
            JsonObject obj = new JsonParser().parse(decoded).getAsJsonObject();
            if (obj.has("UNIX_TIME")) {
                // The offset is server time minus local time, so it is positive when the server
                // clock is ahead.
                ServerApi.timeOffset = obj.get("UNIX_TIME").getAsLong() - System.currentTimeMillis();
            }
            if (obj.has("STATUS") && obj.get("STATUS").getAsInt() == 1) {
                AppConfig.key = obj.get("skey").getAsString();
                AppConfig.token = obj.get("token").getAsString();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
