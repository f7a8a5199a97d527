/*
 * Starts the file test: a non-empty count is parsed into executeCount and a new FileLoadThread is
 * started; an empty field shows a long toast instead.
 */
package com.landicorp.andcomlib;

import android.view.View;
import android.widget.Toast;

class RunTestClickListener implements View.OnClickListener
{
    RunTestClickListener(FileActivity fileActivity)
    {
        activity = fileActivity;
    }

    public void onClick(View v)
    {
        if(!activity.countInput.getText().toString().equals(""))
        {
            // Non-numeric text throws NumberFormatException here; each valid click starts another
            // thread, so repeated clicks run tests at the same time.
            activity.executeCount = Integer.parseInt(activity.countInput.getText().toString());
            activity.new FileLoadThread().start();
        } else
        {
            Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u6267\u884C\u6B21\u6570", 1).show();
        }
    }

    final FileActivity activity;
}
