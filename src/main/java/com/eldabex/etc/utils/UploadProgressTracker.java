package com.eldabex.etc.utils;

/**
 * The progress of the running file upload, shared by the upload screen: the listener set last is
 * told when the upload has moved on.
 */
public class UploadProgressTracker {
    private static final UploadProgressTracker instance = new UploadProgressTracker();
    private long progress;
    private Listener listener;

    public static UploadProgressTracker getInstance() {
        return instance;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onUpdate();
        }
    }

    public interface Listener {
        void onUpdate();
    }
}
