/*
 * Runs downloadApk off the UI thread, keeping the activity's idle flag false while it runs.
 */
package com.landicorp.andcomlib;

class LocalAdbDownloadThread extends Thread{
	final LocalAdbItemClickListener holder;
	LocalAdbDownloadThread(LocalAdbItemClickListener holder){
		this.holder=holder;
	}
	@Override
	public void run() {
		super.run();
		this.holder.adbTest.idle=false;
		holder.adbTest.downloadApk();
		this.holder.adbTest.idle=true;
	}
}
