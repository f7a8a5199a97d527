/*
 * Reads every XML file in the btConfig asset folder. Each mobile element becomes a BtConfigBean.
 * getConfigsForCurrentModel keeps only the beans whose model attribute equals the running device's
 * Build.MODEL. Each call lists and parses the files again, with no caching.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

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

public class BtConfigXmlUtil {

	/**
	 * Asset folder name; the file names it lists are joined to it to form asset paths.
	 */
	private static String configDir = "btConfig";
	
	
	/**
	 * 获取文本节点的值
	 * @param parent
	 * @return
	 */
	private static String getTextValue(Node parent){
		// Returns the first text child of the node with every space removed, so " Acme Audio "
		// becomes "AcmeAudio"; returns null if the node has no text child.
		NodeList nodelist = parent.getChildNodes();
		if(nodelist != null){
            for(int i=0;i<nodelist.getLength();i++){
                Node cn = nodelist.item(i);
                if(cn.getNodeName().equals("#text")){
                	return cn.getNodeValue().replace(" ", "");
                	
                }
            }
		}
		
		return null;
	}
	
	/**
	 * 加载所有配置的信息
	 * @param context
	 * @return
	 */
	public static List<BtConfigBean> loadConfigs(Context context){
		Log.d("XmlUtil", "开始解析btConfig");
        ArrayList<BtConfigBean> btBeans = new ArrayList<BtConfigBean>(); 
        
        try {
        	
        	// list returns names relative to the folder, so each name is prefixed with the folder
        	// path below.
        	String[] configedFiles = context.getAssets().list(configDir);
        	
        	// A missing or empty folder leaves the list empty rather than failing.
        	if(configedFiles != null&&configedFiles.length>0) {
        	
        	for(int i=0;i<configedFiles.length;i++){
        		Log.d("XmlUtil", "加载文件:"+configedFiles[i]);
        		//逐个进行解析
        		String fileName = configDir+"/"+configedFiles[i];
        		// Each file appends into the same list, so beans keep the order of the files and
        		// then the order of the elements within each file.
        		parseConfigFile(context, btBeans, fileName);
        	}
        	}
		} catch (IOException e) {
			
			// A failure while listing the folder returns an empty list.
			e.printStackTrace();
		}
        
        return btBeans;
	}

	
	/**
	 * 解析单个配置文件，结果加入列表
	 * @param context
	 * @param btBeans
	 * @param fileName
	 */
	private static void parseConfigFile(Context context,
			ArrayList<BtConfigBean> btBeans, String fileName) {
		try {
		//文档创建工厂
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		//获取文档创建对象
		DocumentBuilder builder = factory.newDocumentBuilder();
		   // The stream comes from AssetUtil, which yields null if the asset cannot be opened.
		   InputStream is = AssetUtil.openAsset(context.getAssets(),fileName);
		   Document doc = builder.parse(is);
		   Element root = doc.getDocumentElement();
           /*获取根节点中的所有子节点*/
           NodeList nodelist = root.getChildNodes();
           
           // Only direct children of the root are scanned; mobile elements nested deeper are
           // ignored.
           for(int i=0;i<nodelist.getLength();i++){
        	   
               /*返回索引i中的节点*/
               Node temp = nodelist.item(i);
              
              
               
               String name = temp.getNodeName();
               if (name != null&&name.equals("mobile")) {
            	   NodeList children = temp.getChildNodes();
           		BtConfigBean bean = new BtConfigBean();
           		// The model comes from an attribute, while the other three values come from child
           		// elements.
           		Node modelNode = temp.getAttributes().getNamedItem("model");
           		if(modelNode != null){
           			bean.setModel(modelNode.getNodeValue());
           		}
           		for(int j=0;j<children.getLength();j++){
           			Node child = children.item(j);
           			String nodeType = child.getNodeName();
           			// Skips whitespace text nodes. Children with other names, such as comments or
           			// unknown tags, match no branch and are ignored.
           			if(!nodeType.equals("#text")){
           				if(nodeType.equals("deviceType")){
           					bean.setDeviceType(getTextValue(child));
           				}else if(nodeType.equals("factory")){
           					bean.setFactory(getTextValue(child));
           				}else if(nodeType.equals("connType")){
           					bean.setConnType(getTextValue(child));
           				}
           			}
           		}
           		// A bean is added even when some of its values are absent; those fields stay null.
           		btBeans.add(bean);
			}
          
           }
		
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}


	public static List<BtConfigBean> getConfigsForCurrentModel(Context context){
		List<BtConfigBean> btBeans = loadConfigs(context);
		List<BtConfigBean> btBeansForCurrentModel = new ArrayList<BtConfigBean>();
		for(int j = 0;j<btBeans.size();j++){
			BtConfigBean bean = btBeans.get(j);
			// Exact, case-sensitive match against Build.MODEL; a bean with no model attribute has
			// a null model and never matches.
			if(Build.MODEL.equals(bean.getModel())){
				btBeansForCurrentModel.add(bean);
			}
			
			}
		return btBeansForCurrentModel;
	}
	
}
