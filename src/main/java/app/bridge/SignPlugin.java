/*
 * Opens a SignatureDialogFragment and answers JS once it reports. Success sends status 1 with the
 * signature as Base64 JPEG in data.signImage; anything else sends status 0 "fail". encodeSignImage
 * reads the image file the dialog reports, encodes it, then deletes it.
 */
package app.bridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.eldabex.etc.android.fragment.SignatureDialogFragment;
import com.eldabex.sdk.base.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeCallback;

public class SignPlugin extends PluginBase {
    public SignPlugin(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleRequest(JSONArray args, BridgeCallback callback) {

        Logger.tag("jsbridge plugin").log(args.toString());
        SignatureDialogFragment fragment = new SignatureDialogFragment();
        fragment.setOnSignListener(new SignDialogCallback(this, callback));
        fragment.show(activity.getFragmentManager(), "loginDialog");
    }

    void sendSignResult(int type, String path, BridgeCallback callback) {
        // Any type other than RESULT_SUCCESS is reported as "fail", and path is not read.
        if (type == SignatureDialogFragment.RESULT_SUCCESS) {  //签名成功
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                data.put("signImage", encodeSignImage(path));
                object.put("status", 1);
                object.put("msg", "success");
                object.put("data", data);
                callback.onResult(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("status", 0);
                object.put("msg", "fail");
                callback.onResult(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String encodeSignImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves each side: an 800x400 image decodes as 400x200, a quarter of the
        // pixels.
        options.inSampleSize = 2;  //二分之一大小
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps maximum JPEG quality; Base64.DEFAULT breaks lines every 76 characters.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
        File file = new File(path);
        // The image file is deleted after encoding, so nothing stays on disk once the result is
        // sent.
        if (file.exists()) {
            file.delete();
        }
        return encoded;
    }

    @Override
    public String getPluginName() {
        return "MarsSignPlugin";
    }
}
