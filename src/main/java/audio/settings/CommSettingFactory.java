/*
 * Builds a CommSetting from the given parameters or, when none are given, from the device-matched
 * entry under the audio element of a bundled XML resource. If that load returns null, CommSetting
 * uses default parameters; a frame length under 64 makes it throw IllegalArgumentException.
 */
package audio.settings;

import com.landicorp.robert.comm.control.CommLogger;

/**
 * 创建用于数据传输设置的工厂类
 * @see CommSetting
 */
public class CommSettingFactory {

	private static final String brand = android.os.Build.BRAND;
	private static final String model = android.os.Build.MODEL;
	private static final String manufacturer = android.os.Build.MANUFACTURER;

	public static CommSetting createSetting(AudioCommParam param) {
		CommLogger.getInstance().log("I-CSettingFactory.txt", "create argument = " + param);
		
		if (param == null) {
			final String xmlPath = "com/landicorp/robert/comm/setting/CommParams.xml";
			CommLogger.getInstance().log("I-CSettingFactory.txt","create path = " + xmlPath);
			// load configuration from xml resource
			CommParamLoader<AudioCommParam> cpl = new CommParamLoader<AudioCommParam>("audio");
			param = cpl.loadFromResource(xmlPath);
		}
		
		CommSetting setting = new CommSetting(param);
		
		CommLogger.getInstance().log("I-CSettingFactory.txt", "create setting = " + setting);
		return setting;
	}
}
