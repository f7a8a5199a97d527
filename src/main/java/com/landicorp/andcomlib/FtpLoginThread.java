package com.landicorp.andcomlib;

import app.logging.LogDirs;
import com.landicorp.fileload.FileLoader;
import com.landicorp.fileload.FtpConfig;
import com.landicorp.system.SystemInfo;

/**
 * Uploads the log directory to the FTP server given in the screen's form, under a folder named
 * after the device ID, and shows the result code in the screen's log.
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
        FtpConfig ftpConfig = new FtpConfig(listener.activity.ip, listener.activity.port, listener.activity.user, listener.activity.password);

        // Stored on the activity from a worker thread, with no synchronisation.
        listener.activity.ftpClient = new FileLoader(ftpConfig);

        // The last argument of uploadDirectory is 5000 (1000*5), which looks like a timeout in ms.
        listener.activity.logMessage("########iRet = " + listener.activity.ftpClient.uploadDirectory(LogDirs.getLogDir(),"/task/0000000/"+SystemInfo.getDeviceId(),1000*5)+"###########################", true);
    }

    final FtpStartListener listener;
}
