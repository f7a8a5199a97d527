/*
 * Captures a photo with the system camera for a bridge request and returns it as a Base64 JPEG
 * through the stored callback. handleRequest reads the requested width, height and output type,
 * picks a timestamped file in the external storage camera folder, and starts the capture with
 * request code 100. onActivityResult later reads the same imagePath, fileName, width and
 * outputType fields, so each request overwrites the previous request's state. The "base64" type
 * also uploads a compressed full-size copy and keys the result by file name; any other type keys
 * it by full path.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import app.bridge.model.JsonResult;
import app.bridge.model.ResultHolder;
import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.sdk.base.file.upload.SimpleFileUploader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlugin extends PluginBase {

  private boolean       enabled;
  private int           height;
  private int           offsetX;
  private int           offsetY;
  private int           quality;
  private String        outputType;
  private String        imagePath;
  private String        remoteDir;
  private String        fileName;
  private BridgeCallback callback;
  private int           width;

  public CameraPlugin(Activity cxt) {
    super(cxt);
  }

  @Override
  protected void handleRequest(JSONArray data, BridgeCallback callback) {

    // Kept for onActivityResult, which replies through it after the camera returns.
    this.callback = callback;

    // These are reset on every request, and width and height are then replaced from the request
    // below.
    enabled = false;
    height = 0;
    width = 80;
    offsetX = 0;
    offsetY = 0;
    quality = 80;

    try {
      // data must be [cameraProperties, customProperties]. A missing index or a missing width,
      // height or type key throws JSONException, which is caught and logged, so no camera starts
      // and the callback never answers.
      JSONObject cameraProperties = data.getJSONObject(0);
      JSONObject customProperties = data.getJSONObject(1);
      width = cameraProperties.getInt("width");
      height = cameraProperties.getInt("height");
      outputType = customProperties.getString("type");
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      File dir = new File(Environment.getExternalStorageDirectory() + "/ydyx/camera");
      DateFormat df = new DateFormat();
      Calendar cal = Calendar.getInstance(Locale.CHINA);
      // The name follows the yyyyMMdd_hhmmss.jpg pattern from the current time. It goes into
      // imagePath, and for the base64 type it is also the upload name and the result key.
      fileName = df.format("yyyyMMdd_hhmmss", cal) + ".jpg";
      imagePath = Environment.getExternalStorageDirectory() + "/ydyx/camera/" + fileName;
      if (dir.exists() == false) {
        dir.mkdirs();
      }
      // The camera app writes the full-size image to this file URI instead of returning a
      // thumbnail in the intent, which is why onActivityResult decodes imagePath.
      Uri imageUri = Uri.fromFile(new File(imagePath));
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      this.activity.startActivityForResult(intent, 100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getPluginName() {
    return "MarsPluginsCamera";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d("NativeCamera",resultCode+"");
    if (requestCode == 100) {

      if (resultCode == Activity.RESULT_OK) {

        Log.e("TAG------------------++++++++++++++--------------", "camera type--------" + outputType);
        if ("base64".equals(outputType)) {
          Bitmap bi = BitmapFactory.decodeFile(imagePath);

          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          // A quality-50 JPEG of the full image is uploaded under fileName first. That upload is
          // separate from the smaller preview returned to the page.
          bi.compress(Bitmap.CompressFormat.JPEG, 50, baos);
          byte[] bytes = baos.toByteArray();
          SimpleFileUploader.getInstance().upload(fileName, bytes, remoteDir, null);

          // The height keeps the photo's aspect ratio at the requested width, using integer
          // division. For example, a photo 3000 wide and 4000 high with width 300 gives
          // 4000*300/3000 = 400.
          int headH = (bi.getHeight() * width) / bi.getWidth();

          Bitmap imageScale = ThumbnailUtils.extractThumbnail(bi, width, headH);
          ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
          imageScale.compress(Bitmap.CompressFormat.JPEG, 30, baos2);

          // NO_WRAP produces one line with no line breaks, while the other branch uses DEFAULT,
          // which inserts them.
          String base64ResultStr = Base64.encodeToString(baos2.toByteArray(),
              Base64.NO_WRAP);

          ResultHolder resultHolder = new ResultHolder();
          Log.e("TAG---------------base64------------>>>>>", base64ResultStr);
          resultHolder.setValue(base64ResultStr);
          resultHolder.setKey(fileName);
          JsonResult r = new JsonResult<ResultHolder>(resultHolder, 1, "success");

          try {
            JSONObject j = r.toJson();
            callback.onResult(j);
            Log.e("TAG----------------------------", "相机拍照回调!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {

          Bitmap bi = BitmapFactory.decodeFile(imagePath);
          int headH = (bi.getHeight() * width) / bi.getWidth();

          Bitmap imageScale = ThumbnailUtils.extractThumbnail(bi, width, headH);
          ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
          // Quality is 100 here versus 30 in the base64 branch, so this output is larger for the
          // same dimensions.
          imageScale.compress(Bitmap.CompressFormat.JPEG, 100, baos2);

          String base64ResultStr = Base64.encodeToString(baos2.toByteArray(),
              Base64.DEFAULT);
          try {
            ResultHolder resultHolder = new ResultHolder();
            resultHolder.setValue(base64ResultStr);
            resultHolder.setKey(imagePath);
            JsonResult r = new JsonResult<ResultHolder>(resultHolder, 1, "success");

            try {
              JSONObject j = r.toJson();
              callback.onResult(j);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

      } else {
        // Any non-OK result code, such as a cancelled capture, replies with status 0 and message
        // "error".
        JsonResult r = new JsonResult<ResultHolder>(null, 0, "error");
        try {
          JSONObject j = r.toJson();
          callback.onResult(j);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
