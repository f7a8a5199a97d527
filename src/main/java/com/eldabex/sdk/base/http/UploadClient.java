package com.eldabex.sdk.base.http;

import android.content.Context;

import com.eldabex.component.filetrans.FileTransManager;
import com.eldabex.component.filetrans.TransInfo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads files (named by their path) to the server, one multipart request each, and keeps the
 * file-transfer monitor's record of each (FileTransManager): active while it goes, finished once
 * the server has answered, paused when it fails or is paused.
 */
public class UploadClient {
    private static UploadClient instance;
    private final Context context;
    /** The address, parameters and callback each file was started with, for its resume. */
    private final Map<String, Object[]> uploads = new HashMap<>();

    private UploadClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UploadClient getInstance(Context context) {
        if (instance == null) {
            instance = new UploadClient(context);
        }
        return instance;
    }

    /**
     * Sends the file to url with params; null url, params and callback resume it with those it was
     * started with.
     */
    public void startUpload(String url, Map<String, Object> params, ResponseCallback<String> callback, String fileName) {
        if (url != null) {
            uploads.put(fileName, new Object[] {url, params, callback});
        }
        Object[] upload = uploads.get(fileName);
        FileTransManager manager = FileTransManager.getInstance(context);
        manager.startTransTask(this, fileName, TransInfo.TYPE_UPLOAD);
        if (upload == null) {
            manager.updateTransProgress(this, fileName, TransInfo.TRANS_STATE_PAUSED, TransInfo.TYPE_UPLOAD);
            return;
        }
        Request request = Request.create(context, String.class);
        request.setUrl((String) upload[0]);
        if (upload[1] != null) {
            request.setParams((Map<String, Object>) upload[1]);
        }
        try {
            request.uploadStream(new StateCallback(this, fileName, (ResponseCallback<String>) upload[2]),
                    "file", new File(fileName).getName(), new FileInputStream(fileName), false, 0);
        } catch (IOException e) {
            manager.updateTransProgress(this, fileName, TransInfo.TRANS_STATE_PAUSED, TransInfo.TYPE_UPLOAD);
        }
    }

    /** Marks the file's upload paused; the part on its way still goes. */
    public void pauseUpload(String fileName, int progress) {
        FileTransManager.getInstance(context).updateTransProgress(this, fileName, TransInfo.TRANS_STATE_PAUSED, TransInfo.TYPE_UPLOAD);
    }

    /** Records the upload's end for the monitor, then tells the caller's callback. */
    static class StateCallback extends ResponseCallback<String> {
        final UploadClient client;
        final String fileName;
        final ResponseCallback<String> callback;

        StateCallback(UploadClient client, String fileName, ResponseCallback<String> callback) {
            this.client = client;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            FileTransManager.getInstance(client.context).updateTransProgress(client, fileName, TransInfo.TRANS_STATE_FINISHED, TransInfo.TYPE_UPLOAD);
            if (callback != null) {
                callback.onSuccess(data);
            }
        }

        @Override
        public void onFailure(int errCode, String errMessage) {
            FileTransManager.getInstance(client.context).updateTransProgress(client, fileName, TransInfo.TRANS_STATE_PAUSED, TransInfo.TYPE_UPLOAD);
            if (callback != null) {
                callback.onFailure(errCode, errMessage);
            }
        }
    }
}
