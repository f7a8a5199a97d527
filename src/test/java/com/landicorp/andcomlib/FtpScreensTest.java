package com.landicorp.andcomlib;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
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
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;

import app.logging.LogDirs;
import app.logging.TestLogger;
import com.landicorp.fileload.FileLoader;
import com.landicorp.fileload.FtpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FTP, local ADB and fileload screens reach an FTP server on 127.0.0.1 through the server setting. */
@RunWith(RobolectricTestRunner.class)
public class FtpScreensTest {
    File home;
    FtpServer server;

    @Before
    public void startServer() throws Exception {
        home = Files.createTempDirectory("ftp").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // The screens' fixed port, on this machine through the test app's server setting.
        listener.setPort(8989);
        factory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        File userFile = new File(home, "users.properties");
        userFile.createNewFile();
        users.setFile(userFile);
        factory.setUserManager(users.createUserManager());
        BaseUser user = new BaseUser();
        user.setName("test");
        user.setPassword("test");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        user.setName("readCharacteristicNotification");
        user.setPassword("your_password");
        factory.getUserManager().save(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("andcomlib", 0).edit()
                .putString("server_host", "127.0.0.1").commit();
        server = factory.createServer();
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadsTheLogFolderToTheServerTheSettingNames() throws Exception {
        TestLogger.log("ftp_test", "line to upload");
        FtpTestActivity activity = Robolectric.buildActivity(FtpTestActivity.class).setup().get();
        activity.findViewById(R.id.runButton).performClick();
        String logged = "";
        for (int i = 0; i < 200 && !logged.contains("iRet"); i++) {
            Thread.sleep(50);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("vellerel_tag_andcomlib_ftpTestActivity")) {
                logged = item.msg;
            }
        }
        assertTrue(logged, logged.contains("iRet = 0"));
        File[] uploaded = new File(home, "task/0000000/" + android.os.Build.SERIAL).listFiles();
        assertEquals(new File(LogDirs.getLogDir()).listFiles().length, uploaded.length);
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

    /** The client prints its FTP commands, the password hidden. */
    @Test
    public void fileLoadScreenConnectsAndLogsIn() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            com.landicorp.fileload.FtpSimpleTestActivity activity =
                    Robolectric.buildActivity(com.landicorp.fileload.FtpSimpleTestActivity.class).setup().get();
            TextView log = activity.findViewById(R.id.et_fileload_log);
            activity.findViewById(R.id.bt_fileload_connect).performClick();
            waitFor(log, "connect:");
            activity.findViewById(R.id.bt_fileload_login).performClick();
            waitFor(log, "Login:");
            assertTrue(log.getText().toString(), log.getText().toString().contains("connect:0"));
            assertTrue(log.getText().toString(), log.getText().toString().contains("Login:true"));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("PASS "));
        assertFalse(printed.toString(), printed.toString().contains("your_password"));
    }

    /** The loader's upload sends the local file to the server. */
    @Test
    public void fileLoaderUploadsTheLocalFile() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "result.txt");
        Files.write(local.toPath(), "result log".getBytes());
        assertEquals(0, new FileLoader("127.0.0.1", 8989, "test", "test").uploadFile(local.getPath(), "/result.txt", 5000));
        assertEquals("result log", new String(Files.readAllBytes(new File(home, "result.txt").toPath())));
    }

    /**
     * The loader stores a file at the remote path as given: relative to the login folder, or from
     * the root while the client works in another folder. The folders are made as needed.
     */
    @Test
    public void uploadsGoToTheRemotePathAsGiven() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "result.txt");
        Files.write(local.toPath(), "result log".getBytes());
        assertEquals(0, new FileLoader("127.0.0.1", 8989, "test", "test").uploadFile(local.getPath(), "logs/day/result.txt", 5000));
        assertTrue(new File(home, "logs/day/result.txt").exists());
        FtpClient client = new FtpClient(false);
        assertEquals(0, client.connectAndAuthenticate("127.0.0.1", 8989, 5000));
        assertTrue(client.login("test", "test"));
        assertTrue(client.changeWorkingDirectory("logs"));
        assertEquals(0, client.uploadFile(local.getPath(), "/saved/result.txt"));
        assertTrue(new File(home, "saved/result.txt").exists());
        client.closeSession();
    }

    /** A download that the network breaks off is a failed fetch, not a download. */
    @Test
    public void brokenDownloadIsAFailure() throws Exception {
        FtpClient client = new FtpClient(false) {
            @Override
            public InputStream retrieveFileStream(String remote) {
                return new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("Connection reset");
                    }
                };
            }
        };
        assertEquals(0, client.connectAndAuthenticate("127.0.0.1", 8989, 5000));
        assertTrue(client.login("test", "test"));
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "debug.apk");
        assertEquals(4, client.downloadFile("LocalAdbTest/debug.apk", local.getPath()));
        client.closeSession();
    }

    private static void waitFor(TextView log, String text) throws InterruptedException {
        for (int i = 0; i < 200 && !log.getText().toString().contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
