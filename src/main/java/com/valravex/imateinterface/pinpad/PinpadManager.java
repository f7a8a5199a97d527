/*
 * Fronts the configured pinpad: setMode swaps in a fresh instance of one of six implementations,
 * and each operation forwards to it, rethrowing whatever it raises unchanged.
 */
package com.valravex.imateinterface.pinpad;

import lombok.SneakyThrows;

public class PinpadManager {

	private int mode = 0;
	private Pinpad pinpad = null;

	public PinpadManager() {
		pinpad = new DefaultPinpad();
	}

	public void setMode(int mode) {
		this.mode = mode;
		// An unknown mode is stored but leaves the previous pinpad in place; mode 4 builds a
		// TyBluetoothPinpad, whose first construction also opens its shared reader.
		switch (mode) {
		case 0:
			pinpad = new DefaultPinpad();
			break;
		case 1:
			pinpad = new LocalPinpad();
			break;
		case 2:
			pinpad = new BluetoothPinpad();
			break;
		case 3:
			pinpad = new SerialPinpad();
			break;
		case 4:
			pinpad = new TyBluetoothPinpad();
			break;
		case 5:
			pinpad = new PinpadCommand();
			break;
		}
	}

	public byte[] getSerialNumber() throws Exception {
		return pinpad.getSerialNumber();
	}

	/**
	 * Exceptions from the pinpad, including checked ones thrown through SneakyThrows, pass
	 * straight through.
	 */
	public void connect() {
		try {
			pinpad.connect();
		} catch (Exception ex) {
			throw ex;
		}
	}

	public void abort() {
		pinpad.cancel();
	}

	@SneakyThrows
	public void downloadMasterKey(int keyType, int keyId, byte[] key, int l) {
		if (pinpad == null) {
			throw new Exception("Pinpad对象为null");
		}
		try {
			pinpad.downloadMasterKey(keyType, keyId, key, l);
		} catch (Exception ex) {
			throw ex;
		}
	}

	// 下载工作密钥
	// keyType 密钥类型： 1-国际DES算法 2-国密SM4算法
	// masterKeyIndex 主密钥编号
	// workkeyIndex 工作密钥编号
	// key 待下载的工作密钥
	// l 待下载的密钥长度
	@SneakyThrows
	public void downloadWorkingKey(int keyType, int masterKeyIndex, int workkeyIndex, byte[] key, int l) {
		if (pinpad == null) {
			throw new Exception("Pinpad对象为null");
		}
		try {
			pinpad.downloadWorkingKey(keyType, masterKeyIndex, workkeyIndex, key, l);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@SneakyThrows
	public byte[] getPinBlock(int keyType, boolean type, int minPinLen, int maxPinLen, String cardNo, int workingKeyIndex, int timeoutSeconds) {
		if (pinpad == null) {
			throw new Exception("Pinpad对象为null");
		}
		try {
			return pinpad.getPinBlock(keyType, type,  minPinLen,  maxPinLen, cardNo,  workingKeyIndex, timeoutSeconds);
		} catch (Exception ex) {
			throw ex;
		}
	}
}
