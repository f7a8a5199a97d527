/*
 * Receives the messages SessionResultHandler.handleResponse posts, each carrying the triggering
 * Request in obj and the server's RESULT code under "result". It calls the matching owner callback
 * on the thread of the handler's Looper. The owner's context field is read at dispatch time, so it
 * is whichever context the latest handleResponse call stored.
 */
package com.eldabex.sdk.base.session;

import android.os.Handler;
import android.os.Message;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.Request;

class ResultDispatchHandler extends Handler {
    final SessionResultHandler owner;

    ResultDispatchHandler(SessionResultHandler owner) {
        this.owner = owner;
    }

    public void dispatchMessage(Message msg) {
        // The base dispatch runs first. The bundle must hold a "result" string, which
        // handleResponse always supplies, or the equals calls below would throw.
        super.dispatchMessage(msg);
        Request request = (Request) msg.obj;
        String result = msg.getData().getString("result");
        if (result.equals("910001"))//tokens为null
        {
            this.owner.onTokenMissing(this.owner.context, request);
        } else if (result.equals("910002"))//tokens错误(timeout)便是会话超时
        {
            this.owner.onSessionTimeout(this.owner.context, request);
        } else if (result.equals("910003")) {
            // This code alone clears the session key, token and account here, before the relogin
            // dialog is shown.
            AppConfig.sessionKey = null;
            AppConfig.token = null;
            AppConfig.Identity.account = null;
            this.owner.onReloginRequired(this.owner.context, request);
        } else if (result.equals("910004")) {
            this.owner.onDeviceLocked(this.owner.context, request);
        } else if (result.equals("910005")) {
            this.owner.onDeviceErased(this.owner.context, request);
        } else if (result.equals("910006")) {
            // 910006 and 910007 both end in onLogout.
            this.owner.onLogout(this.owner.context, request);
        } else if (result.equals("910007")) {
            this.owner.onLogout(this.owner.context, request);
        } else if (result.equals("910009")) {
            this.owner.onDeviceBind(this.owner.context, request);
        } else if (result.equals("910011")) {
            this.owner.onLogoutRequired(this.owner.context, request);
        } else if (result.equals("910012")) {
            this.owner.onUpgradeRequired(this.owner.context, request);
        } else if (result.equals("910013")) {
            this.owner.onDuplicateSubmit(this.owner.context, request);
        } else if (result.equals("910010")) {
            this.owner.onServerError(this.owner.context, request);
        } else if (result.equals("910014")) {
            this.owner.onBusy(this.owner.context, request);
        } else if (result.equals("910015")) {
            this.owner.onRequestExpired(this.owner.context, request);
        } else if (result.equals("910020")) {
            this.owner.onBindLimitReached(this.owner.context, request);
        } else if (result.equals("910021")) {
            this.owner.onOtherUserBound(this.owner.context, request);
        } else if (result.equals("910022")) {
            this.owner.onDeviceRooted(this.owner.context, request);
        } else {
            this.owner.onUnknownError(this.owner.context, request, result);
        }
    }
}
