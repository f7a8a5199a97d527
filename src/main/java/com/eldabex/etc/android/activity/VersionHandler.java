/*
 * Main-thread Handler used by MainActivity. It shows a version-check message, then rewrites the
 * APP_VER_ID entry in the application's config JSON with the installed version and the last stored
 * bound id.
 */
package com.eldabex.etc.android.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.util.ToastUtils;

import org.json.JSONObject;

class VersionHandler extends Handler {

    final MainActivity mainActivity;

    VersionHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj carries the text to show. A null or empty string skips both the toast and the
        // dismissal, so the loading dialog stays up.
        if (!TextUtils.isEmpty((String) msg.obj)) {
            ToastUtils.showOrUpdateToast(mainActivity, (String) msg.obj);
            mainActivity.dismissLoadingDialog();
        }
        /**
         * 更新APP_VER_ID
         */
        if (MyApplication.getInstance() != null && MyApplication.getInstance().getConfigInfo() != null && MyApplication.getInstance().getConfigInfo().getJsonOb() != null) {
            JSONObject jsonObject = MyApplication.getInstance().getConfigInfo().getJsonOb();
            // The old value is removed before the package lookup, so if that lookup throws, the
            // key stays absent. The new value joins versionName and sp_latest_bound_id with "_".
            // For example, version "2.1.0" with no stored id gives "2.1.0_-1".
            jsonObject.remove("APP_VER_ID");
            PackageManager manager = mainActivity.context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(
                        mainActivity.context.getPackageName(), 0);
                jsonObject.put("APP_VER_ID", info.versionName + "_" + SpUtils
                        .getInstance(mainActivity.context).getString("sp_latest_bound_id", "-1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
