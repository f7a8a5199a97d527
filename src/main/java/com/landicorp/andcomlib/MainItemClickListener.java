/*
 * Dispatches taps on the main menu by matching the tapped row's text against fixed labels. Most
 * labels choose an activity class, which is then started through one Intent kept in a field. A few
 * labels act in place without opening a screen: "GPS测试" starts the module manager's main, "Dial测试"
 * dispatches through it, and "MMS测试" deletes the log directory. Each label is tested separately,
 * so text matching none of them leaves targetActivity null and nothing is launched.
 */
package com.landicorp.andcomlib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.landicorp.bluetooth.test.BluetoothTransTest;
import com.landicorp.communication.test.OutFiledTestActivity;
import com.landicorp.test.Beam;
import com.landicorp.test.THandlerThread;

import app.file.FileUtil;
import app.logging.LogDirs;
import app.module.ModuleManager;

class MainItemClickListener implements AdapterView.OnItemClickListener {
  final MainActivity mainActivity;
  /**
   * Created once and reused for every tap; each launch overwrites its flags and target class.
   */
  Intent launchIntent;
  /**
   * Holds the class chosen by the current tap; null means no activity is started.
   */
  Class targetActivity;

  MainItemClickListener(MainActivity activity) {
    mainActivity = activity;
    launchIntent = new Intent();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Requires the row view to be a TextView whose text is a String, since both casts are
    // unchecked.
    String text = (String) ((TextView) view).getText();
    // Cleared on every tap, so a class chosen by an earlier tap is never launched again by
    // accident.
    targetActivity = null;
    if (text.equals(("GPS测试"))) {
      ModuleManager.getInstance().startMain();
    }

    if (text.equals(("Dial测试"))) {
      ModuleManager.getInstance().dispatch();
      targetActivity = null;
    }

    // Deletes the whole directory returned by LogDirs.getLogDir and shows true or false in a long
    // toast.
    if (text.equals(("MMS测试"))) {
      FileUtil fileUtil = new FileUtil();
      String logDir = LogDirs.getLogDir();
      boolean dr = fileUtil.deleteDirectory(logDir);
      Toast.makeText(mainActivity, "delete result :" + dr, Toast.LENGTH_LONG).show();
    }

    if (text.equals(("SD卡测试"))) {
      targetActivity = SDCardActivity.class;
    }

    if (text.equals(("U盘测试"))) {
      targetActivity = UDiskActivity.class;
    }

    if (text.equals(("蓝牙测试"))) {
      targetActivity = BluetoothActivity.class;
    }

    if (text.equals(("照相测试"))) {
      targetActivity = CameraActivity.class;
    }

    if (text.equals(("文件测试"))) {
      targetActivity = FileActivity.class;
    }

    if (text.equals(("多媒体测试"))) {
      targetActivity = MediaActivity.class;
    }

    if (text.equals(("传感器测试"))) {
      targetActivity = SensorActivity.class;
    }

    if (text.equals(("系统测试"))) {
      targetActivity = SystemActivity.class;
    }


    if (text.equals(("FTP测试"))) {
      targetActivity = FtpTestActivity.class;
    }

    if(text.equals("BLE")){
      targetActivity = BluetoothLeActivity.class;
    }
    if(text.equals(("蓝牙连接测试"))){
      targetActivity = BluetoothTransTest.class;
    }

    if (text.equals(("NFC"))) {
      targetActivity = Beam.class;
    }

    if (text.equals(("Local Adb"))) {
      targetActivity = LocalAdbTest.class;
    }

    if (text.equals(("Test"))) {
      targetActivity = TestActivity.class;
    }

    if (text.equals(("FTP"))) {
      targetActivity = FtpUtilsTestActivity.class;
    }

    if (text.equals(("ServerTest"))) {
      targetActivity = ServerTestActivity.class;
    }

    if (text.equals(("外场测试"))) {
      targetActivity = OutFiledTestActivity.class;
    }

    if (text.equals(("THandlerThread"))) {
      targetActivity = THandlerThread.class;
    }


    // For example, tapping "SD卡测试" sets SDCardActivity here, and that activity is started in a new
    // task.
    if (targetActivity != null) {
      // setFlags replaces all earlier flags on the reused intent rather than adding to them.
      launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      launchIntent.setClass(mainActivity, targetActivity);
      mainActivity.startActivity(launchIntent);
    }
  }
}
