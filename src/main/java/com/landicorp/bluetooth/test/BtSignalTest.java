/*
 * Test view whose runTest writes 155 numbered log lines, sleeping 100 ms after each, about 15.5
 * seconds in all. init creates the connector, and stopTest sets stopped and releases the
 * connector, so init must run before stopTest. runTest does not read address, stopped or
 * timeoutMillis, and getReport returns null.
 */
package com.landicorp.bluetooth.test;

import app.bluetooth.BluetoothClassic;
import util.thread.ThreadUtil;

import com.landicorp.testframe.LandiTestView;

import java.util.LinkedHashMap;

public class BtSignalTest extends LandiTestView {
	String address = "00:00:5E:00:53:02";
	BluetoothClassic connector;
	boolean stopped = false;
	// 十二小时
	long timeoutMillis = 12 * 3600 * 1000;

	@Override
	public void runTest() {
		for (int excuseTime = 0; excuseTime != 155; excuseTime++) {
			showLog("#######excuseTime" + (excuseTime + 1) + "#########", false);
			ThreadUtil.sleep(100);
		}
	}

	@Override
	public LinkedHashMap<String, LinkedHashMap<String, String>> getReport() {
		return null;
	}

	@Override
	public String getTestName() {
		return "蓝牙信号稳定性测试";
	}

	@Override
	public void stopTest() {
		stopped = true;
		connector.release();
	}

	@Override
	public void init() {
		connector = new BluetoothClassic(this);
	}

}
