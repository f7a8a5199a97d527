/*
 * Routes handler messages by code to the UsbCallback methods, so a subclass only implements the
 * callbacks. USBReceiver and UsbUtil's threads post these codes.
 */
package com.cylalix.usb.util;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;

public abstract class UsbEventHandler extends Handler implements UsbCallback{
	
	//自定义的消息类型
	public static final int USB_ATTACHED = 1;
	public static final int USB_PERMISSION_GRANTED = 2;
	public static final int USB_PERMISSION_DENIED = 3;
	public static final int USB_REMOVED = 4;
	public static final int USB_DATA_RECEIVED = 6;
	public static final int USB_SESSION_READY = 7;
	
	/**
	 * Overriding dispatchMessage rather than handleMessage means these callbacks run in place of
	 * any Runnable posted to this handler; codes not listed are dropped.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		
		switch (msg.what) {
		case USB_ATTACHED:
			// The scan thread puts the device in obj; a null obj is passed on as null.
			UsbDevice usbDevice = msg.obj == null ? null : (UsbDevice)msg.obj;
			onDeviceAttached(usbDevice);
			break;
		case USB_PERMISSION_GRANTED:
			onPermissionGranted();
			break;
		case USB_PERMISSION_DENIED:
			onPermissionDenied();
			break;
		case USB_REMOVED:
			onDeviceDetached();
			break;
		case USB_DATA_RECEIVED:
			onDataReceived();
			break;
		case USB_SESSION_READY:
			onSessionReady();
			break;
		}
	}
	
}
