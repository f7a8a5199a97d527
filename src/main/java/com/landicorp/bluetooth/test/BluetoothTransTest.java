/*
 * Activity that drives manual Bluetooth transfer tests from a six-entry list. onCreate builds the
 * views and click listener, then creates the connector and starts discovery. Each tap makes
 * MenuItemClickListener start a background thread that reads and writes this activity's connector,
 * sockets and deviceAddress, and reports back through log().
 */
package com.landicorp.bluetooth.test;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.bluetooth.BluetoothClassic;
import app.file.PrefStore;

import com.landicorp.testframe.LogView;
import com.landicorp.testframe.LogWriter;

import java.util.ArrayList;
import java.util.List;

public class BluetoothTransTest extends Activity {
	BluetoothClassic connector;
	int count = 0;
	PrefStore bluetoothClient;
	/**
	 * Set by ConnectThread; DisconnectThread and SendReceiveThread use this one.
	 */
	BluetoothSocket clientSocket;
	/**
	 * ConnectThread copies clientSocket here; SendThread and ReceiveThread use this reference.
	 */
	BluetoothSocket dataSocket;
	LogView logView;
	ListView listView;
	LogWriter logger;

	/**
	 * Target of both the connect and the bond actions.
	 */
	String deviceAddress = "00:00:5E:00:53:01";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetoothtrans);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		bluetoothClient = new PrefStore(this);
		initViews();
		setupListeners();

		connector = new BluetoothClassic(this);
		connector.startDiscovery();
	}

	private void initViews() {
		listView = findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1,
				getMenuItems()));
		logView = findViewById(R.id.logView);
		logger = new LogWriter(logView);
	}

	private void setupListeners() {
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * The order must match the switch in MenuItemClickListener, where position 0 is connect and 5
	 * is bond.
	 */
	private List<String> getMenuItems() {
		List<String> actionItems = new ArrayList<String>();
		actionItems.add("connect");
		actionItems.add("disconnect");
		actionItems.add("send");
		actionItems.add("receive");
		actionItems.add("send&receive");
		actionItems.add("bond");
		return actionItems;
	}

	public void log(String msg, boolean clear) {
		logger.write(msg, clear);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
