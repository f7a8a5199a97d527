/*
 * Default reactions to the session result codes that ResultDispatchHandler routes here. Most codes
 * only show a toast. Locking and relogin show a dialog that can only be closed with its button,
 * and erase and upgrade hand off to DeviceControl and UpdateManager. The logout paths clear
 * AppConfig and post a LogoutEvent on the default EventBus for listeners elsewhere. Token-missing
 * and timeout clear state and resend the request, and binding resends it once the bind call
 * succeeds.
 */
package com.eldabex.sdk.base.session;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.eldabex.component.upgrate.UpdateManager;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.core.app.DeviceControl;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.util.DeviceUtil;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.sdk.base.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DefaultSessionResultHandler extends SessionResultHandler {

    @Override
    public void onBusy(Context context, Request nextAction) {
        ToastUtils.showShortToast(context, "业务忙");
    }

    @Override
    public void onOtherUserBound(Context context, Request nextAction) {
        ToastUtils.showShortToast(context,"当前设备绑定了其他用户");
    }

    @Override
    public void onDeviceLocked(Context context, Request nextAction) {
        // setCancelable(false) leaves the button as the only way out, and LogoutClickListener then
        // drops the session credentials and posts a LogoutEvent.
        new AlertDialog.Builder(context).setTitle("提示").setMessage("设备已被锁定，程序无法启动,请联系管理员解锁！").setNegativeButton("确定", new LogoutClickListener(this)).setCancelable(false).show();
    }

    @Override
    public void onDeviceRooted(Context context, Request nextAction) {
        ToastUtils.showShortToast(context, "设备被ROOT");
    }

    @Override
    public void onDeviceErased(Context context, Request nextAction) {
        new DeviceControl(context).erase();
    }

    @Override
    public void onRequestExpired(Context context, Request nextAction) {
        ToastUtils.showShortToast(context, "长时间之前的请求，已放弃");
    }

    @Override
    public void onDeviceBind(Context context, Request nextAction) {
        // Binding reuses the stored login credentials. With either one empty, the user is told to
        // log in first, the session key, token and account are reset field by field, and a
        // LogoutEvent is posted instead of binding.
        String account = AppConfig.Identity.account;
        String password = AppConfig.Identity.password;
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            ToastUtils.showShortToast(context, "设备绑定之前,请先登录");
            AppConfig.sessionKey = null;
            AppConfig.token = null;
            AppConfig.Identity.account = null;
            EventBus.getDefault().post(new LogoutEvent());
            return;
        }
        // The device UUID is sent with an empty string as the fourth argument, and
        // BindResultCallback resends nextAction only if binding succeeds.
        new DeviceControl(context).bindDevice(DeviceUtil.getDeviceUuid(context), account, password, "", new BindResultCallback(this, nextAction));
    }

    @Override
    public void onReloginRequired(Context context, Request nextAction) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("请重新登录！").setNegativeButton("确定", new ReloginClickListener(this)).setCancelable(false).show();
    }

    @Override
    public void onUpgradeRequired(Context context, Request nextAction) {
        UpdateManager.getInstance(context).checkUpdate();
    }

    @Override
    public void onTokenMissing(Context context, Request nextAction) {
        // The clear runs before the resend, so the retried request is built from the reset
        // AppConfig; the log line is written only after the request has been handed off.
        AppConfig.clear();
        nextAction.execute();
        Log.e("TAG---notiken-------------->>>>>>>", "未获取到token");
    }

    @Override
    public void onLogout(Context context, Request nextAction) {
        AppConfig.clear();
        EventBus.getDefault().post(new LogoutEvent());
    }

    @Override
    public void onLogoutRequired(Context context, Request nextAction) {
        AppConfig.clear();
        EventBus.getDefault().post(new LogoutEvent());
    }

    @Override
    public void onDuplicateSubmit(Context context, Request nextAction) {
        ToastUtils.showShortToast(context, "请勿重复提交");
    }

    @Override
    public void onServerError(Context context, Request nextAction) {
        ToastUtils.showShortToast(context,"后台服务错误");
    }

    @Override
    public void onSessionTimeout(Context context, Request nextAction) {
        // Same order as onTokenMissing: clear, resend, then log.
        AppConfig.clear();
        nextAction.execute();
        Log.e("TAG---timeout----------->>>>>>>", "会话超时");
    }

    @Override
    public void onBindLimitReached(Context context, Request nextAction) {
        ToastUtils.showShortToast(context,"用户绑定设备达到最大值");
    }


    @Override
    public void onUnknownError(Context context, Request nextAction, String reason) {
        ToastUtils.showShortToast(context, "未知错误");
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing handler, which is why the click
     * listeners create it with owner.new LogoutEvent().
     */
    public class LogoutEvent {
    }
}
