/*
 * Main-thread handler that ends the splash. Message 0 opens the guide on first use or the main
 * screen otherwise, closes the splash and clears the first-use flag. Any other message finishes
 * every activity.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eldabex.basic.android.activity.base.ActivityStack;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.activity.GuideActivity;
import com.eldabex.etc.android.activity.MainActivity;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {

            // A missing flag defaults to true, so a fresh install goes to GuideActivity. The flag
            // is written false after either branch, so every later launch goes to MainActivity.
            activity.firstUse = SpUtils.getInstance(activity.mActivity).getBoolean("isFirstUse", true);
            if (activity.firstUse) {//首次使用进入引导页，否则进入主页
                activity.startActivity(new Intent(activity, GuideActivity.class));
                activity.finish();

            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
            //修改启动首次使用标志
            SpUtils.getInstance(activity.mActivity).putBoolean("isFirstUse", false);

        } else {
            // 其他消息：退出所有Activity
            ActivityStack.getInstance().finishAll();
        }
    }
}
