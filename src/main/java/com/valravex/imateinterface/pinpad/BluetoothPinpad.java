/*
 * Drives a Bluetooth card reader paired under an M35- or M36- name through the asynchronous
 * BasicReader singleton, turning each callback-based request into a blocking call. Every operation
 * follows the same order: checkDevice, threadController.begin(), a reader request whose callback
 * holds this instance, then waitForResult(). The callback records errorCode and errorMessage on
 * this object and sets the controller flag, where 0 means success and any other value is raised as
 * an exception carrying the recorded message and code. connect opens the link when the reader is
 * closed or when a probe request fails.
 */
package com.valravex.imateinterface.pinpad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.emv.model.CardTradeInfo;
import app.emv.model.EmvDataRequest;
import app.emv.model.Sm4KeyType;
import app.emv.model.StatusInfo;
import app.reader.callback.BasicReader;
import com.valravex.imateinterface.DeviceConnection;
import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.DeviceInfo;

import protocol.model.EncryptType;
import protocol.model.PacketInfo;

import java.util.Set;

import lombok.SneakyThrows;

public class BluetoothPinpad implements Pinpad {
	private BasicReader reader;
	private BluetoothDevice bluetoothDevice;
	boolean linked = false;
	/**
	 * Static, so every instance and every callback class meet at this one controller and its flag
	 * and result.
	 */
	static ThreadController threadController = new ThreadController();
	
	/**
	 * Filled by the callbacks on failure and read only to build exception messages.
	 */
	String errorMessage;
	int errorCode;
	/**
	 * Cached status reply; getSerialNumber returns its tagFF21 without querying the reader again
	 * until connectBluetooth resets it to null.
	 */
	StatusInfo response;

	public BluetoothPinpad() {
		reader = BasicReader.getInstance();
		Log.i("xyz", "reader = " + reader);
	}
	
	/**
	 * Returns the first bonded device, in the set's iteration order, whose name contains M35- or
	 * M36-, or null when none match or nothing is bonded; only pairing is checked here.
	 */
	private BluetoothDevice findBondedDevice() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		String name;

		if (devices.size() > 0) {
			for (BluetoothDevice device : devices) {
				name = device.getName();
				Log.v("Acme_BluetoothThread", name);
				if (name != null
						&& (name.contains("M35-") || name.contains("M36-"))) {
					return device;
				}
			}
		}
		return null;
	}

	/**
	 * Opens a duplex Bluetooth channel to the paired device and blocks until OpenCallback signals;
	 * a non-zero flag is reported as a connection failure.
	 */
	private void connectBluetooth() throws Exception {
		DeviceInfo paramdeviceinfo;

		// Clearing the cached status makes the next getSerialNumber query the newly opened device.
		response = null;
		bluetoothDevice = findBondedDevice();
		if(bluetoothDevice==null){
			throw new Exception("M35 bluetooth didn't pair");
		}
		
		paramdeviceinfo = new DeviceInfo();
		paramdeviceinfo.setName(bluetoothDevice.getName());
		paramdeviceinfo.setAddress(bluetoothDevice.getAddress());
		paramdeviceinfo.setCommChannel(BaseCommApi.ChannelType.BLUETOOTH);
		threadController.begin();
		
		reader.openDevice(BaseCommApi.CommMode.MODE_DUPLEX, paramdeviceinfo, new OpenCallback(this));
		
		threadController.waitForResult();
		
		Log.i("xyz", "threadController.getFlag():" + threadController.getFlag());
		if (threadController.getFlag() != 0) {

			throw new Exception("蓝牙手柄连接失败");
		}
	} 

	/**
	 * Busy is tested before connected, so a device that is both busy and disconnected reports
	 * busy.
	 */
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

		// With no cached status, the reader is queried with a zero argument, and after a zero flag
		// the response field is read as the stored reply.
		StatusInfo inf = this.response;
		if (inf == null) {
			threadController.begin();
			reader.queryStatus(new DeviceInfoCallback(this), (byte) 0);
			threadController.waitForResult();
			Log.i("xyz", "threadController.getFlag():" + threadController.getFlag());
			if (threadController.getFlag() != 0) {
				throw new Exception("获取序列号信息失败:" + this.errorMessage + "[" + this.errorCode
						+ "]");
			}
			return this.response.tagFF21.getBytes();
		}
		return inf.tagFF21.getBytes();
	}

	@Override
	public void cancel() {
		reader.close();
	}
	
	@Override
	@SneakyThrows
	public void connect() {
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}
		// A closed reader goes straight to a full reconnect; an open one is probed first, and only
		// a failed probe leads to reconnecting.
		if(!reader.isOpen()){
			System.out.println("link error，need to poweron again");
			connectBluetooth();
		}else{
			threadController.begin();
			// The probe is an EMV data request with eight zero bytes of card data; afterwards only
			// the flag is checked.
			EmvDataRequest probe = new EmvDataRequest();
			probe.setCardInfo(new byte[8]);
			reader.sendEmvDataRequest(probe, new MacCallback(this));
			threadController.waitForResult();
			if (threadController.getFlag() != 0) {
				// On a failed probe the reader gets checkICCardOn, a 500 ms pause, and then a full
				// reopen.
				reader.checkICCardOn(null);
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
			// Required length is 24 for SM4 (keyType 2) and 20 for every other type; e.g. keyType
			// 2 with l = 20 fails here. Only l is compared, not key.length.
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

		// Narrowed to one byte, so indices wrap: 257 becomes 1.
		byte kid = (byte)keyId;
		threadController.begin();
		if (keyType == 1) { // DES
			reader.sendKeyData(Byte.valueOf(kid), // masterKeyId
					key, // masterKey
					new StatusCallback(this));
		} else if (keyType == 2) { // SM4
			// SM4 master keys go through sendKeyLoad with the key id in status and a zero
			// subStatus, while DES uses sendKeyData directly.
			CardTradeInfo info = new CardTradeInfo();
			info.setDevice(Sm4KeyType.SM4_KEYTYPE_MKEY);
			info.setCardData(key);
			info.setStatus(Byte.valueOf(kid));
			byte status = 0;
			info.setSubStatus(Byte.valueOf(status));
			reader.sendKeyLoad(info, new SimpleCallback(this));
		}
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
		// DES sends the master and working indices as status and subStatus of a trade-info
		// request; SM4 loads the key as a PIN key under the same two indices.
		if (keyType == 1) { // DES
			CardTradeInfo info = new CardTradeInfo();
			info.setStatus(Byte.valueOf(mkid)); // masterKeyId
			info.setSubStatus(Byte.valueOf(wkid)); // workkeyId
			info.setCardData(cipher);
			reader.sendTradeInfo(info, new WorkingKeyCallback(this));
			
		} else if (keyType == 2) { // SM4
			CardTradeInfo info = new CardTradeInfo();
			info.setDevice(Sm4KeyType.SM4_KEYTYPE_PIN);
			info.setCardData(cipher);
			info.setStatus(Byte.valueOf(mkid));
			info.setSubStatus(Byte.valueOf(wkid));
			reader.sendKeyLoad(info, new KeyLoadCallback(this));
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
		// A null card number skips this check and is passed on as null; any non-null number needs
		// at least 13 characters.
		if(cardNo!=null && cardNo.length()< 13 ){
			throw new Exception("卡号/帐号长度错误");
		}

		threadController.begin();

		PacketInfo info = new PacketInfo();
		info.setRemoteAddress(cardNo);// CardNo
		// The timeout is narrowed through byte, so only 0..127 seconds pass unchanged; 200 would
		// become -56.
		info.setTimestamp((long) (byte) timeoutSeconds);
		info.setLocalAddress(null);
		// Both the sequence and the length field carry the working key index.
		info.setSequence(workingKeyIndex);
		info.setLength(workingKeyIndex);
		// Minimum and maximum PIN lengths travel in the flags and status-code fields, each
		// narrowed to a byte.
		info.setFlags(Byte.valueOf((byte) minLen));// Min Length of password
		info.setStatusCode(Byte.valueOf((byte) maxLen));// Max Length of password

		// keyType 1 requests international encryption and 2 the national one, each with its own
		// callback.
		if (keyType == 1) { // DES
			info.setEncryptType(EncryptType.ENCRYPT_INTERNATION);
			reader.inputPin(info, new PinInputCallback2(this));
			
		} else if (keyType == 2) { // SM4
			info.setEncryptType(EncryptType.ENCRYPT_NATIONNAL);
			reader.inputPin(info, new PinInputCallback(this));
		}
		threadController.waitForResult();
		if (threadController.getFlag() != 0) {
			throw new Exception("密码输入失败:" + this.errorMessage + "[" + this.errorCode + "]");
		}
		// Returns whatever the callback left in threadController.result; PinInputCallback2 stores
		// the received bytes there.
		return (byte[]) threadController.result;
	}	
}
