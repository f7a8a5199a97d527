/*
 * Singleton that applies device-admin policies through DevicePolicyManager, toggles Wi-Fi,
 * Bluetooth and GPS, and reports outcomes to the server. Most setters catch failures and call
 * reportViolation with result "0" and a message; on older Android versions they show a toast and
 * report instead of applying. handlePolicyWarnings performs the actions named in a map and reports
 * each one with result "1". Password and camera policies need the admin component to be active,
 * and ensureAdminActive asks for activation when it is not.
 */
package com.eldabex.component.mdm.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.eldabex.component.mdm.YtDeviceAdminReceiver;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.util.DeviceUtil;

import com.eldabex.sdk.base.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备策略的工具类
 * <p>
 * 管理设备的各种软硬件设置，设置前需要激活设备管理器
 */
public class DevicePolicyHelper {

    /**
     * Created once by getInstance and reused; every later call returns it, whatever context is
     * passed.
     */
    public static DevicePolicyHelper instance;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;
    /**
     * The context from the first getInstance call, used for system services, toasts, dialogs and
     * reports for the life of the instance.
     */
    private Context context;

    private DevicePolicyHelper(Context context) {
        this.context = context;
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin component passed to every policy call, built from YtDeviceAdminReceiver.
        adminComponent = new ComponentName(context, YtDeviceAdminReceiver.class);
    }

    public static DevicePolicyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DevicePolicyHelper(context);
        }
        return instance;
    }

    /**
     * 激活设备管理器
     */
    private void requestAdminActivation() {
        // Opens the system screen that asks the user to activate the admin component, with the
        // explanation below shown to them.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        // The startActivityForResult call that follows needs the stored context to be an Activity;
        // request code 1 tags its result.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "使用MDM功能必须激活设备管理器");
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 检测设备管理器是否激活
     *
     * @return true 已经激活，false 设备管理器未激活
     */
    public boolean isAdminActive() {
        // Tells whether the user has activated YtDeviceAdminReceiver as a device admin.
        return devicePolicyManager.isAdminActive(adminComponent);
    }

    /**
     * 设定密码长度最小限制
     *
     * @param length 最小长度，默认为4
     */
    public void setMinPasswordLength(int length) {
        try {
            // Only negative lengths are replaced by 4; 0 and positive values go to the manager
            // unchanged.
            if (length < 0) {
                length = 4;
            }
            devicePolicyManager.setPasswordMinimumLength(adminComponent, length);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty violatePolicyId makes reportViolation omit that field, and "0" marks the
            // failed attempt.
            reportViolation("minPwdLeng", "", "0", "设置密码最小长度失败");
        }
    }

    /**
     * 锁屏
     */
    public void lockScreen() {
        try {
            // Locks the device at once; a failure here is only printed and is never reported.
            devicePolicyManager.lockNow();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 是否允许使用相机
     *
     * @param cameraDisable true 关闭相机，false 开启相机
     */
    public void setCameraDisabled(boolean cameraDisable) {
        // Camera control needs API 14 or above; below that the user sees a toast and the failure
        // is reported without calling the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                devicePolicyManager.setCameraDisabled(adminComponent, cameraDisable);
            } catch (Exception exception) {
                exception.printStackTrace();
                reportViolation("isOpCamera", "", "0", "禁用相机失败");
            }
        } else {
            Toast.makeText(context, "当前系统版本低，不支持禁用相机", Toast.LENGTH_SHORT).show();
            reportViolation("isOpCamera", "", "0", "当前系统版本低，不支持禁用相机");
        }

    }

    /**
     * 设置密码最小（特殊字符）的个数
     *
     * @param num 密码最小（特殊字符）的个数
     */
    public void setMinSymbols(int num) {
        // Negative counts become 0, so -2 is applied as a minimum of 0 symbols.
        if (num < 0) {
            num = 0;
        }

        // Requires API 11 (Honeycomb); older systems get a toast and a failure report instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                devicePolicyManager.setPasswordMinimumSymbols(adminComponent, num);
            } catch (Exception exception) {
                exception.printStackTrace();
                reportViolation("minSpChNum", "", "0", "设置密码特殊字符长度失败");
            }
        } else {
            Toast.makeText(context, "当前系统版本低，不支持此功能", Toast.LENGTH_SHORT).show();
            reportViolation("minSpChNum", "", "0", "当前系统版本低,设置密码特殊字符长度失败");
        }

    }

    /**
     * 设备管理器未激活时请求激活
     */
    public void ensureAdminActive() {
        // Starts the activation screen only when the admin is inactive, so calling this while
        // already active does nothing.
        if (!isAdminActive()) {
            requestAdminActivation();
        }
    }

    /**
     * 密码规则是否满足
     *
     * @return true 满足规则，false 不满足
     */
    public boolean isPasswordSufficient() {
        // Asks the manager whether the current screen-lock password meets the policies set so far.
        return devicePolicyManager.isActivePasswordSufficient();
    }

    /**
     * 强制开启、关闭GPS
     *
     * @param isGpsEnable 是否开启
     */
    @SuppressWarnings("deprecation")
    public void setGpsForced(boolean isGpsEnable) {
        try {

            // Both branches send the same broadcast. One sends it only when GPS is missing from
            // the allowed providers, to turn it on; the other only when GPS is present, to turn it
            // off. So nothing is sent when the state already matches.
            if (isGpsEnable) {
                String allowedLocationProviders = Settings.Secure.
                        getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                // If the provider setting is null, contains throws and the catch below reports the
                // failure.
                if (!allowedLocationProviders.contains(LocationManager.GPS_PROVIDER)) {
                    Intent intent = new Intent();
                    intent.setClassName("com.android.settings",
                            "com.android.settings.widget.SettingsAppWidgetProvider");
                    intent.addCategory("android.intent.category.ALTERNATIVE");
                    intent.setData(Uri.parse("3"));
                    context.sendBroadcast(intent);
                }
            } else {
                String allowedLocationProviders = Settings.Secure.
                        getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                if (allowedLocationProviders.contains(LocationManager.GPS_PROVIDER)) {
                    Intent intent = new Intent();
                    intent.setClassName("com.android.settings",
                            "com.android.settings.widget.SettingsAppWidgetProvider");
                    intent.addCategory("android.intent.category.ALTERNATIVE");
                    intent.setData(Uri.parse("3"));
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            reportViolation("isForceGps", "", "0", "控制GPS失败");
        }

    }

    /**
     * 设置必须满足的密码规则
     *
     * @param quality 密码质量，小于0时取0
     */
    public void setPasswordQuality(int quality) {
        try {
            // Negative qualities become 0 before the manager applies them.
            if (quality < 0) {
                quality = 0;
            }
            devicePolicyManager.setPasswordQuality(adminComponent, quality);
        } catch (Exception exception) {
            exception.printStackTrace();
            reportViolation("isStriNumb", "", "0", "设置密码复杂度失败");
        }
    }

    /**
     * 设置最长锁屏时间
     *
     * @param timeout 毫秒值
     */
    public void setMaxTimeToLock(long timeout) {
        // Unlike most setters here there is no try/catch, so an exception from the manager reaches
        // the caller and no failure is reported.
        devicePolicyManager.setMaximumTimeToLock(adminComponent, timeout);
    }

    /**
     * 设置密码最大错误尝试次数
     *
     * @param maxNum 最大错误次数
     */
    public void setMaxFailedAttempts(int maxNum) {
        try {
            // Zero or negative counts become 3, so passing 0 allows three failed password attempts
            // before the wipe.
            if (maxNum <= 0) {
                maxNum = 3;
            }
            devicePolicyManager.setMaximumFailedPasswordsForWipe(adminComponent, maxNum);
        } catch (Exception exception) {
            exception.printStackTrace();
            reportViolation("pwdFailNum", "", "0", "设置密码最大错误次数失败");
        }
    }

    /**
     * 设置密码的有效期
     *
     * @param timeout 时间毫秒值
     */
    public void setPasswordExpiration(long timeout) {
        // Zero or negative timeouts default to 1800000 ms, which is 30 minutes.
        if (timeout <= 0) {
            timeout = 1800000L;
        }
        // Below API 11 the expiration is not set; a toast and a failure report are issued instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                devicePolicyManager.setPasswordExpirationTimeout(adminComponent, timeout);
            } catch (Exception exception) {
                exception.printStackTrace();
                reportViolation("pwdKeepDay", "", "0", "设置密码有效期失败");
            }
        } else {
            Toast.makeText(context, "当前系统版本低，不支持此功能", Toast.LENGTH_SHORT).show();
            reportViolation("pwdKeepDay", "", "0", "当前系统版本低，不支持设置密码有效期");
        }
    }

    /**
     * 手动设置打开/关闭wifi
     *
     * @param isOpen 是否打开/关闭wifi
     */
    public void setWifiEnabled2(boolean isOpen) {
        try {
            // The admin component plays no part here; the toggling is done by the WifiManager call
            // alone.
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(isOpen);
        } catch (Exception exception) {
            exception.printStackTrace();
            reportViolation("isOpenWifi", "", "0", "控制wifi失败");
        }

    }

    /**
     * 不支持控制USB调试，直接上报控制失败
     *
     * @param adbEnabled 是否开启USB，true 开启，false 关闭
     */
    public void setUsbDebugging(boolean adbEnabled) {
        // The flag is ignored: every call reports a failure with result "0" and changes nothing on
        // the device.
        reportViolation("isUsbDebug", "", "0", "控制USB失败");
    }

    /**
     * 控制蓝牙开启、关闭
     *
     * @param isOpen 是否打开/关闭蓝牙
     */
    public void setBluetoothEnabled(boolean isOpen) {
        try {
            // A null adapter means no Bluetooth hardware was found; the user gets a toast and,
            // unlike the other failures, nothing is reported.
            BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (_bluetooth == null) {
                Toast.makeText(context, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isOpen) {
                _bluetooth.enable();
            } else {
                _bluetooth.disable();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            reportViolation("isBlutooth", "", "0", "控制蓝牙失败");
        }

    }

    /**
     * 设置密码历史次数，最大允许修改不能与历史重复的密码次数
     *
     * @param length 历史修改次数
     */
    public void setPasswordHistoryLength(int length) {
        // Negative lengths become 10, and zero is passed through unchanged.
        if (length < 0) {
            length = 10;
        }

        // API 11 or above is required; otherwise a toast and a failure report replace the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                devicePolicyManager.setPasswordHistoryLength(adminComponent, length);
            } catch (Exception exception) {
                exception.printStackTrace();
                reportViolation("histroyPwd", "", "0", "设置密码历史次数失败");
            }
        } else {
            Toast.makeText(context, "当前系统版本低，不支持此功能", Toast.LENGTH_SHORT).show();
            reportViolation("histroyPwd", "", "0", "当前系统版本低,不支持设置密码历史次数失败");
        }
    }

    /**
     * Shows a system-level notice only when the phone is roaming and result is "0"; any other
     * result, or no roaming, shows nothing.
     */
    public void showRoamingWarning(String result) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.isNetworkRoaming() && "0".equals(result)) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("当前出于漫游状态")
                    .setNegativeButton("确定", new NoopClickListener(this))
                    .create();
            // The system-alert type lets the notice appear without an Activity context, and
            // NoopClickListener's button only closes it.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

    /**
     * 按动作表中的动作类型执行对应动作，并上报结果
     */
    public boolean handlePolicyWarnings(String policyCode, String policyName, final Map<String, String> actionsMap) {
        // Only the keys are read; the values never are. Each recognised key triggers its action
        // and a report with the key as violatePolicyId and result "1". Unrecognised keys are
        // skipped, and the method returns true in every case.
        for (Map.Entry<String, String> entry : actionsMap.entrySet()) {
            if (entry.getKey().equals("isOpenWarn")) {
                Toast.makeText(context, policyName, Toast.LENGTH_SHORT).show();
                reportViolation(policyCode, "isOpenWarn", "1", "警告:" + policyName);

            }
            if (entry.getKey().equals("isNotesLog")) {
                Logger.tag("mdm").log(policyName);
                reportViolation(policyCode, "isNotesLog", "1", "记录日志:" + policyName);

            }
            if (entry.getKey().equals("illLockScr")) {
                // Goes through getInstance, which returns the cached singleton, to lock the screen
                // before reporting.
                getInstance(context).lockScreen();
                reportViolation(policyCode, "illLockScr", "1", "锁屏:" + policyName);
            }
            if (entry.getKey().equals("unAllLogin")) {
                // This key and the next two only send a report; nothing on the device is changed
                // for them.
                reportViolation(policyCode, "unAllLogin", "1", "禁止登陆应用:" + policyName);
            }
            if (entry.getKey().equals("unAlloWifi")) {
                reportViolation(policyCode, "unAlloWifi", "1", "禁止接入企业wifi:" + policyName);
            }
            if (entry.getKey().equals("erasComApp")) {
                reportViolation(policyCode, "erasComApp", "1", "擦除企业应用:" + policyName);
            }
        }
        return true;
    }

    /**
     * 上报mdm告警信息
     */
    public void reportViolation(String policyCode, String violatePolicyId, String excResult, String resultMemo) {
        // Builds the form fields for the report. Only the user id and violatePolicyId are left out
        // when empty.
        Map<String, Object> formData = new HashMap<>();
        if (StringUtils.isNotEmpty(AppConfig.Identity.userId)) {
            formData.put("USER_ID", AppConfig.Identity.userId);
        }
        // DEVICE_ID and OS_SYSTEM are sent on every report, with or without a user id.
        formData.put("DEVICE_ID", DeviceUtil.getDeviceUuid(context));
        formData.put("OS_SYSTEM", "2");
        formData.put("POLICY_CODE", policyCode);
        if (StringUtils.isNotEmpty(violatePolicyId)) {
            formData.put("VIOLATE_POLICY_ID", violatePolicyId);
        }
        formData.put("EXC_RESULT", excResult);
        formData.put("RESULT_MEMO", resultMemo);
        // Timestamp in local time, formatted as year-month-day hour:minute:second, built fresh for
        // each report.
        formData.put("EXC_DTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        // 请求数据
        Request request = Request.create(context, String.class);
        // The response is read as a String, and ReportCallback only logs the body or the error, so
        // a failed report is not sent again.
        request.setUrl("mars/deviceInfo/violatePolicyLog.do");
        request.setParams(formData);
        request.post(new ReportCallback(this));
    }

}
