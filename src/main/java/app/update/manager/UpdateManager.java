package app.update.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import app.update.model.UpdateInfo;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.utils.ZipUtil;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.util.EmptyPlaceholder;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.sdk.base.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateManager {

  private Handler   updateHandler = new UpdateHandler(this);
  private String     userLogin;
  UpdateInfo         updateInfo;
  private String appId;
  List<UpdateInfo.ResourceItem> resourceItems;
  ProgressDialog progressDialog;
  // 更新zip路径
  File           zipFile          = new File(Environment.getExternalStorageDirectory().toString(), "www.zip");
  private String tempDir = Environment.getExternalStorageDirectory().toString() + "/temp/";
  // 下载循环index
  int         downloadIndex    = 0;
  DownloadCallback downloadListener = new DownloadListener(this);
  Context context;
  Handler uiHandler;

  public UpdateManager(Context context,Handler handler) {
    this.context = context;
    this.uiHandler =handler;
  }

  final void showProgressDialog() {
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setTitle("提示");
    progressDialog.setMessage("正在为您下载资源包，请稍候...");
    progressDialog.setMax(100);
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(false);
  }

  final void downloadNextResource() {
    int resSize = resourceItems.size();
    // Downloads item downloadIndex while it is within the list. For example, with 3 items, indexes
    // 0 to 2 download and index 3 closes the dialog instead.
    if (downloadIndex <= resSize - 1) {
      Map<String, Object> params = new HashMap<>();
      params.put("RES_PATH",resourceItems.get(downloadIndex).getPath());

      Request request = Request.create(context, null);
      request.setUrl("mars/appManage/fileDownLoad.do");
      request.setParams(params);
      request.setEncrypt(true);
      request.createDownloadCall(downloadListener, zipFile);
    }
    else {
      progressDialog.dismiss();
    }
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void checkUpdate() {
    Map<String, Object> params = new HashMap<>();

    // userLogin and appId are null unless setUserLogin and setAppId ran before this.
    params.put("USER_LOGIN_NAME", userLogin);

    // This is the version UnzipThread recorded after the last successful install, or "0.0" if
    // there has been none.
    String appVersion = SpUtils.getInstance(context).getString("sp_latest_bound_id", "0.0");
    params.put("APP_VERS", appVersion);
    params.put("APP_ID", appId);

    Request request = Request.create(context, UpdateInfo.class);
    request.setUrl("mars/appManage/getHtmlUpdateInfo.do");
    request.setParams(params);

    request.post(new UpdateCallback(this));
  }

  public void setUserLogin(String userLogin) {
    this.userLogin = userLogin;
  }

  void startDownload(Map params){
    Request downrequest = Request.create(context, null);
    downrequest.setUrl("mars/appManage/fileDownLoad.do");
    downrequest.setParams(params);
    downrequest.setEncrypt(true);
    downrequest.createDownloadCall(downloadListener, zipFile);
  }

  public void unzipAsync() {
    new UnzipThread(this).start();
  }

  /**
   * Returns true only when the outer zip extracts into tempDir and every inner package named by
   * updateInfo then unzips into unzipFile. A path that escapes tempDir, or any failed unzip,
   * returns false. It needs updateInfo to be set, as UpdateCallback does.
   */
  final boolean unzipResources(File zipFile, String unzipFile)
      throws IOException, CloneNotSupportedException {

    new EmptyPlaceholder();
    new ZipUtils();

    ZipUtil zipUtil = new ZipUtil();
    File filetempfolder = new File(tempDir);
    //如果不存在则新建这个文件夹
    if (!filetempfolder.exists()) {
      filetempfolder.mkdirs();
    }
    File fileWok = new File(unzipFile);
    //如果不存在则新建这个文件夹
    if (!fileWok.exists()) {
      fileWok.mkdirs();
    }
    long startTime=System.currentTimeMillis();   //获取开始时间
    // The outer package is first extracted into tempDir using updateInfo's tip value, and the
    // inner archives are unpacked in the next step.
    if (ZipUtils.extractZip(zipFile, tempDir,updateInfo.getTip())) {
      long endTime=System.currentTimeMillis(); //获取结束时间

      Log.d("ssssss",""+(endTime-startTime)/1000);

      if(StringUtils.isNotEmpty(updateInfo.getResPath())){
        Log.d("ssssss","ssssssxx");

        // A resPath that resolves outside tempDir is rejected before anything is written or
        // unzipped at tempDir plus resPath.
        if (!isInsideTempDir(updateInfo.getResPath())) {
          return false;
        }

        cn.lansatec.libproject.b.d_2.a(zipFile.getPath(),tempDir + updateInfo.getResPath());

          if (zipUtil.unzip(new File(tempDir+updateInfo.getResPath()).getAbsolutePath(), unzipFile)) {
        }else{
          Log.d("ssssss","ssssssffffff");

          return  false;
        }
      }else{
        // Without resPath, each listed resource's archive is unzipped in ascending order of its
        // numeric order field.
        List<UpdateInfo.ResourceItem> files = updateInfo.getResources();
        if (files != null && files.size() > 0) {
          for (int i = 0; i < files.size(); i++) {
            for (int j = i + 1; j < files.size(); j++) {
              // order must parse as an integer; a non-numeric value throws NumberFormatException,
              // which UnzipThread reports as a failure. Swapping whenever an earlier item has a
              // larger order sorts updateInfo's list in place, so orders 3,1,2 become 1,2,3.
              if (Integer.valueOf(files.get(i).getOrder()) > Integer.valueOf(files.get(j).getOrder())) {
                UpdateInfo.ResourceItem temp = files.get(i);
                files.set(i, files.get(j));
                files.set(j, temp);
              }
            }
          }

          for (int i = 0; i < files.size(); i++) {
            // Only the last path segment names the archive inside tempDir; for example,
            // "pkg/v2/app.zip" gives "app.zip".
            String[] s = files.get(i).getPath().split("/");
            String fileName = s[s.length-1];
            if (!isInsideTempDir(fileName)) {
              return false;
            }
            if (!zipUtil.unzip(tempDir +fileName, unzipFile)) {
              return false;
            }
          }
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Both paths are resolved canonically, so "..", "." and symbolic links are followed before
   * comparing. With tempDir "/sdcard/temp/", "a.zip" becomes "/sdcard/temp/a.zip" and passes,
   * while "../a.zip" becomes "/sdcard/a.zip" and fails. Because the prefix includes the separator,
   * tempDir itself and siblings such as "/sdcard/temp2" are also rejected.
   */
  private boolean isInsideTempDir(String relativePath) throws IOException {
    if (relativePath == null) {
      return false;
    }
    String base = new File(tempDir).getCanonicalPath();
    String target = new File(tempDir + relativePath).getCanonicalPath();
    return target.startsWith(base + File.separator);
  }
}
