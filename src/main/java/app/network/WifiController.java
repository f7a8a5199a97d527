/*
 * Controls Wi-Fi through WifiManager and reads connection state through ConnectivityManager.
 * connectWifi ties the pieces together: it disconnects from any current network and waits for
 * DISCONNECTED, then removes saved configurations with the same SSID. It then builds an open, WEP
 * or WPA-PSK configuration and adds, enables and saves it. switchWifi and waitForState block by
 * polling and give up after two minutes.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import app.logging.Logger;
import util.thread.ThreadUtil;

public class WifiController {
    Context context;
    WifiManager wifiManager;
    /**
     * Static, so it is shared by every WifiController; waitForState sets it when it starts.
     */
    private static boolean waiting = false;

    public WifiController(Context context) {
        super();
        this.context = context;
        this.wifiManager = getWifiManager();
    }

    private WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    //网络是否可用
    public boolean isNetworkAvailable(Context context) {
        // Uses the context passed in, not the field; a null context gives false.
        ConnectivityManager mgr = null;
        boolean result = false;
        if (context != null) {
            mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取WIFI网络的当前的状态
            NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                // isAvailable reports whether a Wi-Fi connection is possible, not whether one
                // exists.
                result = wifiInfo.isAvailable();
            }
        }
        return result;
    }

    //网络连接状态
    public NetworkInfo.State getWifiConnectState() {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        Logger.log("acme_tag_andcomlib_Wifi", "getWifiConnectState : " + state);
        return state;
    }

    /**
     * 是否已经开启WiFi
     *
     * @return true:wifi开启，false：wifi关闭
     */
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }


    public String getSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Android reports a UTF-8 SSID wrapped in double quotes, unlike the plain name connectWifi
        // takes.
        return wifiInfo.getSSID();
    }

    // WEP
    private WifiConfiguration buildWepConfiguration(String SSID, String password) {
        WifiConfiguration wConfig = new WifiConfiguration();

        // WifiConfiguration wants the SSID wrapped in double quotes; removeNetworkBySsid matches
        // on this same quoted form.
        wConfig.SSID = "\"" + SSID + "\"";

        // KeyMgmt NONE plus a WEP key is how a WEP network is described; both open and shared-key
        // authentication are allowed.
        wConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        // The quotes mark the key as ASCII text rather than hex digits.
        wConfig.wepKeys[0] = "\"" + password + "\"";
        return wConfig;
    }

    public boolean waitForState(NetworkInfo.State neededState) {
        long startTime = System.currentTimeMillis();
        waiting = true;
        Logger.log("acme_tag_andcomlib_Wifi", "judge wifi state " + neededState);
        while (true) {
            // Checked about every 100 ms, so the 120000 ms limit allows roughly 1200 checks.
            if (System.currentTimeMillis() - startTime > 120000L) {
                return false;
            } else if (!waiting) {
                return false;
            } else {
                NetworkInfo.State networkState = getWifiConnectState();
                if (networkState == neededState) {
                    return true;
                } else {
                    ThreadUtil.sleep(100);
                }
            }
        }
    }

    // 无密码
    private WifiConfiguration buildOpenConfiguration(String SSID) {
        WifiConfiguration wConfig = new WifiConfiguration();

        wConfig.SSID = "\"" + SSID + "\"";
        wConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

        return wConfig;
    }

    private WifiConfiguration buildWpaConfiguration(String SSID, String password) {
        WifiConfiguration wConfig = new WifiConfiguration();

        wConfig.SSID = "\"" + SSID + "\"";
        wConfig.preSharedKey = "\"" + password + "\"";
        wConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

        return wConfig;
    }

    public boolean switchWifi(boolean enabled) {
        boolean success = false;
        // setWifiEnabled is called only when the current state is the opposite. An
        // already-matching state counts as success, and the loop then confirms it.
        if (wifiManager.isWifiEnabled() == (!enabled)) {
            success = wifiManager.setWifiEnabled(enabled);
        } else {
            success = true;
        }
        if (success) {
            long startTime = System.currentTimeMillis();
            while (true) {
                if (System.currentTimeMillis() - startTime >= 120000L) {
                    success = false;
                    break;
                } else {
                    // Intermediate states such as ENABLING or DISABLING keep the loop going.
                    int state = wifiManager.getWifiState();
                    if (enabled) {
                        if (state == WifiManager.WIFI_STATE_ENABLED) {
                            break;
                        }
                    } else {
                        if (state == WifiManager.WIFI_STATE_DISABLED) {
                            break;
                        }
                    }
                    ThreadUtil.sleep(500);
                }
            }
        }
        Logger.log("acme_tag_andcomlib_Wifi", "set wifi " + (enabled ? "Enable:" : "Disable:") + success);
        return success;
    }

    private boolean addAndEnableNetwork(WifiConfiguration wConfig) {
        boolean enableNetwork = false;
        if (wConfig != null) {
            // addNetwork returns -1 when it rejects the configuration.
            int netId = wifiManager.addNetwork(wConfig);
            Logger.log("acme_tag_andcomlib_Wifi", "addNetwork return netId = " + netId);
            // Passing true asks WifiManager to disable the other configured networks so that this
            // one is tried.
            enableNetwork = wifiManager.enableNetwork(netId, true);
            wConfig.networkId = netId;
            wifiManager.updateNetwork(wConfig);
            Logger.log("acme_tag_andcomlib_Wifi", "enableNetwork = " + enableNetwork);
            wifiManager.saveConfiguration();
        }
        return enableNetwork;
    }

    // 连接wifi
    public boolean connectWifi(String SSID, String password, int keys) {

        Logger.log("acme_tag_andcomlib_Wifi", "wifiConnect SSID:" + SSID + "; password:" + "***" + "; security:" + keys);

        if (getWifiConnectState() == NetworkInfo.State.CONNECTED) {      // 已连上WiFi
            // If disconnect returns false, no wait happens and the connect goes on. The connect is
            // aborted only when disconnect was accepted but DISCONNECTED was not reached within
            // two minutes.
            if (wifiManager.disconnect() && !waitForState(NetworkInfo.State.DISCONNECTED)) {
                return false;
            }
        }

        // Clearing old entries first avoids a second configuration for the same SSID. Failing to
        // list them, or to remove one, aborts the connect.
        if (!removeNetworkBySsid(SSID)) {
            return false;
        }

        WifiConfiguration wConfig = null;
        // An empty password means an open network, whatever keys holds.
        if (password.equals("")) {
            wConfig = buildOpenConfiguration(SSID);
        } else {
            // keys 1 selects WEP and 2 selects WPA-PSK. Any other value leaves wConfig null, and
            // addAndEnableNetwork then returns false without calling WifiManager.
            switch (keys) {
                case 1: {
                    wConfig = buildWepConfiguration(SSID, password);
                    break;
                }
                case 2: {
                    wConfig = buildWpaConfiguration(SSID, password);
                    break;
                }
            }
        }
        return addAndEnableNetwork(wConfig);
    }

    public boolean removeNetwork(int networkId) {
        Logger.log("acme_tag_andcomlib_Wifi", "removeNetwork " + networkId);
        boolean result = wifiManager.removeNetwork(networkId);
        // Saved after each removal so the change persists.
        wifiManager.saveConfiguration();
        return result;
    }

    public boolean removeNetworkBySsid(String ssid) {
        boolean result = true;
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        // A null list from getConfiguredNetworks is treated as failure.
        if (configurations == null) {
            return false;
        }
        ssid = "\"" + ssid + "\"";
        for (WifiConfiguration wifiConfiguration : configurations) {
            // Every entry matching the quoted SSID is removed, stopping at the first failure; with
            // no match the result stays true.
            if (wifiConfiguration.SSID.equals(ssid)) {
                result = removeNetwork(wifiConfiguration.networkId);
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }
}
