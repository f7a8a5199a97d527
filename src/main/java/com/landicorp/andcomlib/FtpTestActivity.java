/*
 * Drives an FTP upload test screen with form fields, a start button and a Wi-Fi button. onCreate
 * prepares preferences, the logging handler, file helper and SD card access, creates the log and
 * result files when a card is mounted, then restores saved settings into the form and wires
 * FtpStartListener and WifiConnectListener. Those listeners call back into saveSettings and
 * logMessage; logMessage appends to the log file when asked and the card was mounted, and always
 * posts the text to FtpLogHandler for display. The options menu opens the wireless settings
 * screen.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import app.file.FileUtil;
import app.file.PrefStore;
import device.sdcard.SdCardPath;
import com.landicorp.fileload.FileLoader;
import com.landicorp.fileload.FtpClient;
import com.landicorp.system.SystemInfo;

public class FtpTestActivity extends Activity
{
    EditText ipInput;
    EditText portInput;
    EditText userInput;
    EditText passwordInput;
    EditText fileInput;
    EditText logView;
    Button startButton;
    Button wifiButton;
    Handler handler;
    /**
     * Counts displayed messages so the handler can clear logView every 100.
     */
    int logCount = 0;
    int attempts = 0;
    long startTime = 0L;
    long endTime = 0L;
    int retryCount = 0;
    FtpClient ftpConfig;
    FileLoader ftpClient;
    FileUtil fileHelper;
    String ip;
    String file;
    String user;
    String password;
    int port;
    PrefStore prefs;
    SdCardPath storage;
    /**
     * Set once in onCreate from the mount state at that moment; logMessage skips file writes while
     * it is false.
     */
    boolean logEnabled;

    private void initViews()
    {
        logView = (EditText)findViewById(R.id.logView);
        startButton = (Button)findViewById(R.id.runButton);
        wifiButton = (Button)findViewById(R.id.connWifi);
        ipInput = (EditText)findViewById(R.id.ftp_address);
        portInput = (EditText)findViewById(R.id.ftp_port);
        userInput = (EditText)findViewById(R.id.ftp_user);
        passwordInput = (EditText)findViewById(R.id.ftp_password);
        fileInput = (EditText)findViewById(R.id.ftp_file);

        // Restores values written by saveSettings; when none is stored, the IP stays empty and the
        // file falls back to FTP_TEST under the SD card path.
        ip = prefs.getString("FTP_IP", "");
        file = prefs.getString("FTP_FILE", storage.getSdCardPath() + "FTP_TEST");
        // An empty value leaves the input as the layout defines it.
        if(!ip.equals(""))
            ipInput.setText(ip);
        if(!file.equals(""))
            fileInput.setText(file);
    }

    private void setListeners()
    {
        startButton.setOnClickListener(new FtpStartListener(this));
        wifiButton.setOnClickListener(new WifiConnectListener(this));
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if(getResources().getConfiguration().orientation == 2);
        else if(getResources().getConfiguration().orientation == 1);
        if(newConfig.hardKeyboardHidden == 1);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp);
        setRequestedOrientation(1);
        ftpConfig = new FtpClient(true);
        prefs = new PrefStore(this);
        Looper looper = Looper.myLooper();
        // Bound to the looper of the thread running onCreate, so handleMessage runs there and can
        // update logView even when logMessage is called from worker threads.
        handler = new FtpLogHandler(looper);
        fileHelper = new FileUtil();
        storage = new SdCardPath();
        // Must be set before the logMessage calls below, which check it before writing to the log
        // file.
        logEnabled = storage.isSdCardMounted();
        if(logEnabled)
        {
            // File names follow case_<device ID>_ftp_test_log.txt under the SD card path, e.g.
            // device ID A1 gives case_A1_ftp_test_log.txt; logMessage writes to the same name.
            logMessage("创建日志文件:" + fileHelper.createFile(new StringBuilder().append(storage.getSdCardPath()).append("case_").append(SystemInfo.getDeviceId()).append("_ftp_test_log.txt").toString()), true);
            logMessage("创建结果文件:" + fileHelper.createFile(new StringBuilder().append(storage.getSdCardPath()).append("case_").append(SystemInfo.getDeviceId()).append("_ftp_test_result_log.txt").toString()), true);
        } else
        {
            logMessage("SD卡求挂载，请放入SD卡", true);
        }
        // initViews needs prefs and storage from above; setListeners needs the views that
        // initViews finds.
        initViews();
        setListeners();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, 0, 0, "通讯配制").setIcon(android.R.drawable.ic_menu_edit);
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Kills this app's whole process once the activity is destroyed, which also ends any
        // upload or Wi-Fi thread still running.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
        // Item id 0 is the single entry added in onCreateOptionsMenu.
        case 0:
            startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void saveSettings()
    {
        // Each field falls back to a fixed default when empty; only the IP and file are saved to
        // preferences for the next start.
        ip = TextUtils.isEmpty(ipInput.getText()) ? "203.0.113.50" : ipInput.getText().toString();
        // Non-numeric port text makes Integer.parseInt throw NumberFormatException, which is not
        // caught here.
        port = TextUtils.isEmpty(portInput.getText()) ? 21 : Integer.parseInt(portInput.getText().toString());
        user = TextUtils.isEmpty(userInput.getText()) ? "readCharacteristicNotification" : userInput.getText().toString();
        password = TextUtils.isEmpty(passwordInput.getText()) ? "readCharacteristicNotification" : passwordInput.getText().toString();
        // The default file is the device ID under the SD card path.
        file = TextUtils.isEmpty(fileInput.getText()) ? storage.getSdCardPath() + SystemInfo.getDeviceId() : fileInput.getText().toString();
        prefs.putString("FTP_IP", ip);
        prefs.putString("FTP_FILE", file);
    }

    public void logMessage(String msgText, boolean isWriteFile)
    {
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("vellerel_tag_andcomlib_ftpTestActivity", msgText);
        data.putBoolean("isWriteFile", isWriteFile);
        // Appends the text plus CRLF to the log file only when asked and when the card was mounted
        // at start; the message is posted either way.
        if(isWriteFile && logEnabled)
            fileHelper.writeText(new StringBuilder().append(storage.getSdCardPath()).append("case_").append(SystemInfo.getDeviceId()).append("_ftp_test_log.txt").toString(), new StringBuilder().append(msgText).append("\r\n").toString(), true);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    class FtpLogHandler extends Handler
    {
        public FtpLogHandler(Looper loop)
        {
            super(loop);
        }

        public void handleMessage(Message msg)
        {
            // Messages with any other what value are dropped.
            if(msg.what == 1)
            {
                logCount++;
                // The 100th counted message clears logView before it is appended, so at most 100
                // lines show.
                if(logCount % 100 == 0)
                {
                    logCount = 0;
                    logView.setText("");
                }
                super.handleMessage(msg);
                String msgText = new StringBuilder().append(msg.getData().getString("vellerel_tag_andcomlib_ftpTestActivity")).append("\r\n").toString();
                Log.i("vellerel_tag_andcomlib_ftpTestActivity", msgText);
                logView.append(msgText);
                logView.invalidate();
            }
        }
    }
}
