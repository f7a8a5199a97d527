package com.landicorp.system;

/**
 * The device's build facts in one line, for the system screen's log.
 */
public class SystemReport {
	public static String getText() {
		return "brand:" + SystemInfo.getBrand() + "; model:" + SystemInfo.getModel() + "; device:" + SystemInfo.getDevice()
				+ "; release:" + SystemInfo.getReleaseVersion() + "; sdk:" + SystemInfo.getSdkVersion();
	}
}
