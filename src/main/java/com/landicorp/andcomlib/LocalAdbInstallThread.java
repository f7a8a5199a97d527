/*
 * Runs installApk off the UI thread, keeping the activity's idle flag false while it runs.
 */
package com.landicorp.andcomlib;

class LocalAdbInstallThread extends Thread{
	final LocalAdbItemClickListener holder;
	LocalAdbInstallThread(LocalAdbItemClickListener holder){
		this.holder=holder;
	}
	@Override
	public void run() {
		super.run();
		this.holder.adbTest.idle=false;
		holder.adbTest.installApk();
		this.holder.adbTest.idle=true;
	}
}
