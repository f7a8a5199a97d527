/*
 * Drives a classic Bluetooth test screen: onCreate builds the BluetoothClassic manager and starts
 * discovery, then looks up the views and wires one listener per button. Text in inputMac is copied
 * into address, which runReconnectTest uses for its repeated connect, send, read and close rounds.
 * Progress text goes through logMessage, which packs it into a Message for the handler instead of
 * touching views directly. onDestroy stops a test server task if one was assigned, then releases
 * the Bluetooth manager.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

import app.bluetooth.BluetoothClassic;
import app.file.FileUtil;
import app.file.PrefStore;
import app.logging.Logger;
import com.landicorp.bluetooth.test.BluetoothServer;

public class BluetoothActivity extends Activity {

	EditText inputBox;
    Button openButton;
    Button closeButton;
    Button scanButton;
    Button stopButton;
    Button pairButton;
    Button unpairButton;
    Button writeButton;
    Button readButton;
    Button clearButton;
    EditText inputMac;
    /**
     * Receives every message built by logMessage, so it must read the same bundle key that
     * logMessage writes.
     */
    Handler handler = new BluetoothLogHandler(this);
    BluetoothClassic bluetoothManager;
    String address;
    /**
     * Stays null unless something assigns it; onDestroy checks it before stopping and closing it.
     */
    BluetoothServer testTask = null;
    /**
     * Overwritten on each round of runReconnectTest and closed before the next round.
     */
    BluetoothSocket socket = null;
    Button reconnectButton;
    PrefStore btHelper;
    
    private void initViews()
    {
    	this.inputBox = (EditText)this.findViewById(R.id.inputBox);
        this.inputMac = (EditText)this.findViewById(R.id.inputMac);
        this.openButton = (Button)this.findViewById(R.id.openButton);
        this.closeButton = (Button)this.findViewById(R.id.closeButton);
        this.scanButton = (Button)this.findViewById(R.id.scanButton);
        this.stopButton = (Button)this.findViewById(R.id.stopScanButton);
        this.pairButton = (Button)this.findViewById(R.id.pairButton);
        this.clearButton = (Button)this.findViewById(R.id.clearButton);
        this.reconnectButton = (Button)this.findViewById(R.id.reconnectButton);
        this.writeButton = (Button)this.findViewById(R.id.writeButton);
        this.readButton = (Button)this.findViewById(R.id.readButton);
        this.unpairButton = (Button)this.findViewById(R.id.unpairButton);
        // The field is pre-filled here so that setListeners, which runs next, copies a non-empty
        // value back into address.
        this.address = "00:15:83:68:DB:C3";
        this.inputMac.setText(address);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bluetooth);
        // 1 locks the screen to portrait.
        this.setRequestedOrientation(1);
        this.bluetoothManager = new BluetoothClassic(this);
        this.btHelper = new PrefStore(this);
        this.bluetoothManager.startDiscovery();
        // initViews must run before setListeners, which dereferences every button and reads
        // inputMac; the other order would throw NullPointerException.
        this.initViews();
        this.setListeners();
    }

    /**
     * Reads the address and binds the button listeners.
     */
    private void setListeners()
    {
        // Captured once, right after initViews filled the field; runReconnectTest reads this
        // stored value, not the text box.
        this.address = this.inputMac.getText().toString();
        this.openButton.setOnClickListener(new BluetoothOpenClickListener(this));
        this.closeButton.setOnClickListener(new BluetoothCloseClickListener(this));
        this.scanButton.setOnClickListener(new BluetoothStatusClickListener(this));
        this.stopButton.setOnClickListener(new BluetoothSignalTestClickListener(this));
        this.reconnectButton.setOnClickListener(new BluetoothScanClickListener(this));
        this.readButton.setOnClickListener(new BluetoothStopScanClickListener(this));
        this.pairButton.setOnClickListener(new BluetoothPairClickListener(this));
        this.unpairButton.setOnClickListener(new BluetoothUnpairClickListener(this));
        this.clearButton.setOnClickListener(new BluetoothCommClickListener(this));
        this.writeButton.setOnClickListener(new BluetoothServerClickListener(this));
    }

    protected void onDestroy()
    {
    	Logger.print("vellerel_tag_AndComLib_bluetoothActivity", "onDestory");
        super.onDestroy();
        // Skipped when no test server task was assigned; otherwise its stop flag is set before it
        // is closed.
        if(this.testTask != null)
        {
        	this.testTask.setStopped(true);
        	this.testTask.close();
        }
        this.bluetoothManager.release();
    }

    /**
     * Builds a fresh Message carrying the text in its Bundle under the tag key, so the text
     * reaches the screen through the handler's thread rather than the caller's.
     */
    public void logMessage(String msgText)
    {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("vellerel_tag_AndComLib_bluetoothActivity", msgText);
        msg.setData(data);
        this.handler.sendMessage(msg);
    }
    
    // Connects 50 times, sends 512 bytes each time and compares the reply with them.
    final void runReconnectTest() {
		int successCount = 0;
		int failCount = 0;
		// The same 512-byte buffer is reused, so a round passes only if a full 512 bytes were
		// read.
		byte[] readData = new byte[512];
		int readDataLen = 0;
		
		// Each of the 50 rounds opens a new socket; a null socket counts as one fail and skips
		// sending.
		for (int i = 0; i < 50; i++) {
			this.socket = bluetoothManager.connectSocket(this.address);
			if (this.socket != null) {
				this.logMessage("重新连接蓝牙成功");
				logMessage("发送数据。。。");
				// createBytes(512, 1) is called again for the comparison, so sent and expected
				// data come from the same arguments.
				if (this.bluetoothManager.sendBytes(this.socket, FileUtil.createBytes(512, 1))) {
					logMessage("数据发送成功，接收数据。。。");
					// Asks for 512 bytes with a 10000 ms timeout; a shorter read counts as a
					// fail.
					readDataLen = this.bluetoothManager.readBytesRange(socket, readData, 512, 10000);
					if(readDataLen < 512 || !FileUtil.bytesEqual(FileUtil.createBytes(512, 1), readData))
						failCount++;
					else
						successCount++;
					this.logMessage("读取数据长度：" + readDataLen);
				} else
					failCount++;
				// Runs for every connected round, whether the exchange passed or failed, just
				// before the socket is closed.
				this.bluetoothManager.setSocketSecure(socket, true);
				try {
					this.socket.close();
				} catch (IOException e) {
					// A failed close is only logged; it does not change either count.
					this.logMessage("关闭蓝牙失败");
				}
			} else {
				failCount++;
				this.logMessage("连接蓝牙失败");
			}
			// Each round adds exactly one to one of the counts, so the denominator is the round
			// number, e.g. 48 passes and 2 fails after round 50 print success = 48/50.
			this.logMessage("success = " + successCount + "/" + (successCount + failCount));
		}
	}

    /**
     * Adds nothing to BluetoothServer beyond passing the context to its constructor.
     */
    class BluetoothTestTask extends BluetoothServer
    {
    	public BluetoothTestTask(Context context) {
			super(context);
		}
        
    }
}
