/*
 * Runs UpdateManager's resource extraction off the UI thread and reports the outcome to uiHandler,
 * with what 2 for success or 3 for failure. It stores the new version and sets the h5Type flag
 * only on success, so a failed extraction leaves unchanged the version that checkUpdate sends.
 */
package app.update.manager;

import android.os.Message;
import android.util.Log;

import com.eldabex.basic.util.SpUtils;

class UnzipThread extends Thread {

  final UpdateManager manager;

  UnzipThread(UpdateManager updateManager) {
    manager = updateManager;
  }

  @Override public void run() {
    try {
      if (manager.unzipResources(manager.zipFile, "")) {

        Message msg = new Message();
        msg.obj = "解压成功";
        msg.what = 2;
        manager.uiHandler.sendMessage(msg);
        Log.d("", "解压成功");

        // checkUpdate reads this key as APP_VERS, so the next check reports the version just
        // installed.
        SpUtils.getInstance(manager.context).putString("sp_latest_bound_id", manager.updateInfo.getVersion());
        //替换成功后将type设置成true
        SpUtils.getInstance(manager.context).putBoolean("h5Type", true);

        manager.progressDialog.dismiss();
      } else {
        // Throwing here sends a false result to the same failure message as an exception.
        throw new Exception("解压失败");
      }
    } catch (Exception e) {
      Message msg = new Message();
      msg.obj = "解压失败";
      msg.what = 3;
      manager.uiHandler.sendMessage(msg);
      e.printStackTrace();
      Log.d("", "解压失败");
    }
  }
}
