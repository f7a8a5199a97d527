/*
 * Message handler for HomeActivity. It shows any text carried in the message, then refreshes the
 * app version field of the shared config JSON and passes that JSON to requestExpandData.
 */
package com.eldabex.etc.android.activity.account;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.util.ToastUtils;

import org.json.JSONObject;

class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!TextUtils.isEmpty((String) msg.obj)) {
            ToastUtils.showOrUpdateToast(activity, (String) msg.obj);
            activity.dismissLoadingDialog();
        }
        // This second step runs for every message, whether or not it carried text, and is skipped
        // when the application or its config JSON is missing.
        if (MyApplication.getInstance() != null
                && MyApplication.getInstance().getConfigInfo().getJsonOb() != null) {
            JSONObject jObject = MyApplication.getInstance().getConfigInfo().getJsonOb();
            jObject.remove("APP_VER_ID");
            PackageManager pm = activity.context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(activity.context.getPackageName(), 0);
                // APP_VER_ID becomes the package versionName, an underscore and the stored
                // sp_latest_bound_id, or -1 when none was saved; the earlier remove ensures only
                // this fresh value remains.
                jObject.put("APP_VER_ID", pi.versionName + "_" + SpUtils.getInstance(activity.context).getString("sp_latest_bound_id", "-1"));
                activity.requestExpandData(jObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
