/*
 * Shows a list of FTP action names, reusing the Bluetooth LE layout for its menuList and logView,
 * and hands taps to FtpItemClickListener. An FtpClient is created with the activity, and messages
 * posted to FtpUtilsLogHandler are appended to logView on the looper of the thread that ran
 * onCreate.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.landicorp.fileload.FtpClient;

import java.util.ArrayList;
import java.util.List;

public class FtpUtilsTestActivity extends Activity
{
    ListView listView;
    EditText logView;

    Handler handler;
    int count = 0;
    FtpClient ftpConfig = new FtpClient(true);
    
    String deviceAddress = "8C:DE:52:3C:6D:8B";


    private List<String> createMenuItems()
    {
        // The click listener receives row positions in this order.
        List<String> menuItems = new ArrayList<>();
        menuItems.add("connect");
        menuItems.add("login");
        menuItems.add("fileList");
        menuItems.add("logout");
        menuItems.add("connectGatt");
        menuItems.add("connect");
        menuItems.add("disconnect");
        menuItems.add("closeGatt");
        menuItems.add("disCoverService");
        menuItems.add("getServices");
        menuItems.add("write");
        menuItems.add("connect");
        menuItems.add("disconnect");
        return menuItems;
    }

    private void initViews()
    {
        this.listView = (ListView)this.findViewById(R.id.menuList);
        this.listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, this.createMenuItems()));
        this.logView = (EditText)this.findViewById(R.id.logView);
    }

    private void setListeners()
    {
        this.listView.setOnItemClickListener(new FtpItemClickListener(this));
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bluetooth_le);
        this.initViews();
        this.setListeners();
        Looper looper = Looper.myLooper();
        // Bound to this thread's looper, so handleMessage runs here even for messages sent from
        // other threads.
        this.handler = new FtpUtilsLogHandler(looper);
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    class FtpUtilsLogHandler extends Handler
    {
        public FtpUtilsLogHandler(Looper looper)
        {
            super(looper);
        }

        public void handleMessage(Message msg)
        {
        	count++;
        	// Every 100th message clears logView first, so at most 100 lines show.
        	if(count % 100 == 0)
        	{
        		count = 0;
        		logView.setText("");
        	}
            super.handleMessage(msg);
            // Reads the BluetoothLeActivity key, so senders must store text under that key;
            // otherwise the appended line is null.
            String msgText = msg.getData().getString("vellerel_tag_andcomlib_BluetoothLeActivity") + "\r\n";
            logView.append(msgText);
            logView.invalidate();
        }
    }
}
