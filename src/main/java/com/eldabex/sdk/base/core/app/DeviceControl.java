/*
 * Carries out remote device commands and binding against one context. erase clears the databases
 * and reports "1" or "0" to the server, and lock shows a dialog that cannot be dismissed and whose
 * button exits the process. logout calls the client logout endpoint, and bindDevice sends the
 * credentials behind a progress dialog. Both erase and lock post a DeviceEvent on the default
 * EventBus.
 */
package com.eldabex.sdk.base.core.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.account.DeviceApi;
import com.eldabex.sdk.base.account.UserService;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.DbCleaner;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DeviceControl {

    Context context;
    /**
     * Static and shared by all instances. It starts true and BindCallback sets it from each bind
     * result.
     */
    public static boolean allowed = true;

    public DeviceControl(Context context) {
        this.context = context;
    }

    public void erase() {
        Toast.makeText(this.context, "设备数据已被管理员擦除", Toast.LENGTH_LONG).show();

        try {
            DbCleaner.clearDatabases(this.context);
            // The success report is inside the try, so if it throws, the failure report is also
            // sent.
            DeviceApi.reportEraseResult(this.context, "1", null);
        } catch (Exception e) {
            Logger.tag("Ares DataBase erase").error(e, e.getMessage());
            DeviceApi.reportEraseResult(this.context, "0", null);
        }

        // Posted whether or not clearing succeeded.
        EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Action.ERASE));
    }

    /**
     * 锁定设备
     */
    public void lock() {
        EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Action.LOCK));
        // Building an AlertDialog needs a context that can show windows, such as an Activity;
        // StatusCheckCallback passes the splash activity.
        new AlertDialog.Builder(this.context).setTitle("提示").setMessage("设备已被锁定，程序无法启动,请联系管理员解锁！").setNegativeButton("确定", new ExitClickListener(this)).setCancelable(false).show();
    }

    public void logout() {
        UserService.getInstance().logout(this.context, "mars/login/ClientLogout.do", AppConfig.Identity.USER, new LogoutCallback(this));
    }

    /**
     * T is not checked: the callback is handed the Map response through BindCallback.
     */
    public <T> void bindDevice(String deviceNo, String userName, String password, String identity, final ResponseCallback<T> callback) {
        // Shown here and dismissed by BindCallback on either result.
        final ProgressDialog dialog = new ProgressDialog(this.context);
        dialog.setMessage("正在绑定");
        dialog.show();

        Map<String, Object> params = new HashMap();
        params.put("userName", userName);
        params.put("userPwd", password);
        //将设备名称设置为手机型号
        params.put("deviceName", Build.MODEL);
        params.put("deviceNo", deviceNo);

        DeviceApi.bindDevice(this.context, params, new BindCallback(this, dialog, deviceNo, callback));
    }
}
