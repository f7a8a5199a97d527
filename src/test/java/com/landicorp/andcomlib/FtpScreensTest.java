package com.landicorp.andcomlib;

import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.logging.LogDirs;
import app.logging.TestLogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FTP and local ADB screens reach an FTP server on 127.0.0.1 and show the result. */
@RunWith(RobolectricTestRunner.class)
public class FtpScreensTest {
    File home;
    FtpServer server;
    int port;

    @Before
    public void startServer() throws Exception {
        home = Files.createTempDirectory("ftp").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        // The local ADB screen's fixed port, on this machine through the test app's server setting.
        listener.setPort(8989);
        factory.addListener("adb", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        File userFile = new File(home, "users.properties");
        userFile.createNewFile();
        users.setFile(userFile);
        factory.setUserManager(users.createUserManager());
        BaseUser user = new BaseUser();
        user.setName("tester");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        user.setName("test");
        user.setPassword("test");
        factory.getUserManager().save(user);
        user.setName("readCharacteristicNotification");
        user.setPassword("your_password");
        factory.getUserManager().save(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("andcomlib", 0).edit()
                .putString("server_host", "127.0.0.1").commit();
        server = factory.createServer();
        server.start();
        port = ((DefaultFtpServer) server).getListener("default").getPort();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadsTheLogFolderAndShowsTheResultCode() throws Exception {
        TestLogger.log("ftp_test", "line to upload");
        FtpTestActivity activity = Robolectric.buildActivity(FtpTestActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.logView);

        String shown = upload(activity, "secret", log);
        assertTrue(shown, shown.contains("iRet = 0"));
        File[] uploaded = new File(home, "task/0000000/" + android.os.Build.SERIAL).listFiles();
        assertEquals(new File(LogDirs.getLogDir()).listFiles().length, uploaded.length);

        shown = upload(activity, "wrong", log);
        assertTrue(shown, shown.contains("iRet = 4"));
    }

    @Test
    public void localAdbDownloadsTheApkFromTheServerTheSettingNames() throws Exception {
        new File(home, "LocalAdbTest").mkdirs();
        Files.write(new File(home, "LocalAdbTest/debug.apk").toPath(), "apk bytes".getBytes());
        LocalAdbTest activity = Robolectric.buildActivity(LocalAdbTest.class).setup().get();
        TextView log = activity.findViewById(R.id.logfilePanel);
        ((android.widget.ListView) activity.findViewById(R.id.adb_results_list)).performItemClick(null, 1, 1);
        waitFor(log, "downLoadFile");
        assertTrue(log.getText().toString(), log.getText().toString().contains("downLoadFile success:1"));
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(activity.apkPath).toPath())));
    }

    @Test
    public void fileLoadScreenConnectsAndLogsIn() throws Exception {
        com.landicorp.fileload.FtpSimpleTestActivity activity =
                Robolectric.buildActivity(com.landicorp.fileload.FtpSimpleTestActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.et_fileload_log);
        activity.findViewById(R.id.bt_fileload_connect).performClick();
        waitFor(log, "connect:");
        activity.findViewById(R.id.bt_fileload_login).performClick();
        waitFor(log, "Login:");
        assertTrue(log.getText().toString(), log.getText().toString().contains("connect:0"));
        assertTrue(log.getText().toString(), log.getText().toString().contains("Login:true"));
    }

    private static void waitFor(TextView log, String text) throws InterruptedException {
        for (int i = 0; i < 200 && !log.getText().toString().contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String upload(FtpTestActivity activity, String password, TextView log) throws InterruptedException {
        log.setText("");
        ((EditText) activity.findViewById(R.id.ftp_address)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.ftp_port)).setText(String.valueOf(port));
        ((EditText) activity.findViewById(R.id.ftp_user)).setText("tester");
        ((EditText) activity.findViewById(R.id.ftp_password)).setText(password);
        activity.findViewById(R.id.runButton).performClick();
        for (int i = 0; i < 200 && !log.getText().toString().contains("iRet"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return log.getText().toString();
    }
}
