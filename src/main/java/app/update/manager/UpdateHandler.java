/*
 * Advances UpdateManager's per-resource download loop. Message what 0 moves downloadIndex to the
 * next item and starts that download, and every other code is ignored.
 */
package app.update.manager;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

  final UpdateManager manager;

  UpdateHandler(UpdateManager updateManager) {
    manager = updateManager;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        manager.downloadIndex = manager.downloadIndex + 1;
        manager.downloadNextResource();
        break;
      default:
        break;
    }
  }
}
