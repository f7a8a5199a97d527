/*
 * Connects the device to a fixed Wi-Fi network from a worker thread, reporting progress through
 * the FTP activity's logMessage without writing it to the log file. Wi-Fi is switched on only if
 * it is off, and the connect step runs only when that succeeded, a network is available and the
 * current SSID differs from the target.
 */
package com.landicorp.andcomlib;

import android.net.NetworkInfo;

import app.network.WifiController;

class WifiConnectThread extends Thread
{
    WifiConnectThread(WifiConnectListener listener)
    {
        super();
        this.listener = listener;
    }

    public void run()
    {
        super.run();
        WifiController wifi = new WifiController(listener.activity);
        boolean bResult = true;
        if(!wifi.isWifiEnabled())
        {
            bResult = wifi.switchWifi(true);
            listener.activity.logMessage("打开WIFI：" + bResult, false);
        }
        if(bResult)
        {
            listener.activity.logMessage("玩命连接WIFI中...", false);
            if(wifi.isNetworkAvailable(listener.activity))
            {
                if(!wifi.getSsid().equals("TCS11"))
                {
                	String ssid = "TCS11";
                	String password = "";
                    if(wifi.connectWifi(ssid, password, 0))
                    {
                        // The logged result is the wait for CONNECTED; a failed connectWifi call
                        // logs nothing.
                        bResult = wifi.waitForState(NetworkInfo.State.CONNECTED);
                        listener.activity.logMessage("连接WIFI：" + bResult, false);
                    }
                }
            }
        }
    }

    final WifiConnectListener listener;
}
