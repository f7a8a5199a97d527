/*
 * Declares the callbacks that UsbEventHandler invokes, one for each message code it recognises.
 */
package com.cylalix.usb.util;

import android.hardware.usb.UsbDevice;

public interface UsbCallback extends UsbBase{
	
	void onDeviceAttached(UsbDevice usbDevice);
	
	void onDataReceived();
	
	void onPermissionGranted();
	
	void onPermissionDenied();
	
	void onDeviceDetached();
	
	void onSessionReady();
}
