package com.landicorp.andcomlib;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.landicorp.bluetooth.test.BtSignalTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import obu.standin.StandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Bluetooth, BLE and signal test screens run against the stand-in OBU and show the results. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScreensTest {
    @Test
    public void classicScreenPairsListsUnpairsAndCloses() throws Exception {
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        TextView box = activity.findViewById(R.id.inputBox);
        activity.findViewById(R.id.openButton).performClick();
        waitFor(box, "蓝牙打开:");
        activity.findViewById(R.id.reconnectButton).performClick();
        activity.inputMac.setText(StandIn.OBU_ADDRESS);
        activity.findViewById(R.id.pairButton).performClick();
        waitFor(box, "配对：");
        assertTrue(box.getText().toString(), box.getText().toString().contains("配对：true"));

        activity.findViewById(R.id.readButton).performClick();
        waitFor(box, "mac:");
        assertTrue(box.getText().toString(), box.getText().toString().contains("mac: " + StandIn.OBU_ADDRESS));

        activity.findViewById(R.id.unpairButton).performClick();
        waitFor(box, "取消蓝牙配对：");
        activity.findViewById(R.id.closeButton).performClick();
        waitFor(box, "蓝牙关闭:");
        assertTrue(box.getText().toString(), box.getText().toString().contains("取消蓝牙配对：true"));
        assertTrue(box.getText().toString(), box.getText().toString().contains("蓝牙关闭:true"));
    }

    @Test
    public void bleScreenSwitchesTheAdapter() throws Exception {
        BluetoothLeActivity activity = Robolectric.buildActivity(BluetoothLeActivity.class).setup().get();
        ListView menu = activity.findViewById(R.id.menuList);
        TextView log = activity.findViewById(R.id.logView);
        menu.performItemClick(null, 1, 1);
        waitFor(log, "关闭蓝牙：");
        menu.performItemClick(null, 0, 0);
        waitFor(log, "打开蓝牙：");
        String shown = log.getText().toString();
        assertTrue(shown, shown.contains("关闭蓝牙：true") && shown.contains("打开蓝牙：true"));
    }

    @Test
    public void signalTestRunsAndShowsItsReport() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BtSignalTest activity = Robolectric.buildActivity(BtSignalTest.class).setup().get();
        TextView log = activity.findViewById(R.id.tv_testView_showMessage);
        assertTrue(((TextView) activity.findViewById(R.id.tv_testView_caseName)).getText().toString().equals("蓝牙信号稳定性测试"));
        for (int i = 0; i < 250 && !log.getText().toString().contains("结果"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String shown = log.getText().toString();
        assertTrue(shown, shown.contains("蓝牙信号稳定性测试 结果: null"));
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !view.getText().toString().contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
