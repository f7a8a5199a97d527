/*
 * Packs a list of files or cache entries into a zip and uploads it. handleRequest reads the
 * address, paths and form parameters into a new plugin object and hands that object to a
 * background thread. zipFiles writes a temporary zip into the app cache directory, and uploadFile
 * posts it with the parameters through Request. zipFile, url, params, paths and callback are the
 * state these steps share, and zipFiles must succeed before uploadFile can read zipFile.
 */
package app.bridge;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.sdk.base.cache.file.FileCache;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.etc.android.activity.b.BridgeCallback;

public class FileUploadPlugin extends PluginBase {

    Handler handler = new UploadHandler(this);

    File zipFile;
    String url;
    JSONObject params;
    private JSONArray paths;
    BridgeCallback callback;

    /**
     * When true, each entry of paths is treated as a FileCache key instead of a file system path,
     * and zipFiles checks it for every entry.
     */
    private boolean fromCache = true;   //判断是文件还是缓存

    public FileUploadPlugin(Activity activity) {
        super(activity);
    }

    //发起文件上传请求
    final void uploadFile() {
        // Every parameter is sent as a string; if getString fails for a key, the key still goes
        // into the map with a null value.
        Iterator entries = params.keys();
        Map<String, Object> map = new HashMap<>();
        while (entries.hasNext()) {
            String key = entries.next().toString();
            String value = null;
            try {
                value = params.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("----------------------TAG------------------->>>>>>>", key + "--------------------" + value);
            map.put(key, value);
        }

        try {
            // zipFile is set only by zipFiles. Any failure here is only printed, so this method
            // reports nothing to callback.
            FileInputStream inputStream = new FileInputStream(zipFile);
            Request request = Request.create(context, String.class);
            request.setUrl(url);
            request.setParams(map);
            // The zip goes out as the form field "file", and the reply goes to an UploadCallback
            // bound to this plugin.
            request.uploadStream(new UploadCallback(this), "file", "zip.zip", inputStream, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //压缩文件
    final boolean zipFiles() {
        // Returns false for null or empty paths, and also when any step throws, so true comes only
        // after the zip is fully closed.
        if (paths != null && paths.length() > 0) {
            try {
                // A file of its own for each request, sent under the name zip.zip.
                zipFile = File.createTempFile("zip", ".zip", context.getCacheDir());
                FileOutputStream fos = new FileOutputStream(zipFile);
                ZipOutputStream zipOS = new ZipOutputStream(fos);
                for (int i = 0; i < paths.length(); i++) {
                    if (!fromCache) {
                        File file = new File(paths.getString(i));
                        FileInputStream fis = new FileInputStream(file);
                        // Disk files are named by their last path element, so two paths ending in
                        // the same name give a duplicate entry; putNextEntry then throws and the
                        // call returns false.
                        ZipEntry zipEntry = new ZipEntry(file.getName());
                        zipOS.putNextEntry(zipEntry);

                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = fis.read(buffer)) != -1) {
                            zipOS.write(buffer, 0, len);
                        }
                        fis.close();
                    } else {
                        String name = paths.getString(i);
                        byte[] bytes = FileCache.getInstance().getBytes(name);
                        System.out.println(i + "" + bytes);
                        // A key missing from the cache is skipped without error, so the zip can
                        // hold fewer entries than paths, or none at all.
                        if (bytes == null) {
                            continue;
                        }
                        ZipEntry zipEntry = new ZipEntry(name);
                        zipEntry.setSize(bytes.length);
                        zipOS.putNextEntry(zipEntry);
                        zipOS.write(bytes);
                        zipOS.closeEntry();
                    }

                }
                // Closing the ZipOutputStream writes the zip's central directory and also closes
                // fos underneath it.
                zipOS.close();
                fos.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    @Override
    protected void handleRequest(JSONArray args, BridgeCallback callback) {
        // Each request runs on a plugin object of its own, so a second upload can't change the
        // address, files or callback of one that is running.
        FileUploadPlugin upload = new FileUploadPlugin(activity);
        upload.callback = callback;
        try {
            // Arguments are positional: index 0 holds url, index 1 holds paths and index 2 holds
            // params. A missing key throws JSONException, which is only printed, so callback gets
            // no result.
            upload.url = args.getJSONObject(0).getString("url");
            upload.params = args.getJSONObject(2).getJSONObject("params");
            upload.paths = args.getJSONObject(1).getJSONArray("paths");

            if (upload.paths != null && upload.paths.length() > 0) {
                new Thread(new UploadRunnable(upload)).start();
            } else {
                // With no paths, callback gets status "0" and a message saying the file path is
                // empty, on the calling thread.
                JSONObject object = new JSONObject();
                try {
                    object.put("status", "0");
                    object.put("msg", "文件路径为空");
                    callback.onResult(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginName() {
        return "MarsFileUpload";
    }
}
