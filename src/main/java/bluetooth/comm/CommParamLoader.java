/*
 * Saves an object's settings to XML and reads them back by reflection, keyed by the running
 * device. On save, writeXml records the object's class name under a tag named by commName and the
 * device's build details on a phone element. writeXcpFields then adds one child per public XCP_get
 * method with an int, short or float result. On load, readXml instantiates the recorded class; if
 * the stored model and manufacturer match this device, readPhoneElement feeds each child to
 * applyXcpField, which calls the matching XCP_set method. The file and resource entry points wrap
 * these stream methods and close their streams.
 */
package bluetooth.comm;

import android.os.Build;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.landicorp.robert.comm.control.CommLogger;

public class CommParamLoader<T> {
    /**
     * Build values are read once, when the loader is created. Manufacturer and model are the keys
     * readXml matches on; the other values are only written out.
     */
    private String manufacturer = Build.MANUFACTURER;
    private String model = Build.MODEL;
    private String commName = null;
    private String brand = Build.BRAND;
    private String sdkVersion = Build.VERSION.SDK;

    private String bootloader = Build.BOOTLOADER;


    private String device = Build.DEVICE;
    private String hardware = Build.HARDWARE;
    private String product = Build.PRODUCT;
    private String buildId = Build.ID;

    /**
     * A null commName is stored and then rejected with IllegalArgumentException, because it names
     * the tag that is both written and searched for.
     */
    public CommParamLoader(String commName) {
        this.commName = commName;
        if (commName == null) {
            throw new IllegalArgumentException("CommParamLoader : Invalid Arguments,commName = " + commName);
        }
    }


    /**
     * Opening the file for writing creates or truncates it. Returns false when the path is null or
     * the file cannot be opened; otherwise it closes the stream and returns writeXml's result.
     */
    public boolean saveToFile(String filePath, T obj) {
        FileOutputStream fos = null;
        if (filePath != null) {
            File file = new File(filePath);
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                boolean bRet = writeXml(fos, obj, manufacturer, model);
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bRet;
            }
        }

        return false;
    }


    /**
     * Looks the name up on this class's class loader. Returns null when the name is null, no
     * resource is found, or readXml yields nothing.
     */
    public T loadFromResource(String fileName) {
        T obj = null;
        if (fileName != null) {
            InputStream fis = CommParamLoader.class.getClassLoader().getResourceAsStream(fileName);
            if (fis != null) {
                obj = readXml(fis, manufacturer, model);
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }


    /**
     * Returns null for a null path or a file that cannot be opened; otherwise returns readXml's
     * result after closing the stream.
     */
    public T loadFromFile(String filePath) {
        T obj = null;
        FileInputStream fis = null;

        if (filePath != null) {
            File file = new File(filePath);
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fis != null) {
                obj = readXml(fis, manufacturer, model);
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * Opens params, then the commName element with a class attribute holding the object's runtime
     * class name, then a phone element carrying the device attributes, whose children are the XCP
     * fields. Tags are closed in reverse order, and the serializer is flushed so all bytes reach
     * the stream before the caller closes it. Serializer exceptions are caught and logged.
     */
    protected boolean writeXml(OutputStream os, T targetObj, String manufacturer, String model) {
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(os, "UTF-8");
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag(null, "params");
            serializer.startTag(null, this.commName);
            String paramClassName = targetObj.getClass().getName();
            serializer.attribute(null, "class", paramClassName);

            serializer.startTag(null, "phone");
            serializer.attribute(null, "manufacturer", manufacturer);
            serializer.attribute(null, "model", model);
            serializer.attribute(null, "brand", this.brand);
            serializer.attribute(null, "bootloader", this.bootloader);
            serializer.attribute(null, "device", this.device);
            serializer.attribute(null, "hardware", this.hardware);
            serializer.attribute(null, "id", this.buildId);
            serializer.attribute(null, "product", this.product);
            serializer.attribute(null, "sdk", this.sdkVersion);

            writeXcpFields(serializer, targetObj);

            serializer.endTag(null, "phone");
            serializer.endTag(null, this.commName);
            serializer.endTag(null, "params");
            serializer.endDocument();
            serializer.flush();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "buildXMLStream : IllegalArgumentException " + e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "buildXMLStream : IllegalStateException " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "buildXMLStream : IOException " + e.getMessage());
        }
        return true;
    }

    /**
     * Walks parser events until END_DOCUMENT, using the XmlPullParser constants by value: 1 is
     * END_DOCUMENT, 2 is START_TAG and 3 is END_TAG. It returns as soon as a matching phone
     * element has been applied, or when the commName element closes. An object whose stored device
     * does not match therefore comes back with the values its constructor gave it.
     */
    protected T readXml(InputStream is, String manufacturer, String model) {
        T targetObj = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(is, "utf-8");
            for (int eventType = xmlPullParser.getEventType(); eventType != 1; eventType = xmlPullParser.next()) {
                switch (eventType) {
                    case 2:
                        String tagName = xmlPullParser.getName();
                        if (tagName.equals(this.commName)) {
                            String className = xmlPullParser.getAttributeValue(null, "class");
                            try {
                                // The class attribute must name a class with an accessible
                                // no-argument constructor. If loading or creating it fails, the
                                // method logs and returns the object it already held, which is
                                // null unless an earlier commName tag produced one.
                                Class<?> cls = Class.forName(className);
                                targetObj = instantiate(cls);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream : Class.forName(" + className + ") Exception = " + e.getMessage());
                                return targetObj;
                            }
                        } else if (tagName.equals("phone")) {
                            String phoneCompany = xmlPullParser.getAttributeValue(null, "manufacturer");
                            String phoneModel = xmlPullParser.getAttributeValue(null, "model");
                            boolean bParamMatched = false;
                            // A phone element matches when its model equals this device's model,
                            // ignoring case, and either manufacturer is missing or the two are
                            // equal, ignoring case. Phone elements that don't match are skipped,
                            // and the loop keeps looking for another.
                            if (model.equalsIgnoreCase(phoneModel)) {
                                if (phoneCompany == null || manufacturer == null || phoneCompany.equalsIgnoreCase(manufacturer)) {
                                    bParamMatched = true;
                                }
                            }
                            if (bParamMatched) {
                                // If the phone element comes before any commName tag, targetObj is
                                // still null, readPhoneElement does nothing, and null is returned.
                                readPhoneElement(xmlPullParser, targetObj);
                                return targetObj;
                            }
                        }
                        break;
                    case 3:
                        String tagName2 = xmlPullParser.getName();
                        if (tagName2.equals(this.commName)) {
                            return targetObj;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream XmlPullParserException : " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream IOException : " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "parseXMLStream exception : " + e.getMessage());
        }
        return targetObj;
    }

    /**
     * Creates the object with Class.newInstance, which needs an accessible no-argument
     * constructor; the cast to T is not checked at runtime.
     */
    private T instantiate(Class<?> cls) throws IllegalAccessException, InstantiationException {
        return (T) cls.newInstance();
    }


    /**
     * Scans every public method, inherited ones included, in whatever order getMethods returns
     * them. Each qualifying getter is written as an element named by the text after XCP_get, with
     * a type attribute and its value as text. For example, an int method XCP_getRetry returning 3
     * becomes an element Retry with type int and text 3. Any exception from reflection or the
     * serializer stops the scan, is logged, and gives false.
     */
    private boolean writeXcpFields(XmlSerializer serializer, T obj) {
        Method[] ma = null;
        try {
            ma = obj.getClass().getMethods();
            for (Method method : ma) {
                String methodName = method.getName();
                // A qualifying method has a name that starts with the prefix and is longer than
                // it, takes no parameters, and returns a primitive. Primitive results other than
                // int, short and float are logged and skipped.
                if ((methodName.length() > "XCP_get".length()) &&
                        (method.getParameterTypes().length == 0) &&
                        (method.getReturnType().isPrimitive()) &&
                        methodName.substring(0, "XCP_get".length()).equals("XCP_get")) {
                    Class<?> returnType = method.getReturnType();
                    String paramName = method.getName().substring("XCP_get".length());
                    if (returnType == int.class) {
                        serializer.startTag(null, paramName);
                        serializer.attribute(null, "type", "int");
                        String value = method.invoke(obj) + "";
                        serializer.text(value);
                        serializer.endTag(null, paramName);
                    } else if (returnType == short.class) {
                        serializer.startTag(null, paramName);
                        serializer.attribute(null, "type", "short");
                        String value = method.invoke(obj) + "";
                        serializer.text(value);
                        serializer.endTag(null, paramName);
                    } else if (returnType == float.class) {
                        serializer.startTag(null, paramName);
                        serializer.attribute(null, "type", "float");
                        String value = method.invoke(obj) + "";
                        serializer.text(value);
                        serializer.endTag(null, paramName);
                    } else {
                        CommLogger.getInstance().writeLog("I-CommParamLoader.txt",
                                "saveParams method return type unknow :" + returnType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "saveParams exception:" + e.getMessage());
            return false;
        }
        return true;

    }


    /**
     * Must be called with the parser on the phone start tag; otherwise, or with a null object or
     * parser, it returns at once. It then treats each start tag it meets as one field, passing the
     * tag name, type attribute and text to applyXcpField. It stops at the phone end tag or at the
     * end of the document.
     */
    private void readPhoneElement(XmlPullParser xmlPullParser, T obj)
            throws IOException, XmlPullParserException {
        if ((obj == null) || (xmlPullParser == null))
            return;
        int eventType = xmlPullParser.getEventType();
        if (eventType != 2)
            return;
        String tagName = xmlPullParser.getName();
        if ((tagName == null) || (!tagName.equals("phone")))
            return;

        eventType = xmlPullParser.next();
        while (true) {
            if (eventType == 1)
                return;
            switch (eventType) {
                case 2:
                    tagName = xmlPullParser.getName();
                    String paramType = xmlPullParser.getAttributeValue(null, "type");
                    // nextText leaves the parser on the field's end tag, so the following next()
                    // moves past it. A field element that has child elements makes nextText throw,
                    // which ends the read in readXml's handler.
                    String value = xmlPullParser.nextText();
                    applyXcpField(obj, paramType, tagName, value);
                    break;
                case 3:

                    tagName = xmlPullParser.getName();
                    if (tagName.equals("phone"))
                        return;
                    break;
                case 4:
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }

    }

    /**
     * Parses the text by the stored type and calls the public method named XCP_set plus the tag
     * name, taking that primitive. For example, type short, name Retry and text 3 calls
     * XCP_setRetry((short) 3). An unknown or missing type is ignored; a parse, lookup or
     * invocation failure is logged and swallowed, so the remaining fields are still applied.
     */
    private void applyXcpField(Object obj, String paramType, String paramName, String value) {
        try {
            if ("int".equals(paramType)) {
                Integer param = Integer.parseInt(value);
                String methodName = "XCP_set" + paramName;
                Method method = obj.getClass().getMethod(methodName, new Class[]{int.class});
                method.invoke(obj, new Object[]{param});
            } else if ("short".equals(paramType)) {
                Short param = Short.parseShort(value);
                String methodName = "XCP_set" + paramName;
                Method method = obj.getClass().getMethod(methodName, new Class[]{short.class});
                method.invoke(obj, new Object[]{param});
            } else if ("float".equals(paramType)) {
                Float param = Float.parseFloat(value);
                String methodName = "XCP_set" + paramName;
                Method method = obj.getClass().getMethod(methodName, new Class[]{float.class});
                method.invoke(obj, new Object[]{param});
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommLogger.getInstance().writeLog("I-CommParamLoader.txt", "setParams exception:" + e.getMessage());
        }
    }


}
