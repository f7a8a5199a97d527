/*
 * On click, saves the FTP form settings on the UI thread and then starts an FtpLoginThread, so the
 * upload runs off that thread.
 */
package com.landicorp.andcomlib;

import android.view.View;

class FtpStartListener implements View.OnClickListener
{
    FtpStartListener(FtpTestActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.saveSettings();
        new FtpLoginThread(this).start();
    }

    final FtpTestActivity activity;
}
