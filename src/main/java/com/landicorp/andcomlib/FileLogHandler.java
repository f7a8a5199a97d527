/*
 * Shows file test log lines: each message's text, read under the FileActivity tag key, is printed
 * through Logger and appended to the activity's logView.
 */
package com.landicorp.andcomlib;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import app.logging.Logger;

class FileLogHandler extends Handler
{
    FileLogHandler(FileActivity activity)
    {
        // The no-argument Handler constructor binds to the looper of the thread creating it, here
        // FileActivity's field initializer.
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        String msgText = msg.getData().getString("vellerel_tag_andcomlib_FileActivity") + "\r\n";
        EditText logView = activity.logView;
        // Moves the cursor to the end before appending.
        logView.setSelection(logView.length());
        Logger.print("vellerel_tag_andcomlib_FileActivity", msgText);
        activity.logView.append(msgText);
        activity.logView.invalidate();
    }

    final FileActivity activity;
}
