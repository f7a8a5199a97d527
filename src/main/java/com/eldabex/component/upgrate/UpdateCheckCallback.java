/*
 * Turns the update-check response into a launch decision: an update exists only when STATUS is "1"
 * and the installed version name differs from LATEST_VERS, and RES_FORCE_UPDATE then picks the
 * forced or optional activity mode.
 */
package com.eldabex.component.upgrate;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.util.DeviceUtil;

/**
 * 应用程序更新检查回调
 */
class UpdateCheckCallback extends ResponseCallback<UpdateInfo> {

    final UpdateManager manager;

    UpdateCheckCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(UpdateInfo updateInfo) {
        // Stored before the null check, so a null response also clears the info that startDownload
        // later reads.
        manager.updateInfo = updateInfo;
        if (updateInfo == null) {
            Logger.tag(UpdateManager.TAG).debug("应用版本更新失败");
            return;
        }
        String packageVersion = DeviceUtil.getVersionName(manager.context);

        // 有新版本，检测版本是否需要强制更新。
        if (updateInfo.getSTATUS().equals("1") && !packageVersion.equals(updateInfo.getLATEST_VERS())) {
            // 1：需要强制更新，0：不需要强制更新
            int updateType = updateInfo.getRES_FORCE_UPDATE();
            // Only 1 forces; any other value, such as 0 or 2, launches the optional mode.
            if (UpdateInfo.RES_UPDATE_FORCE == updateType) {
                manager.launchUpdateActivity(UpdateInfo.RES_UPDATE_FORCE, manager.updateInfo);
            } else {
                manager.launchUpdateActivity(UpdateInfo.RES_UPDATE_FORCE_NOT, manager.updateInfo);
            }
        } else {
            Logger.tag(UpdateManager.TAG).error("当前应用为最新版本，不需要更新！");
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.tag(UpdateManager.TAG).debug("应用版本更新失败：" + message + "[" + code + "]");
    }

}
