/*
 * Binder returned from onBind that gives in-process clients a reference to the running service.
 */
package com.eldabex.sdk.base.event;

import android.os.Binder;

class LogBinder extends Binder{
	
	final AresLogService service;
	
	LogBinder(AresLogService service){
		this.service = service;
	}
}
