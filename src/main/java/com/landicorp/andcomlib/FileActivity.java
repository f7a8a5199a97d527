/*
 * Runs a file write test: the start button's RunTestClickListener reads a count into executeCount
 * and starts a FileLoadThread, which calls testWrite on the shared FileUtil off the main thread.
 * FileLogHandler appends log messages to logView.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import app.file.FileUtil;

public class FileActivity extends Activity
{
    /**
     * Built during field initialization, so it exists before onCreate runs.
     */
    Handler handler = new FileLogHandler(this);
    Button startButton;
    EditText logView;
    EditText countInput;
    int executeCount;
    FileUtil fileHelper;

    private void initViews()
    {
        this.startButton = (Button)this.findViewById(R.id.startButton);
        this.logView = (EditText)this.findViewById(R.id.logView);
        this.countInput = (EditText)this.findViewById(R.id.countInput);
    }

    private void setListeners()
    {
         this.startButton.setOnClickListener(new RunTestClickListener(this));
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_file_load);
        this.fileHelper = new FileUtil();
        this.initViews();
        this.setListeners();
    }
    
    /**
     * Inner class, so each thread uses the activity's fileHelper, which onCreate must have set
     * before any start.
     */
    class FileLoadThread extends Thread
    {
    	public void run() {
        	super.run();
            fileHelper.testWrite();
        }
    }
}
