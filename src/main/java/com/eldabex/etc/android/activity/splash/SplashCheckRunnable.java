/*
 * Runs the splash checks. When the build is not debuggable, an expected APK SHA-1 is configured
 * and the installed file's SHA-1 differs from it, the unofficial-version dialog is shown and
 * nothing else runs. Otherwise the version check starts and adverts load on a new thread.
 */
package com.eldabex.etc.android.activity.splash;

import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.FileDigestUtil;

class SplashCheckRunnable implements Runnable {
    final SplashActivity activity;
    SplashCheckRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 防盗版处理
        if (!activity.isDebuggable(activity.getBaseContext())
                && StringUtils.isNotEmpty(MyApplication.getInstance().getApkSha1())
                && !FileDigestUtil.getFileSha1(activity.getBaseContext())
                .equals(MyApplication.getInstance().getApkSha1())) {
            activity.showUnofficialVersionDialog();
            return;
        }
        // Reached when the build is debuggable, when no expected SHA-1 is set, or when the hashes
        // match.
        activity.checkAppVersion();
        // AdvertLoader runs on its own thread, whatever the outcome of the version check.
        new Thread(new AdvertLoader(SplashCheckRunnable.this)).start();
    }
}
