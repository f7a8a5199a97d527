package com.eldabex.component.mdm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.eldabex.component.mdm.c.DevicePolicyHelper;
import com.eldabex.component.mdm.c.PolicyCache;
import com.eldabex.sdk.base.log.Logger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备改变处理接收器，当发生特定事件后该broadcastReceiver就会被触发
 */
public class DeviceStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An action-less intent would throw here. Boot, screen-on and unlock are matched on
        // purpose so that they do nothing and skip the checks below.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals(Intent.ACTION_SCREEN_ON) ||
                intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            //开机\开屏\解锁
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A stored 0 means Wi-Fi is forbidden. Any other value lets the state change stand.
            if(PolicyCache.getInt("IS_WIFI")==0){
                Toast.makeText(context,"不允许使用wifi",Toast.LENGTH_SHORT).show();
                DevicePolicyHelper.getInstance(context).setWifiEnabled2(false);
            }
        } else if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            // This works like the Wi-Fi check. Only 0 forces Bluetooth off after a
            // connection-state change.
            if(PolicyCache.getInt("IS_BLUETOOTH")==0){
                Toast.makeText(context,"不允许使用蓝牙",Toast.LENGTH_SHORT).show();
                DevicePolicyHelper.getInstance(context).setBluetoothEnabled(false);
            }
        } else if ((intent.getAction().equals("android.location.PROVIDERS_CHANGED"))) {
            // Any location provider change turns GPS back off while the policy value is 0.
            if(PolicyCache.getInt("IS_GPS")==0){
                Toast.makeText(context,"不允许使用GPS",Toast.LENGTH_SHORT).show();
                DevicePolicyHelper.getInstance(context).setGpsForced(false);
            }
        } else if ((intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED"))) {
            String isSim = PolicyCache.getString("IS_SIM");
            // Only the string "1" turns on the SIM check. SIM_ITEM is then parsed as a JSON
            // object, and each member's toString() form becomes a warning parameter.
            if(StringUtils.isNotEmpty(isSim) && isSim.equals("1")){
                JsonObject json = new JsonParser().parse(PolicyCache.getString("SIM_ITEM")).getAsJsonObject();
                Map<String, String> params = new HashMap<>();
                for(Map.Entry<String, JsonElement> entry:json.entrySet()){
                    params.put(entry.getKey(),entry.getValue().toString());
                }
                DevicePolicyHelper.getInstance(context).handlePolicyWarnings("isOpConSim","设备SIM卡检查:SIM状态改变",params);

            }
        } else if ((intent.getAction().equals("android.hardware.usb.action.USB_STATE"))) {
            Logger.tag("mdm").log("usb device state change",new Object[]{});
            intent.getExtras().getBoolean("connected");
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // This runs on every connectivity change and passes the raw IS_ROAM value, empty or
            // not, to the helper.
            DevicePolicyHelper.getInstance(context).showRoamingWarning(PolicyCache.getString("IS_ROAM"));
        }
    }

}
