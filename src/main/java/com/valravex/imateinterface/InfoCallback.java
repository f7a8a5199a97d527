/*
 * Completes an account lookup for the thread waiting on DeviceConnection.syncWaiter. On success,
 * the bank name and account id are stored on the owner with result 0; on error, the error code is
 * stored with result 1. The waiter is released only after these fields are set.
 */
package com.valravex.imateinterface;

import app.reader.callback.StatusCallback;

class InfoCallback implements StatusCallback {
	final DeviceConnection owner;
	InfoCallback(DeviceConnection instance) {
		this.owner = instance;
	}
	@Override
	public void onError(int error, String message) {
		DeviceConnection.syncWaiter.setCode(1);
		owner.errorCode = error;	
		DeviceConnection.syncWaiter.signal();	
	}
	@Override
	public void onAccountStatus(String info, String BankName, String accountID) {
		DeviceConnection.syncWaiter.setCode(0);				
		owner.bankName = BankName;
		owner.accountId = accountID;
		DeviceConnection.syncWaiter.signal();
	}
}
