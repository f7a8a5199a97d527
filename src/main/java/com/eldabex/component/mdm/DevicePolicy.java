package com.eldabex.component.mdm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.eldabex.component.mdm.a.Callback;
import com.eldabex.component.mdm.b.DeviceInfo2;
import com.eldabex.component.mdm.c.DevicePolicyHelper;
import com.eldabex.component.mdm.c.PolicyCache;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.util.DeviceUtil;
import com.eldabex.sdk.base.util.RootChecker;
import com.eldabex.sdk.base.util.StringUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.util.HashMap;
import java.util.Map;

/**
 * State is static and process-wide. enforced starts false, so fetchPolicy does nothing until it is
 * set.
 */
public class DevicePolicy {

    private static boolean enforced;

    private static Context context;

    private static Dialog blockDialog;

    /**
     * Turns the device policy on or off for the app (its start-up calls this), with the context the
     * policy's requests, dialogs and settings use.
     */
    public static void init(Context appContext, boolean enforce) {
        context = appContext;
        enforced = enforce;
    }

    /**
     * Gets whether the device policy is enforced.
     */
    public static boolean isEnforced() {
        return enforced;
    }

    /**
     * The dialog is built once and reused. The isShowing check stops repeated failures from
     * stacking dialogs.
     */
    static void showBlockDialog() {
        if (blockDialog == null) {
            blockDialog = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("加载设备管理策略异常，请重试")
                    .setCancelable(false)
                    .setNegativeButton("确定", new ExitOnClickListener())
                    .create();
            // The system alert window type lets the dialog show from a non-activity context. That
            // needs the overlay permission.
            blockDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!blockDialog.isShowing()) {
            blockDialog.show();
        }
    }

    /**
     * An empty serial number or "0" means no password policy, which counts as passing. Otherwise
     * the rules are applied, and the result is whether the current password meets them.
     */
    private static boolean checkPasswordPolicy(DeviceInfo2 deviceInfo2){
        if(StringUtils.isEmpty(deviceInfo2.getSerialNumber())
                ||deviceInfo2.getSerialNumber().equals("0")){
            return true;
        }else{
            StringBuilder sb = new StringBuilder("设备密码要求:");
            // "1" requires alphanumeric passwords. Any other value only requires that some
            // password exists.
            if(StringUtils.isNotEmpty(deviceInfo2.getAppVersion())
                    &&deviceInfo2.getAppVersion().equals("1")){
                DevicePolicyHelper.getInstance(context).setPasswordQuality(DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                sb.append("数字和字母混合，");
            }else{
                DevicePolicyHelper.getInstance(context).setPasswordQuality(DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
            }
            if(StringUtils.isNotEmpty(deviceInfo2.getNetworkType())){
                // Numeric fields go through parseInt, so a non-numeric value throws
                // NumberFormatException.
                DevicePolicyHelper.getInstance(context).setMinPasswordLength(Integer.parseInt(deviceInfo2.getNetworkType()));
                sb.append("最低长度为"+deviceInfo2.getNetworkType()+",");
            }
            if(StringUtils.isNotEmpty(deviceInfo2.getProductName())){
                DevicePolicyHelper.getInstance(context).setMinSymbols(Integer.parseInt(deviceInfo2.getProductName()));
                sb.append("特殊字符长度为"+deviceInfo2.getProductName());
            }
            if(StringUtils.isNotEmpty(deviceInfo2.getManufacturer())){
                // This converts days to milliseconds. The long cast comes before multiplying, so
                // 30 days gives 2,592,000,000, which is above the int maximum.
                DevicePolicyHelper.getInstance(context).setPasswordExpiration((long) Integer.parseInt(deviceInfo2.getManufacturer())*24*60*60*1000);
            }
            if(StringUtils.isNotEmpty(deviceInfo2.getPhoneNumber())){
                DevicePolicyHelper.getInstance(context).setPasswordHistoryLength(Integer.parseInt(deviceInfo2.getPhoneNumber()));
            }
            if(StringUtils.isNotEmpty(deviceInfo2.getSimState())){
                DevicePolicyHelper.getInstance(context).setMaxFailedAttempts(Integer.parseInt(deviceInfo2.getSimState()));
            }
            boolean result = DevicePolicyHelper.getInstance(context).isPasswordSufficient();
            // An insufficient password opens the system set-password screen. The caller still
            // receives false.
            if(!result){
                Toast.makeText(context,sb.toString(),Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                // NEW_TASK is required because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return result;
        }
    }
    /**
     * Fetches the policy data of this application and applies it to the manager.
     *
     * @param listener The listener to invoke after the policy is applied.
     */
    public static void fetchPolicy(Callback listener) {
        // When not enforced, the listener is never invoked.
        if (!isEnforced()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("DEVICE_UUID", DeviceUtil.getDeviceUuid(context));
        params.put("OS_SYSTEM", "2");
        Request request = Request.create(context, DeviceInfo2.class);
        request.setUrl("mars/deviceInfo/queryPolicyItemAppStart.do");
        request.setParams(params);
        request.post(new PolicyCallback(listener));
    }

    static boolean applyPolicyItem(DeviceInfo2 deviceInfo2) {
        // A platform code of 0 is treated as a failed response.
        if (deviceInfo2 == null || deviceInfo2.getPlatformCode() == 0) {
            Toast.makeText(context, "获取应用启动策略失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The password check gates everything. Failing it exits the process below.
        if(checkPasswordPolicy(deviceInfo2)){
            if (StringUtils.isNotEmpty(deviceInfo2.getBrand())) {
                // Each key is either overwritten or removed. That way a field left out of the
                // newest policy cannot keep a stale value for DeviceStateReceiver.
                PolicyCache.putInt("IS_BLUETOOTH", Integer.parseInt(deviceInfo2.getBrand()));
            } else {
                PolicyCache.removeInt("IS_BLUETOOTH");
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getOsVersion())) {
                PolicyCache.putInt("IS_BLUETOOTH_SCAN", Integer.parseInt(deviceInfo2.getOsVersion()));
            } else {
                PolicyCache.removeInt("IS_BLUETOOTH_SCAN");
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getModel())) {
                PolicyCache.putInt("IS_CAMERA", Integer.parseInt(deviceInfo2.getModel()));
            } else {
                PolicyCache.removeInt("IS_CAMERA");
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getMacAddress())) {
                PolicyCache.putInt("IS_USB_DEBUG", Integer.parseInt(deviceInfo2.getMacAddress()));
            } else {
                PolicyCache.removeInt("IS_USB_DEBUG");
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getImei())) {
                PolicyCache.putInt("IS_WIFI", Integer.parseInt(deviceInfo2.getImei()));
            } else {
                PolicyCache.removeInt("IS_WIFI");
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getBuildTag())) {
                PolicyCache.putInt("IS_GPS", Integer.parseInt(deviceInfo2.getBuildTag()));
            } else {
                PolicyCache.removeInt("IS_GPS");
            }
            // The flag and its item are stored or removed as a pair, so the flag never refers to
            // another policy's item.
            if (StringUtils.isNotEmpty(deviceInfo2.getIpAddress())) {
                PolicyCache.putString("IS_ROOT", deviceInfo2.getIpAddress());
                PolicyCache.putString("ROOT_ITEM", deviceInfo2.getLanguage());
            } else {
                PolicyCache.removeString("IS_ROOT");
                PolicyCache.removeString("ROOT_ITEM");
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getScreenSize())) {
                PolicyCache.putString("IS_SIM", deviceInfo2.getScreenSize());
                PolicyCache.putString("SIM_ITEM", deviceInfo2.getTimeZone());
            } else {
                PolicyCache.removeString("IS_SIM");
                PolicyCache.removeString("SIM_ITEM");
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getCpuAbi())) {

                PolicyCache.putString("IS_CLIENT_CHECK", deviceInfo2.getCpuAbi());
                PolicyCache.putString("CLIENT_CHECK_ITEM", deviceInfo2.getLocale());
            } else {
                PolicyCache.removeString("IS_CLIENT_CHECK");
                PolicyCache.removeString("CLIENT_CHECK_ITEM");
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getAndroidId())) {
                PolicyCache.putString("IS_ROAM", deviceInfo2.getAndroidId());
            } else {
                PolicyCache.removeString("IS_ROAM");
            }
            // The cache is written before the hardware state is applied, so broadcasts triggered
            // by these changes already see the new values.
            if (StringUtils.isNotEmpty(deviceInfo2.getImei())) {
                DevicePolicyHelper.getInstance(context).setWifiEnabled2(deviceInfo2.getImei().equals("1"));
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getBrand())) {
                DevicePolicyHelper.getInstance(context).setBluetoothEnabled(deviceInfo2.getBrand().equals("1"));
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getModel())) {
                // Here "1" disables the camera, the inverse of Wi-Fi and Bluetooth, where "1"
                // enables.
                DevicePolicyHelper.getInstance(context).setCameraDisabled(deviceInfo2.getModel().equals("1"));
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getMacAddress())) {
                DevicePolicyHelper.getInstance(context).setUsbDebugging(deviceInfo2.getMacAddress().equals("1"));
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getBuildTag())) {
                DevicePolicyHelper.getInstance(context).setGpsForced(deviceInfo2.getBuildTag().equals("1"));
            }
            if (StringUtils.isNotEmpty(deviceInfo2.getDeviceId())) {
                // This converts minutes to milliseconds, for example 5 gives 300,000.
                DevicePolicyHelper.getInstance(context).setMaxTimeToLock((long) (Integer.parseInt(deviceInfo2.getDeviceId())*60*1000));
            }
            // This is called even when the roaming value is empty.
            DevicePolicyHelper.getInstance(context).showRoamingWarning(deviceInfo2.getAndroidId());

            if(StringUtils.isNotEmpty(deviceInfo2.getIpAddress()) && deviceInfo2.getIpAddress().equals("1") ){
                // The root check runs only when IS_ROOT is "1". Its language field is parsed as a
                // JSON object of warning parameters.
                if(new RootChecker().isRooted()){
                    JsonObject json = new JsonParser().parse(deviceInfo2.getLanguage()).getAsJsonObject();
                    Map<String, String> params = new HashMap<>();
                    for(Map.Entry<String, JsonElement> entry:json.entrySet()){
                        params.put(entry.getKey(),entry.getValue().toString());
                    }
                    DevicePolicyHelper.getInstance(context).handlePolicyWarnings("isContRoot","设备ROOT检查:设备已ROOT",params);
                }
            }
            return true;
        }else{
            Toast.makeText(context, "未设置设备密码，或者密码不符合要求，请重新设置设备密码", Toast.LENGTH_SHORT).show();
            // The process ends here, so the return is never reached.
            System.exit(0);
            return false;
        }

    }

}
