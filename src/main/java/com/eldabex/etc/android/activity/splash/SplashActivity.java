/*
 * Start-up screen that gates entry to the app. onCreate asks for storage permission, and initData
 * checks the network, applies the device policy when one is enforced, optionally loads user info,
 * fetches the security switches and starts a background check. The two flags dataReady and
 * storagePermissionGranted are set from separate callbacks that each call tryProceed, so whichever
 * arrives last triggers the launch, and launchStarted limits it to one. The version result in
 * updateInfo decides whether start-up proceeds, offers an update or forces one. The final jump
 * goes through splashHandler, sometimes after a delay that fills the minimum splash time.
 */
package com.eldabex.etc.android.activity.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.basic.android.activity.base.ActivityStack;
import com.eldabex.basic.log.AppLogger;
import com.eldabex.basic.util.ConfirmDialogUtils;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.basic.util.callback.ActionCallback;
import com.eldabex.component.mdm.DevicePolicy;
import com.eldabex.component.mdm.c.BlacklistManager;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.entity.AppUpdateCheckVo;
import com.eldabex.etc.android.entity.SecuritySwitchVo;
import com.eldabex.etc.android.entity.update.AppVersionCheckVo;
import com.eldabex.etc.android.fragment.AlertDialogFragment;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.SdkConfig;
import com.eldabex.sdk.base.http.Request;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {

    String tag = SplashActivity.class.getSimpleName();
    /** 下载存放目录 */
    private String downloadDir =   ".ytydyx/.download/";

    private long splashStartTime = 0;

    // 启动页最短停留时长（毫秒）
    int minSplashDuration = 0;

    /**
     * Filled by LoginInfoCallback when the user info request succeeds.
     */
    String userId;

    private AppVersionCheckVo versionCheckResult;
    /**
     * Read by handleVersionCheck and by the update dialog listeners for the download address, and
     * cleared in onDestroy.
     */
    AppUpdateCheckVo updateInfo;// 版本更新的信息

    Handler delayHandler = new Handler();


    /**首次运行开关*/
    boolean firstUse;
    /**检测结束时间*/
    long  splashEndTime;
    /**检测开始时间*/
    long  checkStartTime;

    /**
     * Set by StoragePermissionCallback when storage permission is granted, even partially. It is
     * one of the two conditions tryProceed waits for.
     */
    boolean storagePermissionGranted = false;

    /**标记是否已经执行跳转操作（避免多次回调下，触发多次）*/
    private boolean launchStarted = false;
    /**标记数据是否加载完成*/
    private boolean dataReady = false;
    /** Set once the server's device policy is applied. */
    boolean policyApplied = false;


    /**
     * 数据加载完成且已获得存储权限后才跳转，只执行一次；不足最短停留时长时延迟跳转
     */
    final void tryProceed() {
        // Worked order: a permission grant at 300 ms finds dataReady false and does nothing, and
        // markDataReady at 900 ms finds both flags true and launches. launchStarted then stops any
        // later call from launching a second time.
        if (dataReady && storagePermissionGranted) {
            if (!launchStarted) {
                launchStarted = true;
                // 计算耗时
                splashEndTime = System.currentTimeMillis();
                // Measured from checkStartTime, which onCreate sets and checkAppVersion resets, so
                // the time counted starts from the later of the two.
                long useTime = splashEndTime - checkStartTime;
                // 还需耗时
                if (useTime < minSplashDuration) {
                    // The wait runs on a new thread that posts to splashHandler afterwards. While
                    // minSplashDuration stays 0, a non-negative elapsed time always takes the
                    // immediate branch below.
                    new Thread(new RemainingDelayTask(this, useTime)).start();
                } else {
                    splashHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * 应用版本检测
     */
    final void checkAppVersion() {
        AppLogger.info(tag, "---------应用版本检测........");
        // Restarts the clock that tryProceed compares against the minimum splash time.
        checkStartTime = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        String version = MyApplication.getInstance().getAppVersion();
        params.put("APP_VERS", version);
        params.put("APP_OPERATING_SYSTEM", "2");
        Request request = Request.create(this, AppUpdateCheckVo.class);
        // The current version is sent both as a parameter and in the query string.
        request.setUrl("platform/appManage/appVersUpdate.do?Ver=" + version);
        request.setParams(params);
        request.post(new AppVersionCallback(this));
    }

    /**
     * 是否有可用网络
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // When there is no active network the result is null and this returns false; otherwise the
        // result is whether that network is connected.
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        if (netWorkInfo != null) {
            return netWorkInfo.isConnected();
        }
        return false;
    }

    /***
     * 获取安全开关
     */
    private void acquireSecuritySwitch() {
        Map<String, Object> params = new HashMap();
        params.put("OS_TYPE", "0");
        params.put("APP_VERSION", MyApplication.getInstance().getAppVersion());
        Request request = Request.create(getApplicationContext(), SecuritySwitchVo.class);
        request.setUrl("busi/finan/finanSwitch.do");
        request.setParams(params);
        // Runs alongside the other start-up work. Its result feeds the advert refresh broadcast
        // and never touches dataReady.
        request.post(new SecuritySwitchCallback(this));
    }

    /**
     * 主要业务检测都做完之后再启动首页导航
     */
    final void markDataReady() {
        // One of the two conditions for leaving the splash. It is called for the latest-version
        // case, for an unclear update flag and when an optional update is skipped.
        dataReady = true;
        tryProceed();
    }


    @Override
    protected void initData() {
        // 检测当前网络
        if (!isNetworkAvailable()) {
            // Start-up stops here, and the dialog's button exits the app through
            // MessageDismissListener.
            showErrorDialog("无网络连接，请检查网络设置！");
            return;
        }
        // The device policy (MDM) first: the blacklist and the server's policy; the start goes on
        // once the policy is applied.
        if (DevicePolicy.isEnforced() && !policyApplied) {
            BlacklistManager.loadBlacklist(this);
            DevicePolicy.fetchPolicy(new PolicyAppliedCallback(this));
            return;
        }

        // The stored token defaults to an empty string when none is saved.
        String token = SpUtils.getInstance(mActivity).getString("TOKEN", "");
       Request.create(this, AppVersionCheckVo.class).setToken(token);

        String isVipUser = SdkConfig.loginStatus;

            // Only a loginStatus of "1" loads user info, on its own thread; null or any other
            // value skips it.
            if (isVipUser != null && isVipUser.equals("1")) {
                // 获取用户信息
                new Thread(new UserInfoTask(this)).start();
            }
        // Both this request and the new thread run without waiting on each other, so the security
        // switch fetch and the background check overlap.
        acquireSecuritySwitch();
        new Thread(new SplashCheckRunnable(this)).start();
    }


    public void handleVersionCheck() {
        // Does nothing while updateInfo is null. Only an exact string match with APP_VERS_MAX
        // counts as up to date; any difference, older or newer, falls through to the update flag.
        if (updateInfo != null) {
            // 如果当前版本和返回的最新版本一致
            if (MyApplication.getInstance().getAppVersion().equals(updateInfo.getAPP_VERS_MAX())) {
                //最新版本，检测结束，进入延迟步骤
                AppLogger.info(tag, "---------已是最新版本........");
                markDataReady();
            } else {
                // 0：可选更新
                if ("0".equals(updateInfo.getAPP_IS_UPDATE())) {
                    AppLogger.info(tag, "---------有可更新版本........");
                    // For an optional update, UpdateDialogListener handles the update choice and
                    // ProceedClickListener continues start-up without updating.
                    ConfirmDialogUtils.show(new UpdateDialogListener(this), new ProceedClickListener(this), "更新", "检测到有新的版本，享受更多服务", this);
                }
                // 1：强制更新
                else if ("1".equals(updateInfo.getAPP_IS_UPDATE())) {
                    AppLogger.info(tag, "---------客户端版本太老，强制升级........");
                    // For a forced update, ForcedUpdateListener opens the download page and closes
                    // the app. UpdateRefuseListener shows a second reminder whose only choices are
                    // updating or a delayed exit.
                    ConfirmDialogUtils.show(new ForcedUpdateListener(this), new UpdateRefuseListener(this), "更新", "检测到有新的版本，享受更多服务", this);
                }
                // 更新标志不明确时继续启动
                else {
                    AppLogger.warn(tag, "--------更新标志不明确(或已经是最新版本)........");
                    // A flag other than "0" or "1", including null, continues start-up as if no
                    // update were needed.
                    markDataReady();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent();
        super.onCreate(savedInstanceState);
        // Starts the splash clock, which checkAppVersion may reset later.
        checkStartTime = System.currentTimeMillis();
        // The storage request starts at once, and its callback either sets
        // storagePermissionGranted or shows the settings dialog.
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new StoragePermissionCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_clone;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onDestroy() {
        versionCheckResult = null;
        updateInfo = null;

        ViewGroup view = (ViewGroup) this.getWindow().getDecorView();
        view.removeAllViews();
        this.getWindowManager().removeView(view);

        // Removes this activity from the shared stack before the base teardown runs.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    void openUrlInBrowser(String url){
        Intent intent = new  Intent();
        // A VIEW intent with the parsed address lets the system choose a browser or another
        // handler.
        intent.setAction("android.intent.action.VIEW");
        Uri url6 = Uri.parse(url);
        intent.setData(url6);
        startActivity(intent);
    }

    final void broadcastAdvertRefresh() {
        // The same refresh intent goes to in-process receivers through LocalBroadcastManager and
        // to system-wide receivers through sendBroadcast.
        Intent intent = new Intent("android.intent.action.ADVERT_BROADCAST");
        intent.putExtra("data", "refresh");
        // 发送本地广播
        LocalBroadcastManager.getInstance(SplashActivity.this.getBaseContext()).sendBroadcast(intent);
        // 发送全局广播
        SplashActivity.this.sendBroadcast(intent);
    }

    /***
     * 显示错误的提示
     */
    public void showErrorDialog(String msg) {
        new AlertDialogFragment().showDialog("温馨提示", msg, "确定", new MessageDismissListener(this), this.getFragmentManager());
    }

    /***
     * 显示非法的应用提示
     */
    public void showUnofficialVersionDialog() {
        new AlertDialogFragment().showDialog("温馨提示", "您当前使用的是非官方版本，请到应用市场重新下载使用！", "退出", new NonOfficialExitListener(this), this.getFragmentManager());
    }

    /**
     * Receives message 0 from tryProceed or RemainingDelayTask to open the next screen.
     */
    public Handler splashHandler = new SplashHandler(this);

    private ActionCallback loginCallback = new SplashActionCallback(this);

}
