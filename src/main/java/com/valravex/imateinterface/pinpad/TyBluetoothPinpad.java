/*
 * Adapts a Bluetooth card reader from the app.bluetooth library to the Pinpad interface. The
 * reader and its DeviceStateHolder listener are static and built only by the first construction,
 * so later instances share them. Each operation clears a field on the listener, calls the reader,
 * and judges success by whether that field is set once the call returns, so every reader call is
 * treated as finished when it returns.
 */
package com.valravex.imateinterface.pinpad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.bluetooth.api.BluetoothCardReader;
import app.bluetooth.impl.BluetoothCardReaderImpl;
import com.valravex.imateinterface.DeviceConnection;
import com.valravex.imateinterface.HexUtil;

import java.util.Set;

import lombok.SneakyThrows;

public class TyBluetoothPinpad implements Pinpad { 

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothDevice device;
	/**
	 * Set only by the first constructor call and used as the once-only guard for creating the
	 * shared reader.
	 */
	static private TyBluetoothPinpad instance = null;
	boolean connected = false;
	static private BluetoothCardReader iMateReader;
	static private DeviceStateHolder iMateReaderLis;
	boolean enabled = false;

	public TyBluetoothPinpad() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();	
		if(instance==null){
			iMateReaderLis = new DeviceStateHolder();
			iMateReader = new BluetoothCardReaderImpl(DeviceConnection.getInstance().context, iMateReaderLis);
			iMateReader.openDevice("BlueToothDevice");
			instance = this;
		}
	}
	/**
	 * 获取已配对的蓝牙设备
	 */
	private BluetoothDevice findBondedDevice() {
		// Returns the first bonded device whose name contains TY, Suppay or HXMP-, or null.
		Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
		String name;

		if (devices.size() > 0) {
			for (BluetoothDevice bondedDevice : devices) {
				name = bondedDevice.getName();
				Log.v("Acme_BluetoothThread", name);
				if (name != null
						&& (name.contains("TY") || name.contains("Suppay") || name.contains("HXMP-"))) {
					return bondedDevice;
				}
			}
		}
		return null;
	} 
	
	@SneakyThrows
	private void checkDevice() {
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
	public void connect() {
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}

		// An existing connection is kept; otherwise the listener flag is cleared before connecting
		// so a stale true from an earlier link cannot count as success.
		if(iMateReader.isConnected()){
			return;
		}
		connected = false;
		device = findBondedDevice();
		if(device == null){
			throw new Exception("TY bluetooth didn't pair");
		}
		
		iMateReaderLis.connected = false;
		iMateReader.connect(device.getAddress() );
		if(iMateReaderLis.connected){
			connected = true;
			return;
		}
		else
			throw new Exception("连接TY密码键盘失败");
	}
	 
	@Override
	public byte[] getSerialNumber(){
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}
		// The serial number is the reader's card-info string as bytes in the platform default
		// charset.
		return iMateReader.readCardInfo().getBytes();
	} 
	 
	@Override
	public void cancel() {
		iMateReader.cancel();
	}
	
	@Override
	@SneakyThrows
	public void downloadMasterKey(int keyType, int hostKeyId, byte[] key, int l) {
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}

		iMateReaderLis.ready = false;
		// Only the first l bytes of key are used; an l larger than key.length throws from
		// arraycopy.
		final byte[] clearKey = new byte[l];
		System.arraycopy(key, 0, clearKey, 0, l);
		// The master key is handed to verifyPin, and success is read from the listener's ready
		// flag.
		iMateReader.verifyPin(clearKey);
	
		if(iMateReaderLis.ready)
			return;
		throw new Exception("下载主密钥失败");
	}

	@Override
	@SneakyThrows
	public void downloadWorkingKey(int keyType, int hostKeyId, int pinKeyId,   byte[] key, int l) {
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}
		
		iMateReaderLis.flags = null;
		final byte[] macKey = new byte[l];
		System.arraycopy(key, 0, macKey, 0, l);
		final byte[] pinKey = new byte[l];
		System.arraycopy(key, 0, pinKey, 0, l);
		// Only the PIN key is sent, with null in both other slots; success means the listener set
		// flags to a non-null value.
		iMateReader.updateWorkKeys(null, pinKey, null);

		if (iMateReaderLis.flags != null) {
			return;
		}
		throw new Exception("下载工作密钥失败");
	}

	@Override
	@SneakyThrows
	public byte[] getPinBlock(int keyType, boolean type, int lmin,
			int lmax, String cardNo, int pinKeyId, int timeout) {
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}
		
		// The reset runs before the card-number check, so it happens even when the number is
		// rejected.
		iMateReader.resetCard();
		if(cardNo!=null && cardNo.length()< 13 ){
			throw new Exception("卡号/帐号长度错误");
		}

		iMateReaderLis.lastMessage = null;

		// Shows the prompt with the card number; the entry is expected back as a hex string in the
		// listener's lastMessage, which HexUtil decodes.
		iMateReader.displayText(cardNo,  "请输入卡密码 :");

		String lastMessage = iMateReaderLis.lastMessage;
		if (lastMessage == null) {
			throw new Exception("密码输入失败");
		} 
		
		return HexUtil.hexToBytes(lastMessage);
	}
}
