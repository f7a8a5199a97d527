/*
 * Finds a USB device of the smart-card class and talks to it through UsbApi, reporting events to a
 * Handler as UsbEventHandler codes. The constructor releases the previous instance, registers a
 * USBReceiver for detach and permission broadcasts, fetches UsbManager and starts a scan thread
 * and a polling thread that loop until released. The static device is set only by
 * requestPermission and the connection only by openDevice, so queryStatus, transfer and
 * sendRequest return -1 until a device is stored and permitted. Polling does nothing until
 * commandRunning is set.
 */
package com.cylalix.usb.util;

import java.util.HashMap;
import java.util.Iterator;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;
import usb.api.UsbApi;

/**
 * Connection state lives in static fields shared by every instance and read by USBReceiver. The
 * constructor starts two polling threads whose loops run until a later instance replaces this one.
 */
public class UsbUtil implements UsbBase{
	
	/**USB连接需要的变量*/
	public static UsbManager usbManager;
	public static UsbDevice device;
	public static UsbDeviceConnection connection;
	private Handler eventHandler;
	private BroadcastReceiver receiver;
	private Context context;
	/**
	 * Latest instance; building a new one releases this one, so its loops exit at their next
	 * check.
	 */
	private static UsbUtil current;
	private volatile boolean running = true;
	public static String PERMISSION_ACTION = "com.cylalix.USB.USB_PERMISSION";
	/**
	 * Set once a matching device is posted; the scan thread stops looking until a new instance
	 * clears it.
	 */
	public static boolean found = false;

	/**命令类需要的变量*/
	public static Object lock = new Object();
	/**
	 * Gates the command thread's polling; an exception there clears it.
	 */
	public static boolean commandRunning = false;
	public static int []vendorIds = null;
	public static int []productIds = null;
	
	int counter = 0;

	/**
	 * 构造器
	 * @param context
	 * @param eventHandler
	 */
	public UsbUtil(Context context,final Handler eventHandler ,int [] vIds ,int [] pIds) {
		Log.d("usblistener", "start listen usb : USBUtil");
		// Locking on the class keeps two constructors from both releasing the same predecessor or
		// both becoming current.
		synchronized (UsbUtil.class) {
			if (current != null) {
				current.release();
			}
			current = this;
		}
		found = false;
		vendorIds = vIds;
		productIds = pIds;
		this.context = context;
		this.eventHandler = eventHandler;		
		receiver = new USBReceiver(eventHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction(UsbUtil.PERMISSION_ACTION);
		context.registerReceiver(receiver, filter);
		
		usbManager = (UsbManager) this.context
				.getSystemService(Context.USB_SERVICE);
		
		new DeviceScanThread().start();
		new CommandThread().start();
	}

	/**
	 * An IllegalArgumentException from a receiver that is no longer registered is only logged.
	 */
	private void release() {
		running = false;
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 只获取智能卡设备
	 */
	private boolean  isSmartCardDevice(UsbDevice device){
		int interfaceCounts = device.getInterfaceCount();
		int interfaceClass = device.getInterface(0).getInterfaceClass();
		//过滤掉厂商自定义类设备的打印
		if(device.getInterface(0).getInterfaceClass() != UsbConstants.USB_CLASS_VENDOR_SPEC){
			Log.d("USBUtils","interface："+interfaceCounts+", usb设备类型:"+interfaceClass);
		}
		// Only the first interface is checked, so a device whose CCID interface is not first is
		// not matched.
		return interfaceClass == UsbConstants.USB_CLASS_CSCID;
	}
	
	/**
	 * 枚举出正在监听的设备
	 */
	class DeviceScanThread extends Thread{
		@Override
		public void run() {
			super.run();
			while(running){
				try {
					// Scans every 3 seconds while nothing is found; each matching device in a pass
					// is posted, since the loop does not stop at the first.
					if(found == false){
						UsbDevice device = null;
						HashMap<String, UsbDevice> deviceList = usbManager
								.getDeviceList();
						Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
						while (deviceIterator.hasNext()) {
							device = deviceIterator.next();
							if(device.getInterface(0).getInterfaceClass() != UsbConstants.USB_CLASS_VENDOR_SPEC){
								Log.d("USBUtils","枚举的设备:"+device);
							}
							if (isSmartCardDevice(device))
								{
									found = true;
									eventHandler.obtainMessage(UsbEventHandler.USB_ATTACHED,device).sendToTarget();
								}
						}
					}
					Thread.sleep(1000*3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns -1 without calling UsbApi when no device is stored or permission is missing;
	 * otherwise UsbApi's status with a 2000 timeout.
	 */
	static public int queryStatus() {
		int status = -1;
		if (device != null) {
			if (usbManager.hasPermission(device)) {
				synchronized (lock) {
					status = UsbApi.queryStatus(2000, device, connection);
				}
			}
		}
		return status;
	}
	
	public int transfer(byte[] request, int requestLen, byte[] response,
			long responseTmo, boolean calTag) {
		int respLen = -1;
		if (device != null) {
			if (usbManager.hasPermission(device)) {
				synchronized (lock) {
					respLen = UsbApi.transceive(request, requestLen, response,
							responseTmo, device, connection, calTag, false);
				}
			}
		}
		return respLen;
	}
	
	/**
	 * Calls UsbApi.powerOn with buffer, returning -1 under the same conditions as queryStatus.
	 */
	public int sendRequest(byte[] buffer, long timeoutMills) {
		int length = -1;
		if (device != null) {
			if (usbManager.hasPermission(device)) {
				synchronized (lock) {
					length = UsbApi.powerOn(buffer, timeoutMills, device, connection);
				}
			}
		}
		return length;
	}
	
	/**
	 * @return 连接设备
	 */
	public boolean openDevice(UsbDevice tempDevice) {
		try {
			Log.d("USBUtils", "连接的usb设备"+tempDevice.getDeviceName()+"vid:"+tempDevice.getVendorId()+",pid:"+tempDevice.getProductId());
			// Stores the connection in the static field the other methods use; true means only
			// that no exception was thrown.
			connection = usbManager.openDevice(tempDevice);
		} catch (Exception e) {
			e.printStackTrace();
			return false;			
		}
		return true;
	}
	
	/**
	 * 命令输入状态类
	 *
	 */
	class CommandThread extends Thread{
		@Override
		public void run() {
			super.run();
			while(running){
				try {
					// Every 1.5 seconds while commandRunning: status 1 triggers a power-on into a
					// 50-byte buffer and posts USB_DATA_RECEIVED, status 2 posts
					// USB_SESSION_READY, and other values, including -1, post nothing.
					if(commandRunning){
						int status = -1;
						synchronized (lock) {
							status = queryStatus();
							if (status == 1) {
									byte[] b = new byte[50];
									sendRequest(b, 3000);
									eventHandler.obtainMessage(UsbEventHandler.USB_DATA_RECEIVED).sendToTarget();
							} else if (status == 2) {
									eventHandler.obtainMessage(UsbEventHandler.USB_SESSION_READY).sendToTarget();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					commandRunning = false;
				}
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	/**
	 * @param device
	 */
	public void requestPermission(UsbDevice device){
		// The static device is set before asking, so USBReceiver checks permission for this same
		// device when the reply arrives.
		this.device = device;
		// The broadcast is limited to this app's package and carries PERMISSION_ACTION, which the
		// registered filter accepts.
		PendingIntent intent = PendingIntent.getBroadcast(context, 0,
				new Intent(PERMISSION_ACTION).setPackage(context.getPackageName()),
				0);
		usbManager.requestPermission(this.device, intent);
	}
	
	/**断开连接
	 */
	public boolean closeConnection(){
		try {
			if(connection != null){
				connection.close();
				connection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
