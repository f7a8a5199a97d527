/*
 * Runs a Bluetooth Low Energy test screen: a list of action names is shown, and
 * BleItemClickListener receives each tap. onCreate creates LeLogHandler on the current looper
 * before building the BluetoothLeDataListener and starting Bluetooth, so callbacks that log
 * already find a handler. logMessage optionally writes to the test log file, prints the line and
 * posts it to LeLogHandler, which appends it to logView. onDestroy disconnects first, then
 * releases the manager.
 */
package com.landicorp.andcomlib;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.bluetooth.BluetoothLeClient;
import app.logging.Logger;
import app.logging.TestLogger;
import com.landicorp.testframe.AndComLibBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BluetoothLeActivity extends AndComLibBaseActivity
{
    ListView listView;
    EditText logView;

    Handler handler;
    int count = 0;
    
    BluetoothLeClient leManager;
    BluetoothGatt gatt = null;
    String deviceAddress = "8C:DE:52:3C:6D:8B";

    private List<String> createMenuItems()
    {
        // Rows are shown in this order, and the item click listener receives each row's position
        // in it.
        List<String> menuItems = new ArrayList<>();
        menuItems.add("蓝牙打开");
        menuItems.add("蓝牙关闭");
        menuItems.add("蓝牙扫描");
        menuItems.add("取消扫描");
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
        this.listView.setOnItemClickListener(new BleItemClickListener(this));
    }

    public void logMessage(String msgText, boolean isWriteFile)
    {
    	if(isWriteFile)
    		TestLogger.log("vellerel_tag_andcomlib_BluetoothLeActivity", msgText);
    	Logger.print("vellerel_tag_andcomlib_BluetoothLeActivity", msgText);
        Message msg = new Message();
        // what = 1 marks a log line; LeLogHandler does not check it.
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("vellerel_tag_andcomlib_BluetoothLeActivity", msgText);
        // Carried with the text, though the handler here reads only the text.
        data.putBoolean("isWriteFile", isWriteFile);
        msg.setData(data);
        this.handler.sendMessage(msg);
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bluetooth_le);
        this.initViews();
        this.setListeners();
        Looper looper = Looper.myLooper();
        // Must exist before leManager is created below, since logMessage posts to it without a
        // null check.
        this.handler = new LeLogHandler(looper);
        this.leManager = new BluetoothLeDataListener(this, this);
        this.leManager.startBluetooth();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        this.leManager.disconnect(true);
        this.leManager.release();
    }

    class LeLogHandler extends Handler
    {
        public LeLogHandler(Looper looper)
        {
            super(looper);
        }

        public void handleMessage(Message msg)
        {
        	// Every 100th message clears logView before it is appended, e.g. message 100 empties
        	// the view and becomes its only line, so the view holds at most 100 lines.
        	count++;
        	if(count % 100 == 0)
        	{
        		count = 0;
        		logView.setText("");
        	}
            super.handleMessage(msg);
            // A message without this key yields the text null, since concatenating a null String
            // gives "null".
            String msgText = msg.getData().getString("vellerel_tag_andcomlib_BluetoothLeActivity") + "\r\n";
            logView.append(msgText);
            logView.invalidate();
        }
    }
}
