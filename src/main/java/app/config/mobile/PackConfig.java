/*
 * Serializable record of one package entry: its name, the handler class name, the config class
 * name and the mobile-config class name, plus a defaultSDK flag that starts false.
 */
package app.config.mobile;

import java.io.Serializable;

/**
 *	包配置类
 *	对应音频标签配置文件中的包配置
 */
public class PackConfig implements Serializable{
	
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = -6439362076767331133L;

	/**
	 * 包的名字 对应包配置config_item标签中name对应的内容
	 */
	private String packName;
	
	
	/**
	 * 声音处理器类名 对应包配置config_item标签target对应的内容
	 */
	private String target;
	
	/**
	 *	配置类中的配置类名   对应包配置的config对应的内容
	 */
	private String config;
	
	/**
	 * 所在配置文件对应的配置类名   对应包配置mobileconfig标签对应的内容
	 */
	private String mobileConfig;
	
	/**
	 * 是否是默认配置(默认通用SDK中配置方式)
	 * 
	 */
	private boolean defaultSDK = false;

	/**
	 * Leaves every name null, for filling through the setters or by PropertyCopier.
	 */
	public PackConfig() {

	}

	/**
	 * Sets the four names only; defaultSDK keeps its false initial value until setDefaultSDK is
	 * called.
	 */
	public PackConfig(String packName,String target, String config,
			String mobileConfig) {

		this.packName = packName;
		this.target = target;
		this.config = config;
		this.mobileConfig = mobileConfig;

	}

	public String getConfig() {
		return config;
	}

	public String getMobileConfig() {
		return mobileConfig;
	}

	public String getPackName() {
		return packName;
	}

	public String getTarget() {
		return target;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public void setMobileConfig(String mobileConfig) {
		this.mobileConfig = mobileConfig;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public boolean isDefaultSDK() {
		return defaultSDK;
	}

	public void setDefaultSDK(boolean defaultSDK) {
		this.defaultSDK = defaultSDK;
	}

	



}
