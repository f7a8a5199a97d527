/*
 * Runs the full 20-round runFlow off the UI thread, holding the activity's idle flag false while
 * it runs.
 */
package com.landicorp.andcomlib;

class LocalAdbFlowThread extends Thread{
	final LocalAdbItemClickListener holder;
	LocalAdbFlowThread(LocalAdbItemClickListener holder){
		this.holder=holder;
	}
	@Override
	public void run() {
		super.run();
		this.holder.adbTest.idle=false;
		holder.adbTest.runFlow();
		this.holder.adbTest.idle=true;
	}
}
