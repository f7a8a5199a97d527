/*
 * Turns USB broadcasts into handler messages. A detach broadcast becomes USB_REMOVED. A reply to
 * the permission request becomes USB_PERMISSION_GRANTED only when its extra says granted and
 * UsbManager confirms permission for the device held in UsbUtil's static fields; any other reply
 * becomes USB_PERMISSION_DENIED.
 */
package com.cylalix.usb.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class USBReceiver extends BroadcastReceiver implements UsbBase{

	private Handler handler;

	public USBReceiver(Handler handler){
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		//遍历所有广播内容，用于最后广播接收的追踪
		Bundle bundle = intent.getExtras();
		// Every extra is logged with its index, value and key before dispatch, so the log shows
		// the whole intent.
		Object[] objects = bundle.keySet().toArray();
		for(int i=0;i<objects.length;i++){
			String key = objects[i].toString();
			Object object = bundle.get(key);
			Log.d("USBReceiver","广播接收"+i+", "+object+"==="+key);
		}
		
		if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			handler.obtainMessage(UsbEventHandler.USB_REMOVED).sendToTarget();
		}
		
		if (UsbUtil.PERMISSION_ACTION.equals(action)) {
			if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
							false) && hasDevicePermission()){
				handler.obtainMessage(UsbEventHandler.USB_PERMISSION_GRANTED).sendToTarget();
			}else{
				handler.obtainMessage(UsbEventHandler.USB_PERMISSION_DENIED).sendToTarget();
			}
		}
		
	}

	private boolean hasDevicePermission(){
		UsbManager manager = UsbUtil.usbManager;
		UsbDevice device = UsbUtil.device;
		// Returns false while UsbUtil holds no manager or device, which turns a granted reply into
		// a denial.
		return manager != null && device != null && manager.hasPermission(device);
	}

}
