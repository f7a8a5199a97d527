/*
 * Reads config.xml from assets into one PackConfig per sdk element, then for each SDK loads its
 * config class by name and calls getAllConfigInfo through ReflectUtils, turning each returned item
 * into a MobileConfig tagged with that SDK's classes. addDefaultSdk appends bare entries for SDKs
 * marked default, and findDeviceByType and fillDefaultDevice pick an entry by device type or fall
 * back to the first default entry. The caught parse and class-loading failures are printed and
 * leave lists empty or shorter instead of propagating.
 */
package app.cytebex;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import app.config.mobile.MobileConfig;
import app.config.mobile.PackConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 配置文件工具类。
 */
public class ConfigXmlUtil {

	/**
	 * Opened from the app's assets through AssetUtil.openAsset.
	 */
	private static String configFileName = "config.xml";// 所有实现类对应的配置文件（assets文件夹下）

	/**
	 * 从config.xml中获取SDK的配置信息
	 * 
	 * @param context
	 *            上下文
	 * @return SDK信息列表
	 */
	public static List<PackConfig> loadSdkConfigs(Context context) {
		Log.d("XmlUtil", "\u5f00\u59cb\u89e3\u6790sdkConfig.xml");
		List<PackConfig> packageList = new ArrayList<PackConfig>();
		PackConfig pack = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			AssetManager manager = context.getAssets();
			InputStream inputstream = AssetUtil.openAsset(manager,
					configFileName);
			Document document = builder.parse(inputstream);
			Element e = document.getDocumentElement();
			NodeList rootChildNodes = e.getChildNodes();
			// Only direct children of the root named "sdk" are read; other elements are ignored.
			for (int i = 0; i < rootChildNodes.getLength(); i++) {
				Node node = rootChildNodes.item(i);
				String value = node.getNodeName();
				if (value != null && value.equals("sdk")) {
					NodeList childNodes = node.getChildNodes();
					pack = new PackConfig();
					for (int j = 0; j < childNodes.getLength(); j++) {
						Node n = childNodes.item(j);
						String tmp = n.getNodeName();
						// Whitespace between elements shows up as "#text" nodes, which are
						// skipped.
						if (!tmp.equals("#text")) {
							if (tmp.equals("package")) {
								pack.setPackName(getTextValue(n));
							} else if (tmp.equals("defaultSDK")) {
								// The element's presence alone marks the SDK as default; its
								// content is not read.
								pack.setDefaultSDK(true);
							} else if (tmp.equals("target")) {
								pack.setTarget(getTextValue(n));
							} else if (tmp.equals("config")) {
								pack.setConfig(getTextValue(n));
							} else if (tmp.equals("mobileConfig")) {
								pack.setMobileConfig(getTextValue(n));
							}
						}
					}
					// Added even when none of its child elements were recognised.
					packageList.add(pack);
				}
			}

		} catch (ParserConfigurationException e) {
			// These are thrown before the loop adds anything, so the returned list is then empty.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("XmlUtil", "\u603b\u5171\u6709:" + packageList.size() + "\u4e2aSDK");
		return packageList;
	}

	/**
	 * 加载手机名称/厂商/接口类字符串
	 * 
	 * @param context
	 *            上下文
	 * @param sdkList
	 *            SDK信息列表
	 * @return 设备配置列表
	 */
	public static List<MobileConfig> loadDeviceConfigs(Context context,
			List<PackConfig> sdkList) {
		List<MobileConfig> deviceConfigList = new ArrayList<MobileConfig>();
		// sdkList must not be null; each SDK is handled on its own, and a missing config class
		// skips only that SDK.
		for (int j = 0; j < sdkList.size(); j++) {
			PackConfig sdk = sdkList.get(j);
			Class<?> SdkConfigClass = null;
			try {
				SdkConfigClass = Class.forName(sdk.getConfig());
				// getAllConfigInfo is invoked by name with an int mode and the context, once with
				// 0 and once with 3.
				Object OtherConfigInfo = ReflectUtils.invokeMethod(
						"getAllConfigInfo", SdkConfigClass, new Object[] { 0,
								context }, int.class, Context.class);
				Object NewConfigInfo = ReflectUtils.invokeMethod(
						"getAllConfigInfo", SdkConfigClass, new Object[] { 3,
								context }, int.class, Context.class);
				if (OtherConfigInfo != null || NewConfigInfo != null) {

					List<?> configInfoList = null;
					// 先判断是否发现14700的
					if (NewConfigInfo != null) {
						// Cast to List; any other result type throws ClassCastException, which is
						// not caught here.
						configInfoList = (List<?>) NewConfigInfo;
						if (configInfoList.size() > 0) {
							Log.d("XmlUtil", "\u53d1\u73b014700\u53c2\u6570");
							collectConfigs(deviceConfigList, configInfoList,
									sdk, SdkConfigClass, 3);
							continue;
						}
					}

					// 再判断3675的
					if (OtherConfigInfo != null) {
						configInfoList = (List<?>) OtherConfigInfo;
						if (configInfoList.size() > 0) {
							Log.d("XmlUtil", "\u53d1\u73b03675\u53c2\u6570");
							collectConfigs(deviceConfigList, configInfoList,
									sdk, SdkConfigClass, 0);
						}
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		return deviceConfigList;
	}

	/**
	 * 添加默认配置信息到设备列表
	 * 
	 * @param context
	 *            上下文
	 * @param sdkList
	 *            SDK信息列表
	 * @param deviceList
	 *            设备配置列表
	 * @return 添加后的设备配置列表，设备配置列表为<code>null</code>时返回<code>null</code>
	 */
	public static List<MobileConfig> addDefaultSdk(Context context,
			List<PackConfig> sdkList, List<MobileConfig> deviceList) {
		if (deviceList == null) {
			return null;
		} else {
			for (int j = 0; j < sdkList.size(); j++) {
				PackConfig sdk = sdkList.get(j);
				// One entry per default SDK is appended to the caller's list, which is changed in
				// place and returned.
				if (sdk.isDefaultSDK()) {
					MobileConfig v = new MobileConfig();
					v.setTargetClass(sdk.getTarget());
					v.setConfigClass(sdk.getConfig());
					v.setDefaultSDK(sdk.isDefaultSDK());
					v.setMobileConfigClass(sdk.getMobileConfig());
					deviceList.add(v);
				}
			}
			return deviceList;
		}
	}

	/**
	 * 加载并收集属性信息
	 * 
	 * @param deviceConfigList
	 * @param configInfoList
	 * @param sdk
	 * @param SdkConfigClass
	 */
	private static void collectConfigs(List<MobileConfig> deviceConfigList,
			List<?> configInfoList, PackConfig sdk, Class<?> SdkConfigClass,
			int branderate) {
		for (int i = 0; i < configInfoList.size(); i++) {
			Object oneConfigInfo = configInfoList.get(i);
			MobileConfig v = new MobileConfig();
			// The SDK fields below are set after this copy, so they take precedence over copied
			// values.
			PropertyCopier.copyProperties(v, oneConfigInfo); 
			v.setTargetClass(sdk.getTarget());
			v.setConfigClass(SdkConfigClass.getName());
			v.setDefaultSDK(sdk.isDefaultSDK());
			v.setMobileConfigClass(sdk.getMobileConfig());
			// Stores the getAllConfigInfo mode, 3 or 0, that produced this entry.
			v.setBaudrate(branderate);
			deviceConfigList.add(v);
		}
	}

	/**
	 * 获取指定设备信息，如果不存在，返回null
	 * 
	 * @param list
	 * @param deviceType
	 * @return DeviceConfig
	 */
	public static MobileConfig findDeviceByType(List<MobileConfig> list,
			String deviceType) {
		// Returns the first entry whose type equals deviceType; entries with a null type are
		// skipped and a null deviceType never matches.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				MobileConfig v = list.get(i);
				if (v.getDeviceType() != null
						&& v.getDeviceType().equals(deviceType)) {
					return v;
				}
			}
		} 
		return null;
	}

	/**
	 * 如果没有对应型号，用列表中的默认SDK配置填充一个默认的配置
	 * 
	 * @param deviceList
	 *            设备列表
	 * @param deviceModel
	 *            设备型号
	 * @return 填充后的默认配置，没有默认SDK时返回<code>null</code>
	 */
	public static MobileConfig fillDefaultDevice(List<MobileConfig> deviceList,
			String deviceModel) {
		if (deviceList != null) {
			for (int i = 0; i < deviceList.size(); i++) {
				// Changes the first default entry in place and returns it, so repeat calls reuse
				// and overwrite the same object; every tuning field is set to "n".
				MobileConfig v = deviceList.get(i);
				if (v.isDefaultSDK()) {
					v.deviceType = deviceModel;
					v.factory = Build.MANUFACTURER;
					v.model = Build.MODEL;
					v.MinAmplitude = "n";
					v.PCMBuffer = "n";
					v.SampleRate = "n";
					v.ResponseDelayFir = "n";
					v.Timeout = "n";
					v.PlayDelay = "n";
					v.InitTrackArgs = "n";
					v._support_3675_only = "n";
					v.MaxAmplitude = "n";
					v.ResponseDelay = "n";
					v.ResponsePreLength = "n";
					v.PreLength = "n";
					v.EndLength = "n";
					v.immediate = "n";
					return v;
				}
			}
		}
		return null;
	}

	/**
	 * 获取TEXT的值
	 * 
	 * @param valueEle
	 * @return 去掉空格后的文本，没有文本节点时返回<code>null</code>
	 */
	private static String getTextValue(Node valueEle) {
		String value = null;
		NodeList textList = valueEle.getChildNodes();
		if (textList != null) {
			for (int i = 0; i < textList.getLength(); i++) {
				Node text = textList.item(i);
				// Only the first text child is used, with every space removed: " com.a b " becomes
				// "com.ab", while tabs and newlines stay.
				if ("#text".equals(text.getNodeName())) {
					String str = text.getNodeValue();
					value = str.replace(" ", "");
					break;
				}
			}
		}
		return value;
	}
}
