/*
 * Holds one device configuration entry read from XML: connection type, device type, factory and
 * model. Its fields are filled by the setters.
 */
package com.cylalix.bluetooth.manage.util;

/**
 * 蓝牙设备配置信息
 *
 */
public class BtConfigBean {

	/**
	 * 连接类型
	 */
	private String connType;
	/**
	 * 设备种类
	 */
	public String deviceType;
	
	public String factory;
	/**
	 * 型号
	 */
	public String model;
	
	public String getConnType() {
		return connType;
	}
	public void setConnType(String connType) {
		this.connType = connType;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getModel() {
		return model;
	}
	
	public void setFactory(String factory) {
		this.factory = factory;
	}
	public void setModel(String model) {
		this.model = model;
	}
	
	
	
	@Override
	public String toString() {
		// All four fields are printed, including factory, which is set by setFactory and read
		// directly as a public field.
		return "BtConfigBean [connType=" + connType + ", deviceType="
				+ deviceType + ", factory=" + factory + ", model=" + model
				+ "]";
	}
	
	
}
