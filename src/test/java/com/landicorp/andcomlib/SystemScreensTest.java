package com.landicorp.andcomlib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system, SD card, U disk and file screens use the device through the platform and log it. */
@RunWith(RobolectricTestRunner.class)
public class SystemScreensTest {
    @Test
    public void systemScreenShowsDeviceInfoAndKeepsTheSleepTime() {
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.systemResultView);
        activity.findViewById(R.id.getSystemInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log.getText().toString(), log.getText().toString().contains("SDK 版本：35"));

        setAndShowSleepTime(activity, "7");
        assertTrue(log.getText().toString(), log.getText().toString().contains("7000 ms后进休眠"));
    }

    /** Text that is no number is ignored, and the screen goes on. */
    @Test
    public void sleepTimeIgnoresText() {
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.systemResultView);
        setAndShowSleepTime(activity, "abc");
        assertTrue(log.getText().toString(), log.getText().toString().contains("ms后进休眠"));
    }

    /** Types the time into the sleep-time dialog, confirms it and asks the screen for the time. */
    private static void setAndShowSleepTime(SystemActivity activity, String time) {
        activity.findViewById(R.id.setScrOffTimeout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(time);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.getScrOffTimeout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storageScreensReportMountsAndPaths() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(SDCardActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("vellerel_tag_andcomlib_sdcard").get(0).msg.endsWith("true"));

        UDiskActivity udisk = Robolectric.buildActivity(UDiskActivity.class).setup().get();
        udisk.findViewById(R.id.udiskTestStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) udisk.findViewById(R.id.udiskStatus)).getText().toString();
        assertTrue(shown, shown.contains("is Udisk mount: false") && shown.contains("this UDisk path : null"));
    }

    @Test
    public void fileTestWritesUntilTheStorageRefusesThreeTimes() throws Exception {
        // The screen writes the device's /mnt/sdcard/fileTest/debug.txt until three writes fail;
        // here that path is a folder, so the storage refuses every write.
        File sdcard = new File("/mnt/sdcard");
        boolean made = !sdcard.exists();
        File target = new File(sdcard, "fileTest/debug.txt");
        target.delete();
        target.mkdirs();
        try {
            FileActivity activity = Robolectric.buildActivity(FileActivity.class).setup().get();
            activity.countInput.setText("1");
            activity.startButton.performClick();
            for (int i = 0; i < 50 && ShadowLog.getLogsForTag("acme_tag_andcomlib_FileCfg").size() < 3; i++) {
                Thread.sleep(100);
            }
            Thread.sleep(200);
        } finally {
            target.delete();
            target.getParentFile().delete();
            if (made) {
                sdcard.delete();
            }
        }
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("acme_tag_andcomlib_FileCfg")) {
            lines.add(item.msg);
        }
        assertEquals(java.util.List.of("writeTest 1:false", "writeTest 2:false", "writeTest 3:false"), lines);
    }
}
