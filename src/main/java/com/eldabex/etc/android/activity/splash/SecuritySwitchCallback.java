/*
 * Handles the security switch response. On a STATUS of "1" it stores the finance, general and
 * truck ETC switch values in the application, records the install package hash when one is sent,
 * and triggers the advert refresh broadcast. Other statuses and failures change nothing.
 */
package com.eldabex.etc.android.activity.splash;

import com.eldabex.etc.android.entity.SecuritySwitchVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

class SecuritySwitchCallback extends ResponseCallback<SecuritySwitchVo> {
    final SplashActivity activity;

    SecuritySwitchCallback(SplashActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onSuccess(SecuritySwitchVo result) {
        // 安全开关
        if ("1".equals(result.getSTATUS())) {
            MyApplication.getInstance().setFinanStatus(result.getFINAN_STATUS());// 金融开关
            MyApplication.getInstance().setSwitchStatus(result.getSWITCH_STATUS());
            MyApplication.getInstance().setTruckEtcStatus(result.getTRUCK_ETC_STATUS());// ETC开关

            // 记录应用安装包的hash
            if( (!(result.getAPK_HASH()==null) && !(result.getAPK_HASH().equals("")))){
                MyApplication.getInstance().setApkSha1(result.getAPK_HASH());
            }

                activity.broadcastAdvertRefresh();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
    }
}
