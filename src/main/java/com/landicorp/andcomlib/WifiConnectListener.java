/*
 * Each click starts a new WifiConnectThread so the Wi-Fi calls run off the UI thread.
 */
package com.landicorp.andcomlib;

import android.view.View;

class WifiConnectListener implements View.OnClickListener
{
    WifiConnectListener(FtpTestActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        new WifiConnectThread(this).start();
    }

    final FtpTestActivity activity;
}
