package com.valravex.imateinterface.pinpad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.valravex.imateinterface.DeviceConnection;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.Set;

import lombok.SneakyThrows;

/**
 * Drives the reader asynchronously: each operation calls begin, issues a request with a callback,
 * then blocks in waitForResult until the callback sets the flag.
 */
public class BluetoothPinpad implements Pinpad {
	private d.h.b.a.a.a_2 reader;
	private BluetoothDevice bluetoothDevice;
	boolean linked = false;
	/**
	 * Static, so every BluetoothPinpad instance shares one controller; only one operation can be
	 * waiting at a time.
	 */
	static ThreadController threadController = new ThreadController();
	
	String errorMessage;
	int errorCode;
	d.h.j.a.a.g_2 response;

	public BluetoothPinpad() {
		reader = d.h.b.a.a.a_2.a(DeviceConnection.getInstance().context);
		Log.i("xyz", "reader = " + reader);
	}
	
	/**
	 * Returns the first bonded device whose name contains "M35-" or "M36-", or null when none is
	 * paired.
	 */
	private BluetoothDevice findBondedDevice() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		String name;

		if (devices.size() > 0) {
			for (BluetoothDevice device : devices) {
				name = device.getName();
				device.getAddress();
				Log.v("Acme_BluetoothThread", name);
				if (name != null
						&& (name.contains("M35-") || name.contains("M36-"))) {
					return device;
				}
			}
		}
		return null;
	}

	private void connectBluetooth() throws Exception {
		DeviceInfo paramdeviceinfo;

		// Clears the cached device info so getSerialNumber queries the newly connected device.
		response = null;
		bluetoothDevice = findBondedDevice();
		if(bluetoothDevice==null){
			throw new Exception("M35 bluetooth didn't pair");
		}
		
		paramdeviceinfo = new DeviceInfo();
		paramdeviceinfo.b(bluetoothDevice.getName());
		paramdeviceinfo.a(bluetoothDevice.getAddress());
		paramdeviceinfo.a(com.landicorp.robert.comm.api.f_2.b_2.BLUETOOTH);
		// begin must run before the request so a fast callback cannot signal before the wait
		// starts.
		threadController.begin();
		
		reader.a(com.landicorp.robert.comm.api.f_2.a_2.MODE_DUPLEX, paramdeviceinfo, new OpenCallback(this));
		
		threadController.waitForResult();
		
		Log.i("xyz", "threadController.getFlag():" + threadController.getFlag());
		if (threadController.getFlag() != 0) {

			throw new Exception("蓝牙手柄连接失败");
		}
	} 

	private void checkDevice() throws Exception {
		if(DeviceConnection.getInstance().isBusy()){
			throw new Exception("设备忙");
		}
		if(!DeviceConnection.getInstance().isConnected()){
			throw new Exception("设备没有连接");
		}
		if(DeviceConnection.getInstance()==null){
			throw new Exception("BluetoothThread未创建");
		}
	}

	@Override
	@SneakyThrows
	public byte[] getSerialNumber() {
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}

		// Uses the cached response when present; otherwise asks the device and expects the
		// callback to fill response.
		d.h.j.a.a.g_2 inf = this.response;
		if (inf == null) {
			threadController.begin();
			reader.a(new DeviceInfoCallback(this));
			threadController.waitForResult();
			Log.i("xyz", "threadController.getFlag():" + threadController.getFlag());
			if (threadController.getFlag() != 0) {
				throw new Exception("获取序列号信息失败:" + this.errorMessage + "[" + this.errorCode
						+ "]");
			}
			return this.response.b.getBytes();
		}
		return inf.b.getBytes();
	}

	@Override
	public void cancel() {
		reader.a();
	}
	
	@Override
	@SneakyThrows
	public void connect() {
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}
		// When the link looks up, a MAC request over eight zero bytes probes it; a failed probe
		// forces a reconnect.
		if(!reader.b()){
			System.out.println("link error，need to poweron again");
			connectBluetooth();
		}else{
			threadController.begin();
			reader.a(new byte[8], new MacCallback(this));
			threadController.waitForResult();
			if (threadController.getFlag() != 0) {
				reader.a((app.reader.callback.T) null);
				// Gives the reader time to settle after the reset before reconnecting.
				Thread.sleep(500);
				System.out.println("link real error，need to poweron again");
				connectBluetooth();
			}else{
				System.out.println("M35 has Linked");
			}
		}
	} 

	@Override
	@SneakyThrows
	public void downloadMasterKey(int keyType, int keyId, byte[] key, int l) {
		int keyLen;
		try {
			checkDevice();
			// Accepted length is 20 for DES and 24 for SM4; any other l is rejected before
			// touching the device.
			keyLen = 20;
			if(keyType == 2){
				keyLen = 24;
			}
		} catch (Exception ex) {
			throw ex;
		}

		if(l != keyLen){
			throw new Exception("密钥长度错误");
		}

		// Key index is truncated to a byte, so for example 257 becomes 1.
		byte kid = (byte)keyId;
		threadController.begin();
		if (keyType == 1) { // DES
			reader.a(Byte.valueOf(kid), // masterKeyId
					key, // masterKey
					new StatusCallback(this));
		} else if (keyType == 2) { // SM4
			d.h.j.a.a.c_2 info = new d.h.j.a.a.c_2();
			info.a(d.h.j.a.a.s.SM4_KEYTYPE_MKEY);
			info.a(key);
			info.b(Byte.valueOf(kid));
			byte status = 0;
			info.a(Byte.valueOf(status));
			reader.a(info, new SimpleCallback(this));
		}
		// If keyType is neither 1 nor 2 no request is sent, so the wait depends on the
		// controller's own timeout.
		threadController.waitForResult();
		if (threadController.getFlag() != 0) {
			throw new Exception("下载主密钥失败:" + this.errorMessage + "[" + this.errorCode + "]");
		}
	} 

	@Override
	@SneakyThrows
	public void downloadWorkingKey(int keyType, int masterKeyIndex, int workkeyIndex, byte[] wkey, int l) {
		int keyLen;
		try {
			checkDevice();
			keyLen = 20;
			if(keyType == 2){
				keyLen = 24;
			}
		} catch (Exception ex) {
			throw ex;
		}

		if(l != keyLen){
			throw new Exception("密钥长度错误");
		}
		byte[] cipher = wkey;
    	
		byte mkid = (byte)masterKeyIndex;
		byte wkid = (byte)workkeyIndex;

		threadController.begin();
		if (keyType == 1) { // DES
			reader.a(Byte.valueOf(mkid), // masterKeyId
					Byte.valueOf(wkid), // workkeyId
					cipher, new WorkingKeyCallback(this));
			
		} else if (keyType == 2) { // SM4
			d.h.j.a.a.c_2 info = new d.h.j.a.a.c_2();
			info.a(d.h.j.a.a.s.SM4_KEYTYPE_PIN);
			info.a(cipher);
			info.b(Byte.valueOf(mkid));
			info.a(Byte.valueOf(wkid));
			reader.a(info, new KeyLoadCallback(this));
		}
		threadController.waitForResult();
		if (threadController.getFlag() != 0) {
			throw new Exception("下载工作密钥失败:" + this.errorMessage + "["
					+ this.errorCode + "]");
		}
	}
	
	// 1 for international, 2 for domestic
	@Override
	@SneakyThrows
	public byte[] getPinBlock(int keyType, // 1 - Inernational; 2 - Domestic
			boolean type,
			int minLen, // The least length of password
			int maxLen, // The most length of password
			String cardNo, // Card No
			int workingKeyIndex, // working key index
			int timeoutSeconds) // timeout in seconds
	{
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}
		// A null card number is allowed; a non-null one needs at least 13 characters.
		if(cardNo!=null && cardNo.length()< 13 ){
			throw new Exception("卡号/帐号长度错误");
		}

		threadController.begin();

		d.h.b.a.a.a.b_2 info = new d.h.b.a.a.a.b_2();
		info.b(cardNo);// CardNo
		// Timeout is cast through byte, so values above 127 wrap, for example 200 becomes -56.
		info.a((long) (byte) timeoutSeconds);
		info.a((String) null);
		info.a(workingKeyIndex);
		info.b(workingKeyIndex);
		info.a(Byte.valueOf((byte) minLen));// Min Length of password
		info.b(Byte.valueOf((byte) maxLen));// Max Length of password

		if (keyType == 1) { // DES
			info.a(d.h.b.a.a.a.a_2.ENCRYPT_INTERNATION);
			reader.a(info, new PinInputCallback2(this));
			
		} else if (keyType == 2) { // SM4
			info.a(d.h.b.a.a.a.a_2.ENCRYPT_NATIONNAL);
			reader.a(info, new PinInputCallback(this));
		}
		threadController.waitForResult();
		if (threadController.getFlag() != 0) {
			throw new Exception("密码输入失败:" + this.errorMessage + "[" + this.errorCode + "]");
		}
		return (byte[]) threadController.result;
	}	
}
