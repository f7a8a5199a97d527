/*
 * Base Application for apps using this SDK: onCreate stores the instance, starts logging and the
 * log service, then initSdk sets up config, preferences, the encrypted database library, the HTTP
 * client and log managers from the subclass's app key and server URL. When the policy is enforced
 * it binds the MDM service, and onTerminate undoes the binding, the log managers and the log
 * service.
 */
package com.eldabex.sdk.base.core.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.eldabex.component.mdm.DevicePolicy;
import com.eldabex.component.mdm.MdmService;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.config.HttpClient2;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.event.AresLogService;
import com.eldabex.sdk.base.event.manager.LogManagers;
import com.eldabex.sdk.base.http.ErrorHandler;
import com.eldabex.sdk.base.http.ErrorHandler2;
import com.eldabex.sdk.base.util.PreferenceStore;

import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static Application instance;
    public static int sdkMode = 1;
    private ServiceConnection mdmConnection = new AppServiceConnection(this);
    protected String osVersion;
    protected String userAgent;

    public static Application getInstance() {
        return instance;
    }

    private void initSdk() {
        AppConfig.init(getApplicationContext());
        PreferenceStore.setAppContext(this);
        initOsVersion();
        initUserAgent();
        SQLiteDatabase.loadLibs(this);
        HttpClient2.init(getAppKey(), getServerUrl(), "", 15000, HttpClient2.HttpMode.NATIVE);
        LogManagers.getInstance(getApplicationContext()).start();
        if (getCrashHandler() != null) {
            ErrorHandler2.setErrorHandler(getCrashHandler());
        }

        // The subclass hook runs after the HTTP client, log managers and crash handler are in
        // place, so its setup can use them.
        onSdkInit();

        if (DevicePolicy.isEnforced()) {
            bindService(new Intent(this, MdmService.class), mdmConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void initOsVersion() {
        osVersion = "Android " + Build.VERSION.RELEASE;
    }

    private void initUserAgent() {
        // Example: version 2.1 on model X with locale zh_CN gives "_aphone_2.1_v (X; Android 10;
        // zh-cn)".
        userAgent = "_aphone_" + AppConfig.getAppVersion() +
                "_v (" + Build.MODEL + "; " + "Android " + Build.VERSION.RELEASE +
                "; " + Locale.getDefault().getLanguage() + "-"
                + Locale.getDefault().getCountry().toLowerCase() + ")";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.init();
        startService(new Intent(this, AresLogService.class));
        initSdk();
    }

    @Override
    public void onTerminate() {
        // Uses the same check that guarded the bind in initSdk, so an unbind is only attempted
        // when a bind was requested.
        if (DevicePolicy.isEnforced()) {
            unbindService(mdmConnection);
        }
        LogManagers.getInstance(getApplicationContext()).stop();
        stopService(new Intent(this, AresLogService.class));
        super.onTerminate();
    }

    protected abstract String getAppKey();

    protected abstract String getServerUrl();

    protected abstract void onSdkInit();

    /**
     * The default of null tells initSdk to install no crash handler.
     */
    protected ErrorHandler getCrashHandler() {
        return null;
    }
}
