/*
 * Posts an encoded MMS PDU to the configured MMS center URL through an HTTP proxy on port 80 and
 * reports whether the server answered 200. The proxy host and the URL are static fields, so the
 * instance setters change them for every caller. setMmscUrl must run before sendPdu, or the send
 * fails at once.
 */
package mms.sender;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import app.logging.Logger;

class MmsHttpClient {
	private static String proxyHost;
	private static String mmscUrl;
	
	/**
	 * Returns true only on status 200; any other status, or any exception while building or
	 * executing the request, is logged and gives false. Connection setup waits at most 30000 ms.
	 */
	public static boolean sendPdu(byte[] data) {
	    boolean result = false;
	    Logger.info("vellerel_tag_mms", "进入sendMMS方法");
	    if (mmscUrl == null) {
	    	Logger.info("vellerel_tag_mms", "mmsCenter == null");
	    	return false;
	    }
	    
	    try {
	    	//build client
	        HttpHost proxy = new HttpHost(proxyHost, 80);
	        HttpParams params = new BasicHttpParams();
	        params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
	        HttpConnectionParams.setConnectionTimeout(params, 30000);
	        DefaultHttpClient client = new DefaultHttpClient(params);
	        
	        //实例化连接方式
	        HttpPost post = new HttpPost(mmscUrl);
	        // The PDU bytes go unchanged into the request body, labelled with the MMS message
	        // content type.
	        ByteArrayEntity entry = new ByteArrayEntity(data);
	        entry.setContentType("application/vnd.wap.mms-message");
	        post.setEntity(entry);
	        post.addHeader("Accept", "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic");
	        post.addHeader("Accept-Language", "UTF-8");
	        post.addHeader("user-agent", "Mozilla/5.0(Linux;U;Android 2.1-update1;zh-cn;ZTE-C_N600/ZTE-C_N600V1.0.0B02;240*320;CTC/2.0)AppleWebkit/530.17(KHTML,like Gecko) Version/4.0 Mobile Safari/530.17");
	        HttpProtocolParams.setContentCharset(client.getParams(), "UTF-8");
	        Logger.info("vellerel_tag_mms", "准备执行发送");
	        HttpResponse res = client.execute(post);
	        Logger.info("vellerel_tag_mms", "开始发送");
	        
	        StatusLine status = res.getStatusLine();
	        Logger.info("vellerel_tag_mms", "status: " + status.getStatusCode());
	        if (status.getStatusCode() != 200) { 
	        	Logger.error("vellerel_tag_mms", "!200 服务器连接失败 " + ("HTTP error: " + status.getStatusCode() + "\r\n" + status.getReasonPhrase()));
	        } else {
	        	result = true;
	        }
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    } 
	    return result;
	}

	/**
	 * Although this is an instance method, it writes the static field, so the last value set by
	 * any instance is the one used.
	 */
	public void setProxy(String proxy) {
		Logger.info("vellerel_tag_mms", "setProxy:" + proxy);
		proxyHost = proxy;
	}

	public void setMmscUrl(String mms) {
		Logger.info("vellerel_tag_mms", "setMmsCenter:" + mms);
		mmscUrl = mms;
	}
}
