package com.eldabex.etc.application;

import com.eldabex.basic.util.ResourceReleaser;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.component.mdm.DevicePolicy;
import com.eldabex.etc.android.entity.ADebugVo;
import com.eldabex.etc.android.entity.ArrearsVo;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.android.entity.login.AresLoginVo;
import com.eldabex.etc.android.entity.login.LoginInfoVo;
import com.eldabex.etc.android.entity.login.ProductVo;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.config.SdkConfig;
import com.eldabex.sdk.base.core.app.BaseApplication;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's application: BaseApplication starts the SDK; this holds what the screens share, such
 * as the logged-in user, the switches and adverts the splash screen fetches and the amounts owed.
 */
public class MyApplication extends BaseApplication {
    /** Debug pages on; the settings screen stores it as "isdebug". */
    public static boolean debugMode;
    /** Set once the SDK is started. */
    public static boolean isReady;
    /** The debug page set on the server-address screen. */
    public ADebugVo debugVo;

    private LoginVo userInfo;
    private boolean loggedIn;
    private ArrearsVo arrearsVo;
    private boolean arrearsShown;
    private Map<String, Object> configMap;
    private String finanStatus;
    private String switchStatus;
    private String truckEtcStatus;
    /** The staff user logged in on the device, with the login's JSON (the tablet home screen's). */
    private AresLoginVo loginUser;
    /** The staff user's details from loginExpandData.do: name, last login, products, rates. */
    private LoginInfoVo loginVo;
    private String userName;
    /** Staff logins since the app started. */
    public int loginCount;
    /** The products the tablet home screen offers: the built-in ones, then the server's. */
    private final List<ProductVo> productList = new ArrayList<>();

    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.getInstance();
    }

    @Override
    protected String getAppKey() {
        return getPackageName();
    }

    @Override
    protected String getServerUrl() {
        return ResourceReleaser.serverUrl;
    }

    @Override
    protected void onSdkInit() {
        debugMode = SpUtils.getInstance(this).getBoolean("isdebug");
        // A saved login: the session token that the last login kept, until a logout drops it.
        setSessionValid(!SpUtils.getInstance(this).getString("TOKEN").isEmpty());
        // The device policy (MDM) is enforced: the splash screen applies the server's policy first.
        DevicePolicy.init(this, true);
        isReady = true;
    }

    /** Shuts the SDK down, before the screens are closed. */
    public void exit() {
        onTerminate();
    }

    public String getAppVersion() {
        return AppConfig.getAppVersion();
    }

    public LoginVo getUserInfo() {
        return userInfo;
    }

    /** Also tells the SDK who is logged in (null: no one), whom event logs and policy reports name. */
    public void setLoginInfo(LoginVo userInfo) {
        this.userInfo = userInfo;
        AppConfig.Identity.userId = userInfo != null ? userInfo.getUSER_ID() : null;
    }

    public AresLoginVo getLoginUser() {
        return loginUser;
    }

    /** Set by the device's staff login, which is not in the tree. */
    public void setLoginUser(AresLoginVo loginUser) {
        this.loginUser = loginUser;
    }

    /** The staff login's settings, whose JSON asks the server for the user's details. */
    public AresLoginVo getConfigInfo() {
        return loginUser;
    }

    public LoginInfoVo getLoginVo() {
        return loginVo;
    }

    public void setLoginInfo(LoginInfoVo loginVo) {
        this.loginVo = loginVo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<ProductVo> getProductList() {
        return productList;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** The SDK's state of a saved login, which the splash screen restores: "1" while it is valid. */
    public void setSessionValid(boolean valid) {
        SdkConfig.loginStatus = valid ? "1" : "0";
    }

    public ArrearsVo getArrearsVo() {
        return arrearsVo;
    }

    public void setArrearsVo(ArrearsVo arrearsVo) {
        this.arrearsVo = arrearsVo;
    }

    public void setArrearsShown(boolean arrearsShown) {
        this.arrearsShown = arrearsShown;
    }

    /** The server's advert configuration, e.g. "INFORMATION_BANNER" with the news banners. */
    public Map<String, Object> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, Object> configMap) {
        this.configMap = configMap;
    }

    /**
     * What the home page is opened with: the switches and, as JSON, the adverts that the splash
     * screen fetched.
     */
    public Map<String, String> getRouteParams() {
        Map<String, String> params = new HashMap<>();
        params.put("FINAN_STATUS", finanStatus);
        params.put("SWITCH_STATUS", switchStatus);
        params.put("TRUCK_ETC_STATUS", truckEtcStatus);
        if (configMap != null) {
            for (Map.Entry<String, Object> entry : configMap.entrySet()) {
                params.put(entry.getKey(), new Gson().toJson(entry.getValue()));
            }
        }
        return params;
    }

    public void setFinanStatus(String finanStatus) {
        this.finanStatus = finanStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setTruckEtcStatus(String truckEtcStatus) {
        this.truckEtcStatus = truckEtcStatus;
    }

    /**
     * The SHA-1 of the official package, as the server last stated it; kept in the settings, as
     * the splash screen checks it before the server's answer of the current start comes.
     */
    public String getApkSha1() {
        return SpUtils.getInstance(this).getString("apk_sha1");
    }

    public void setApkSha1(String apkSha1) {
        SpUtils.getInstance(this).putString("apk_sha1", apkSha1);
    }
}
