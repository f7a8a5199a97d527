package com.eldabex.component.upgrate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.sdk.base.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import appserver.EtcServer;
import appserver.UpdateArea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private EtcServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** A newer package is found, opens the forced update, is downloaded and handed to the installer. */
    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        server = new EtcServer(0);
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        byte[] apk = "PK newer package".getBytes("UTF-8");
        server.area(UpdateArea.class).publishApk("2.0", apk, true);

        UpdateManager.getInstance(app).checkUpdate();
        Intent update = null;
        for (int i = 0; i < 500 && update == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            update = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(UpdateInfo.RES_UPDATE_FORCE, update.getIntExtra("update_type", -1));

        Robolectric.buildActivity(AppUpdateActivity.class, update).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("版本更新:2.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer reads the package through the app's file provider, with the read grant.
        File file = new File(FileUtils.getStorageDir(app), "update/auto_install.apk");
        assertEquals(FileProvider.getUriForFile(app, "com.eldabex.etc.fileProvider", file), install.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
