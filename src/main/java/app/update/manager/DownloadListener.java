/*
 * Relays download progress to UpdateManager's progress dialog and, once the zip is saved, hands
 * off to background unzipping. A failed download only closes the dialog and does not notify
 * uiHandler.
 */
package app.update.manager;

import com.eldabex.sdk.base.http.callback.DownloadCallback;

import java.io.File;

class DownloadListener implements DownloadCallback {

  final UpdateManager manager;

  DownloadListener(UpdateManager updateManager) {
    this.manager = updateManager;
  }

  @Override public void onProgress(long uploaded, long total) {
    // This is the percentage of bytes received; for example, 512 of 2048 gives 25. Multiplying
    // before dividing keeps the integer result accurate.
    int m = (int) (uploaded * 100 / total);
    manager.progressDialog.setProgress(m);
  }

  @Override public void onSuccess(File localFile) {
    manager.progressDialog.dismiss();
    manager.unzipAsync();
  }

  @Override public void onFailure(int errCode, String errMsg) {
    manager.progressDialog.dismiss();
  }
}
