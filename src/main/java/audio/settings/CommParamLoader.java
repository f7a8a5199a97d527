/*
 * Loads a parameter object from an XML stream, choosing the entry by device. The parser finds the
 * element named by commName and instantiates the class named in its class attribute. It then takes
 * the first phone element whose model matches this device and whose manufacturer, when both are
 * known, matches too. Each child of that phone element becomes a typed setter call on the new
 * object. Parse or class-loading errors, or the commName element closing without a match, yield
 * null; a single bad parameter is only logged.
 */
package audio.settings;

import android.os.Build;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landicorp.robert.comm.control.CommLogger;

/**
 * CommParamLoader 用于从资源或从指定xml中加载通讯相关参數
 * @param <T> 
 */
public class CommParamLoader <T> {
	
	/** 生产商 */
	private String manufacturer = Build.MANUFACTURER;
	
	/** Phone Model. */
	private String model = Build.MODEL;
	
	/** tagName. */
	private String commName = null;
	
	/** brand. */
	private String brand = Build.BRAND;
	
	/** sdkVersion. */
	private String sdkVersion = Build.VERSION.SDK;
	
	/** bootloader. */
	private String bootloader = Build.BOOTLOADER;
	
	/** device. */
	private String device = Build.DEVICE;
	
	/** hardware. */
	private String hardware = Build.HARDWARE;

	/** 电话的产品名称 */
	private String product = Build.PRODUCT;
	
	/**设备的内部ID标识*/
	private String buildId = Build.ID;
	
	/**
	 * Instantiates a new comm param loader.
	 * @param commName 要查找的节点名
	 * 
	 */
	public CommParamLoader(String commName) {
		this.commName = commName;
		if (commName == null) { 
			throw new IllegalArgumentException("CommParamLoader : Invalid Arguments,commName = " 
					+ commName);
		}
	}

	

	/**
	 * 以指定文件读取通讯参數. 指定的文件必须满足xml文档格式.
	 * 以 commName 节点的 class 属性创建参数对象，再以与本机 model、manufacturer 匹配的 phone 节点中的子节点设置参数.
	 *
	 * @param filename 输入xml文件路径
	 * @return 参数对象
	 */
	public T loadFromFile(String filename) {
		// Returns null for a null name, a file that cannot be opened, or a failed parse; the
		// stream is closed after parsing either way.
		T setting = null;
		if (filename != null) {
			File file = new File(filename);
			InputStream input = null;
			try {
				input = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
			
			if (input != null) {
				setting = parseStream(input, manufacturer, model);
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			input = null;
			
		}
		return setting;
	}
	
	/**
	 * 从指定资源中加载通讯参數. <em>resource</em> 必须在类加载器的路径下，该资源必须支持xml文档的格式，且需遵循
	 * {@link CommParamLoader#loadFromFile(String)}中指定的结构
	 *
	 * @param resource 资源
	 * @return 参数对象
	 */
	public T loadFromResource(String resource) {
		if (resource != null) {
			// The class loader resolves the name from the classpath root, without a leading slash.
			InputStream input = CommParamLoader.class.getClassLoader().getResourceAsStream(resource);
			if (input != null) {
				T setting = parseStream(input, manufacturer, model);
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				input = null;
				return setting;
			}
		}
		
		return null;
	}
	
	/**
	 * 从{@link InputStream} 对象中获取参数对象
	 */
	@SuppressWarnings("unchecked")
	protected T parseStream(InputStream stream, String manufacturer, String model) {
		XmlPullParser parser = Xml.newPullParser();
		T result = null;
		try {
			parser.setInput(stream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					// 开始节点.
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					//如果是指定类 .
					if (tagName.equals(commName)) {
						// 查询属性，初始化对象
						String classname = parser.getAttributeValue(null, "class");
						try {
							Class<?> settingClass = Class.forName(classname);
							// newInstance needs an accessible no-argument constructor. The cast to
							// T is unchecked, so a wrong class fails only where the caller uses
							// the result.
							result = (T) instantiate(settingClass);
						} catch (Exception e) {
							e.printStackTrace();
							CommLogger.getInstance().log("I-CommParamLoader.txt", 
									"parseXMLStream : Class.forName(" + classname + ") Exception = " + e.getMessage());
							return null;
						}
					
					} 
					// 指定 model and 生产商 的相关phone
					// 分析节点以决定是否处理这个节点
					else if (tagName.equals("phone")) {
						String tagManufacturer = parser.getAttributeValue(null, "manufacturer");
						String mode = parser.getAttributeValue(null, "model");
						// A phone without a model attribute never matches, and case is ignored, so
						// "abc-1" matches "ABC-1".
						boolean modelMatched = model.equalsIgnoreCase(mode);
						// The manufacturer narrows the match only when both the tag and the device
						// give one, so a phone listing only a model accepts any maker.
						boolean manufacturerMatched = tagManufacturer == null || manufacturer == null 
						|| tagManufacturer.equalsIgnoreCase(manufacturer);

						// The first matching phone ends the parse; if it comes before the commName
						// element, result is still null and null is returned.
						if (modelMatched && manufacturerMatched ) {
							// 解析设备节点内部
							parsePhoneElement(parser, result);
							return result;
						}
					}				
					break;
				case XmlPullParser.END_TAG:
					// 指定节点结束时仍未找到匹配的phone节点
					if (parser.getName().equals(commName)) {
						return null;
					}
					
				default:
					break;
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			CommLogger.getInstance().log("I-CommParamLoader.txt",
					"parseXMLStream XmlPullParserException : "+e.getMessage());
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			CommLogger.getInstance().log("I-CommParamLoader.txt", 
					"parseXMLStream IOException : " + e.getMessage());
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			CommLogger.getInstance().log("I-CommParamLoader.txt", "parseXMLStream exception : " + e.getMessage());
			return null;	
		}
		
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private T instantiate(Class<?> cl) throws IllegalAccessException, InstantiationException {
		return (T) cl.newInstance();
	}
	
	/**在phone节点中找到param 节点*/
	private void parsePhoneElement(XmlPullParser parser, T result) throws IOException, XmlPullParserException {
		if (result == null || parser == null)
			return;
		int eventType = parser.getEventType();
		//确保phone节点.
		if (eventType != XmlPullParser.START_TAG || parser.getName() == null || 
				!parser.getName().equals("phone")) {
			return;
		}
		
		for (eventType = parser.next();
 				eventType != XmlPullParser.END_DOCUMENT;
				eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// 找到parameters 节点
				String tagName = parser.getName();
				String type = parser.getAttributeValue(null, "type");
				// nextText leaves the parser on the element's end tag; a parameter that contains
				// child elements makes it throw and aborts the whole parse.
				String value = parser.nextText();				
 				applyParam(result, type, tagName, value);
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("phone")) {
					return;
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 *  以指定value设置对象中对应字段的值 
	 */
	private void applyParam(Object object, String type, String tagName, String value) {
		try {
			// Only int, short and float are handled; any other or missing type is skipped without
			// a log.
			if ("int".equals(type)) {
				Integer tmpValue = Integer.parseInt(value);
				// E.g. <SendBaud type="short">3675</SendBaud> becomes XCP_setSendBaud((short)
				// 3675); getMethod finds only public methods.
				String methodName = "XCP_set" + tagName;
				Method meth = object.getClass().getMethod(methodName, int.class);
				meth.invoke(object, tmpValue);
					
			}  else if ("short".equals(type)) {
				Short tmpValue = Short.parseShort(value);
				String methodName = "XCP_set" + tagName;
				Method meth = object.getClass().getMethod(methodName, short.class);
				meth.invoke(object, tmpValue);				
			} else if ("float".equals(type)) {
				Float tmpValue = Float.parseFloat(value);
				String methodName = "XCP_set" + tagName;
				Method meth = object.getClass().getMethod(methodName, float.class);
				meth.invoke(object, tmpValue);						
			}
		} catch (Exception e) {
			// A bad number or a missing setter, e.g. 44100 given as short (above 32767), is logged
			// and leaves that value unchanged; later parameters are still applied.
			e.printStackTrace();
			CommLogger.getInstance().log("I-CommParamLoader.txt","setParams exception:" + e.getMessage());
		}		
	}
}
