/*
 * Reacts to Bluetooth link broadcasts. A connect is only logged, while a disconnect is routed by
 * the device's name to the connection, key or card-reader object that the name belongs to. Nothing
 * is done when DeviceConnection has no instance yet.
 */
package com.valravex.imateinterface;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import app.ukey.link.CardReader;
import app.ukey.link.UKeyManager;

public class BluetoothReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DeviceConnection instance = null;
		String action = null;
		String deviceName = null;
		BluetoothDevice device = null;

		instance = DeviceConnection.getInstance();
		if (instance == null) {	//实例为空时直接返回
			return;
		}
	
		action = intent.getAction();
		device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		deviceName = device.getName();
		
		Log.i("btlog","广播的action：" + action + "[" + deviceName + "]");
		//连接成功
		if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
			System.out.println("[" + deviceName + "] connected");					
		}	
		//断开连接
		if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            System.out.println("[" + deviceName + "] Disconnected");
            // A device with no name cannot be routed, so its disconnect is dropped here.
            if (deviceName == null) {
            	return;
            }
            // The checks run in order and the first substring match wins, so a name holding
            // fragments from two groups goes to the earlier branch. A name that matches none is
            // ignored.
            if (deviceName.contains("M35") || deviceName.contains("M36-")) {
            	DeviceConnection.getInstance().onPosDisconnected();
			} else if (deviceName.contains("iMate")  || deviceName.contains("IMFC")
					|| deviceName.contains("SPDB-HX") || deviceName.contains("JXNX-SHFL")) {
				DeviceConnection.getInstance().onImateDisconnected();
			} else if (deviceName.contains("HxBluetooth_uKey")) {
				UKeyManager.getInstance().cancel();
			} else if (deviceName.contains("HxBluetooth_Card")) {
				CardReader.getInstance().reset();
			}
		}
	}
}
