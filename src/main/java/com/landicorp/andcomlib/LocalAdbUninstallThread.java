/*
 * Runs uninstallApp off the UI thread, keeping the activity's idle flag false while it runs.
 */
package com.landicorp.andcomlib;

class LocalAdbUninstallThread extends Thread{
	final LocalAdbItemClickListener holder;
	LocalAdbUninstallThread(LocalAdbItemClickListener holder){
		this.holder=holder;
	}
	@Override
	public void run() {
		super.run();
		this.holder.adbTest.idle=false;
		holder.adbTest.uninstallApp();
		this.holder.adbTest.idle=true;
	}
}
