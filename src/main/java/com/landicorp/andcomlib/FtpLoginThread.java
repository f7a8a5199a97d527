package com.landicorp.andcomlib;

import android.util.Log;

import app.logging.LogDirs;
import com.landicorp.fileload.FileLoader;
import com.landicorp.fileload.FtpConfig;
import com.landicorp.system.SystemInfo;

/**
 * Uploads the log directory to a fixed FTP server, under a folder named after the device ID.
 * The server's host comes from the test app's server setting when it is set.
 */
class FtpLoginThread extends Thread
{
    FtpLoginThread(FtpStartListener ftpStartListener)
    {
        super();
        listener = ftpStartListener;
    }

    public void run()
    {
        super.run();
        FtpConfig ftpConfig = new FtpConfig(TestServerSetting.host(listener.activity, "192.168.55.100"), 8989, "test", "test");

        // Stored on the activity from a worker thread, with no synchronisation.
        listener.activity.ftpClient = new FileLoader(ftpConfig);

        // The result of uploadDirectory is only logged; the last argument is 5000 (1000*5), which
        // looks like a timeout in ms.
        Log.i("vellerel_tag_andcomlib_ftpTestActivity","########iRet = " + listener.activity.ftpClient.uploadDirectory(LogDirs.getLogDir(),"/task/0000000/"+SystemInfo.getDeviceId(),1000*5)+"###########################");
    }

    final FtpStartListener listener;
}
