/*
 * Logs in without an existing session on behalf of a CicoRequest and returns whether it succeeded.
 * It stores a new trace id as the session key and encrypts that key followed by an empty JSON
 * object. It posts the result with the request's headers plus a Challenge header to the resolved
 * ClientNoLogin.do address. The reply is decoded with the same key and parsed as JSON. Its
 * UNIX_TIME updates Request.timeOffset, and a STATUS of 1 replaces the session key and token in
 * AppConfig.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.etc.utils.CicoEncUtil;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.security.crypto.CryptoProvider;
import com.eldabex.sdk.base.security.crypto.ResponseDecoder;
import com.eldabex.sdk.base.http.core.FormBuilder;
import com.eldabex.sdk.base.http.core.method.HttpMethods;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.entity.ByteArrayEntity;

class LoginNoSessionTask implements Callable<Boolean> {

    final CicoRequest request;

    LoginNoSessionTask(CicoRequest request) {
        this.request = request;
    }

    @Override
    public Boolean call() {

        // The key is overwritten before any reply arrives. On failure, AppConfig keeps this new
        // key while the token stays as it was.
        AppConfig.sessionKey = request.nextTraceId();
        String content = CryptoProvider.getInstance().encrypt(AppConfig.sessionKey + "{}");
        Logger.debug("login no session params", content);

        try {
            FormBuilder form = new FormBuilder();
            for(Iterator iterator = request.headers.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry e = (Map.Entry) iterator.next();
                form.addHeader((String) e.getKey(), (String) e.getValue());
            }

            // The Challenge header carries the same content, encrypted again by CicoEncUtil.
            form.addHeader("Challenge", CicoEncUtil.encrypt(2, content));
            form.setEntity(new ByteArrayEntity(content.getBytes("utf-8")));
            // Sent synchronously with whatever timeouts the client holds; isLoggedIn sets both to
            // 10000 ms before starting this task.
            String resultStr = request.client.execute(
                    HttpMethods.HttpMethod.POST, Request.resolveUrl("mars/login/ClientNoLogin.do"), form)
                    .asString();
            Logger.debug("login no session result", resultStr);

            String result = ResponseDecoder.decode(AppConfig.sessionKey, resultStr);

            com.google.gson.JsonObject resultjson = new com.google.gson.JsonParser().parse(result).getAsJsonObject();
            if(resultjson.has("UNIX_TIME")) {
                // The offset is UNIX_TIME minus local milliseconds. For example, 1000500 against a
                // local 1000000 gives 500.
                Request.timeOffset = resultjson.get("UNIX_TIME").getAsLong() - System.currentTimeMillis();
            }
            // Any other status, a missing STATUS, or any exception from the network, decoding or
            // parsing returns false.
            if(resultjson.has("STATUS") && resultjson.get("STATUS").getAsInt() == 1)  {
                AppConfig.sessionKey = resultjson.get("skey").getAsString();
                AppConfig.token = resultjson.get("token").getAsString();
                return true;
            }
            return false;

        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
