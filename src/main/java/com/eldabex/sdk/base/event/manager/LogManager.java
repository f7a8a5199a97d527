/*
 * Interface for starting and stopping event-log sending and for checking whether it is enabled or
 * uploading.
 */
package com.eldabex.sdk.base.event.manager;

/**
 * 发送事件日志管理器。
 * 
 */
public interface LogManager {
	/**
	 * 开始/停止事件日志的发送
	 */
	public void start();

	public void stop();


	/**
	 * 判断事件日志发送是否开启
	 */
	public boolean isEnabled();

	/**
	 * 当前是否有发送事件日志的动作
	 */
	public boolean isUploading();

}
