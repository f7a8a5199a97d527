/*
 * Base splash screen that runs a chain of startup checks before calling the subclass's
 * onCheckDone. onCreate clears the stored token and user name and logs a first-start event when
 * the saved version differs. checkMdm then activates device admin, fetches the policy, or goes
 * straight to checkDevice. checkDevice runs the root and new-package checks, which subclasses may
 * veto, then signals SplashHandler to ask the server for erase and lock flags. StatusCheckCallback
 * acts on those flags and calls onCheckDone unless the device was locked.
 */
package com.eldabex.sdk.base.core.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import com.eldabex.component.mdm.DevicePolicy;
import com.eldabex.component.mdm.c.BlacklistManager;
import com.eldabex.component.mdm.c.DevicePolicyHelper;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.account.DeviceApi;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;
import com.eldabex.sdk.base.util.DeviceUtil;
import com.eldabex.sdk.base.util.PreferenceStore;
import com.eldabex.sdk.base.util.RootChecker;

import java.util.List;

public abstract class SplashActivity extends Activity {
    String tag = "ares sdk device check";
    private Handler handler = new SplashHandler(this);

    final void checkDevice() {
        // Returning stops the chain and onCheckDone is never reached, so a subclass whose hook
        // returns false must handle the screen itself.
        if (new RootChecker().isRooted() && !canProceedWithDevice()) {
            return;
        }

        if (hasNewPackages() && !canProceedWithPackages()) {
            return;
        }

        handler.sendEmptyMessage(1);
    }

    /**
     * @return A boolean value; true means there are new packages and false others.
     */
    private boolean hasNewPackages() {
        // The list is written only when none is stored, so later runs compare against the packages
        // present at the first run.
        String phoneInstall = PreferenceStore.getString("packs");
        List<PackageInfo> packInfos = AppConfig.getContext().getPackageManager().getInstalledPackages(0);

        if (phoneInstall == null) {
            StringBuffer sb = new StringBuffer();
            for (PackageInfo info : packInfos) {
                sb.append(info.applicationInfo.packageName + ",");
            }
            int a = sb.lastIndexOf(",");
            sb.deleteCharAt(a);

            PreferenceStore.putString("packs", sb.toString());
        } else {
            for (PackageInfo packInfo : packInfos) {
                String packName = packInfo.applicationInfo.packageName;
                // This is a substring test on the comma-joined list, so a name contained inside a
                // longer stored name counts as known.
                if (!phoneInstall.contains(packName)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void checkMdm() {
        DevicePolicyHelper helper = DevicePolicyHelper.getInstance(this);
        if (!DevicePolicy.isEnforced()) {
            checkDevice();
        } else if (!helper.isAdminActive()) {
            helper.ensureAdminActive();
        } else {
            BlacklistManager.loadBlacklist(this);
            DevicePolicy.fetchPolicy(new DeviceCheckCallback(this));
        }
    }

    final void requestStatus() {
        final String deviceNo = AppConfig.getDeviceNo();
        DeviceApi.eraseDevice(this, deviceNo, new StatusCheckCallback(this));
    }

    protected boolean canProceedWithDevice() {
        return true;
    }

    protected boolean canProceedWithPackages() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            checkMdm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allows all operations, including disk and network access, on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Cleared on every splash start, so no earlier session values remain in AppConfig.
        AppConfig.token = null;
        AppConfig.userName = null;

        String savedVersion = PreferenceStore.getStringOrDefault("app_version", "");
        if (!savedVersion.equals(DeviceUtil.getVersionName(this))) {
            EventReporter.log(this,
                    EventConfig.LogCode.APP_FIRST_START.toString(),
                    EventConfig.uploadUrl,
                    EventConfig.LogModule.APP.toString(), "新版本第一次启动");
            PreferenceStore.putString("app_version", DeviceUtil.getVersionName(this));
        }

        setContentView(getLayoutId());
        checkMdm();
    }

    protected abstract int getLayoutId();

    protected abstract void onCheckDone();
}
