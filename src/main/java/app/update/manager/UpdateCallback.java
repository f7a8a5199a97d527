/*
 * Handles the update-check response for UpdateManager. It stores the UpdateInfo, then either posts
 * a what 1 message with a text for the UI, or shows the progress dialog and starts downloading the
 * package. An empty version means nothing to download. A non-empty version downloads either the
 * single resPath or all resource paths joined in one request.
 */
package app.update.manager;

import android.os.Message;

import app.update.model.UpdateInfo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.StringUtils;

import java.util.HashMap;

class UpdateCallback extends ResponseCallback<UpdateInfo>{

  final UpdateManager manager;

  UpdateCallback(UpdateManager updateManager) {
    manager = updateManager;
  }

  @Override public void onSuccess(UpdateInfo obj) {
    // The response is stored before the null check so that later unzipping reads this same object.
    manager.updateInfo = obj;
    if (obj == null) {
      Message msg = manager.uiHandler.obtainMessage();
      msg.what = 1;
      msg.obj = "更新请求失败";
      manager.uiHandler.sendMessage(msg);
      return;
    }
    // With no version, status "0" passes the server's message through, and any other status shows
    // the fixed already-updated text.
    if (StringUtils.isEmpty(obj.getVersion())) {
      // app不需要更新
      Message msg = manager.uiHandler.obtainMessage();
      msg.what = 1;
      if ("0".equals(obj.getStatus())) {
        msg.obj = obj.getMessage();
      } else {
        msg.obj = "资源已更新";
      }

      manager.uiHandler.sendMessage(msg);
    } else {
      // 进行资源下载
      manager.showProgressDialog();
      // showProgressDialog must run first, because it creates the dialog that show() and
      // DownloadListener use.
      manager.progressDialog.show();
      if(StringUtils.isNotEmpty(obj.getResPath())){
        HashMap<String, Object> params = new HashMap<>();
        params.put("RES_PATH",obj.getResPath());
        manager.startDownload(params);
      }else{
        manager.resourceItems = obj.getResources();

        StringBuffer busBuffer = new StringBuffer();
        for (UpdateInfo.ResourceItem item : manager.resourceItems) {
          busBuffer.append(item.getPath() + ",");
        }
        // This drops the trailing comma; for example, paths a and b build "a,b," and become "a,b".
        busBuffer.deleteCharAt(busBuffer.length() - 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("RES_PATH",busBuffer);
        manager.startDownload(params);
      }
    }
  }

  @Override public void onFailure(int errCode, String errMsg) {
    Message msg = manager.uiHandler.obtainMessage();
    msg.what = 1;
    msg.obj = "更新请求失败";
    manager.uiHandler.sendMessage(msg);
  }
}
