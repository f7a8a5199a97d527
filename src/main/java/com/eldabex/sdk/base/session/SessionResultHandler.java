/*
 * Screens raw server responses for session-control results and hands them to subclass callbacks
 * asynchronously. handleResponse parses the JSON. Only when STATUS is "005" and RESULT is present
 * does it store any new skey and token in AppConfig and post the RESULT code with the request to
 * ResultDispatchHandler, which later calls one of the abstract on-methods.
 */
package com.eldabex.sdk.base.session;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.Request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class SessionResultHandler {
    /**
     * Written by each handleResponse call and read by ResultDispatchHandler when a message is
     * dispatched, so the callbacks get the most recent context.
     */
    Context context;

    /**
     * Created in the field initializer, so it is bound to the Looper of the thread that constructs
     * this handler.
     */
    private Handler handler = new ResultDispatchHandler(this);

    public boolean handleResponse(Context context, String rawResponse, Request request) {
        boolean processed = true;
        this.context = context;
        JsonObject resultJO = null;
        try {
            resultJO = new JsonParser().parse(rawResponse).getAsJsonObject();
        } catch (Exception e) {
            // Unparsable input counts as processed and returns without touching AppConfig or
            // posting anything.
            return processed;
        }
        String status = "";
        if (resultJO.has("STATUS")) {
            status = resultJO.get("STATUS").getAsString();       //获取返回的数据--错误码
        }
        //如果返回数据为005，则将数据分发并做响应的业务操作处理；
        if ("005".equals(status)) {
            if (resultJO != null && resultJO.has("RESULT")) {
                // Key and token are stored before the message is posted, so any request a callback
                // resends already sees them.
                if (resultJO.has("skey")) {
                    AppConfig.sessionKey = resultJO.get("skey").getAsString();
                    resultJO.remove("skey");
                }
                if (resultJO.has("token")) {
                    AppConfig.token = resultJO.get("token").getAsString();
                    resultJO.remove("token");
                }
                String result = resultJO.get("RESULT").getAsString();
                Message msg = this.handler.obtainMessage();
                msg.obj = request;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                this.handler.sendMessage(msg);
                // False tells the caller that a session message was queued. For example,
                // {"STATUS":"005","RESULT":"910002"} returns false here and leads to
                // onSessionTimeout later. A 005 response without RESULT, and every other status,
                // returns true.
                processed = false;
            }
        }else{
            processed = true;
        }
        return processed;
    }

    public abstract void onBusy(Context paramContext, Request paramRequest);

    public abstract void onUnknownError(Context paramContext, Request paramRequest, String paramString);

    public abstract void onOtherUserBound(Context paramContext, Request paramRequest);

    public abstract void onDeviceLocked(Context paramContext, Request paramRequest);

    public abstract void onDeviceRooted(Context paramContext, Request paramRequest);

    public abstract void onDeviceErased(Context paramContext, Request paramRequest);

    public abstract void onRequestExpired(Context paramContext, Request paramRequest);

    public abstract void onDeviceBind(Context paramContext, Request paramRequest);

    public abstract void onReloginRequired(Context paramContext, Request paramRequest);

    public abstract void onUpgradeRequired(Context paramContext, Request paramRequest);

    public abstract void onTokenMissing(Context paramContext, Request paramRequest);

    public abstract void onLogout(Context paramContext, Request paramRequest);

    public abstract void onLogoutRequired(Context paramContext, Request paramRequest);

    public abstract void onDuplicateSubmit(Context paramContext, Request paramRequest);

    public abstract void onServerError(Context paramContext, Request paramRequest);

    public abstract void onSessionTimeout(Context paramContext, Request paramRequest);

    public abstract void onBindLimitReached(Context paramContext, Request paramRequest);
}
