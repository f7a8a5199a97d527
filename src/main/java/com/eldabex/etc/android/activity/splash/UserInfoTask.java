/*
 * Runs on its own thread when initData finds a loginStatus of "1". It posts the token saved in
 * shared preferences to the user info endpoint and hands the reply to LoginInfoCallback.
 */
package com.eldabex.etc.android.activity.splash;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.sdk.base.http.Request;

import java.util.HashMap;
import java.util.Map;

class UserInfoTask implements Runnable {
    final SplashActivity activity;

    UserInfoTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, Object> p = new HashMap<>();
        p.put("token", SpUtils.getInstance(activity.mActivity).getString("TOKEN"));
        Request r = Request.create(activity.getApplicationContext(), LoginVo.class);
        r.setUrl("common/user/userInfo.do");
        r.setParams(p);
        r.post(new LoginInfoCallback(this));
    }
}
