package mms.sender;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.ConditionVariable;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.logging.Logger;
import util.thread.ThreadUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Sends text messages through the platform SmsManager and sends single-attachment MMS over the
 * mobile data network. sendMms picks the proxy, MMS center and APN name from the SIM subscriber
 * ID, turns Wi-Fi off and asks ConnectivityManager to start the MMS network feature. When the
 * network has to be brought up, it waits on a ConditionVariable that the inner receiver opens once
 * the matching APN reports CONNECTED. Only then is a route requested and the PDU built and posted;
 * the receiver and the network feature are released after the attempt.
 */
public class MmsSender {
    String mmscUrl;
    String proxyIp;
    String apnName;
    public static String telecomMmscUrl = "http://mmsc.vnet.mobi";			//中国电信
    public static String telecomProxyIp = "10.0.0.200";
    public static String mobileMmscUrl = "http://mmsc.monternet.com";		//中国移动
    public static String mobileProxyIp = "10.0.0.172";
    public static String unicomMmscUrl = "http://mmsc.vnet.mobi";			//中国联通
    public static String unicomProxyIp = "10.0.0.172";
    
    Context context;
	ConnectivityManager connectivityManager;
	MmsNetworkReceiver networkReceiver;
	/**
	 * Starts closed; the inner receiver opens it when the matching APN connects.
	 */
	ConditionVariable networkReady;

	
	
	public MmsSender(Context context) {
		super();
		this.context = context;
		this.networkReady = new ConditionVariable();
		this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public void sendSms(String phoneNumber, String context) { 
		SmsManager localSmsManager = SmsManager.getDefault();

		Intent smsSentIntent = new Intent("SMS_SEND_ACTION");
		// Both PendingIntents use request code 0 and no flags; the sent and delivered broadcasts
		// carry only their action strings.
		PendingIntent sentPI = PendingIntent.getBroadcast(this.context, 0, smsSentIntent, 0);
		Intent smsDeliveredIntent = new Intent("SMS_DELIVERED_ACTION");
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this.context, 0, smsDeliveredIntent, 0);
		localSmsManager.sendTextMessage(phoneNumber, null, context, sentPI, deliveredPI);
	}
	/**
	 * 外部调用，发送彩信
	 * @param mmsc
	 * @param parts
	 * @param phoneNum
	 */
    public boolean sendMms(String mmsc, String parts,String phoneNum) {
    	boolean result = false;
    	//设置代理和彩信中心
    	configureApn(context);
    	MmsHttpClient mms = new MmsHttpClient();
    	mms.setMmscUrl(mmscUrl);
    	mms.setProxy(proxyIp);
    	
    	//联网
		if(this.enableMmsNetwork()) {
			MmsPduBuilder encoder = new MmsPduBuilder(context, mmsc, phoneNum);                              
			encoder.addAttachment(parts);
			byte[] pdu = encoder.encodePdu();
			result = mms.sendPdu(pdu);
		}
		//只有在开启网络时才注册了接收器
		if(this.networkReceiver != null) {
			this.context.unregisterReceiver(this.networkReceiver);
			this.networkReceiver = null;
		}
		//退出联网
		connectivityManager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS"); 
		return result;
    }
    /**根据SIM卡设置代理和彩信中心*/
    private void configureApn(Context context) {
    	TelephonyManager manager  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String subscribeId = manager.getSubscriberId();
		if(subscribeId==null){
			return;
		}
		// Matching is by subscriber ID prefix; each branch sets the center URL, the proxy and the
		// APN name that the receiver later compares against.
		if(subscribeId.startsWith("46000")||subscribeId.startsWith("46002")) {
			//当前SIM卡：移动网络
			Logger.info("vellerel_tag_andcomlib_MMS","当前SIM卡：移动网络");
			mmscUrl = mobileMmscUrl;
			proxyIp = mobileProxyIp;
			apnName = "cmwap";
		} else if(subscribeId.startsWith("46001")) {
			//当前SIM卡：联通
			Logger.info("vellerel_tag_andcomlib_MMS","当前SIM卡：联通");
			mmscUrl = unicomMmscUrl;
			proxyIp = unicomProxyIp;
			apnName = "3gwap";
		} else if(subscribeId.startsWith("46003")) {
			//当前SIM卡：电信
			Logger.info("vellerel_tag_andcomlib_MMS","当前SIM卡：电信");
			mmscUrl = telecomMmscUrl;
			proxyIp = telecomProxyIp;
			apnName = "ctwap";
		}
    }
	/**把IP地址字符串转为int IP地址*/
    private static int resolveIpAddress(String ipString) {
	    try {
	        byte[] ipAddress = InetAddress.getByName(ipString).getAddress();
	        // Packs the four address bytes with the first byte lowest, e.g. bytes {1, 2, 3, 4}
	        // give 0x04030201; an unresolvable host yields -1.
	        return (((ipAddress[3] & 0xff) << 24) |
	                ((ipAddress[2] & 0xff) << 16) |
	                ((ipAddress[1] & 0xff) << 8)  |
	                 (ipAddress[0] & 0xff));
	    } catch (UnknownHostException e) {
	        return -1;
	    }
	}
    /**开启连接*/
	private boolean enableMmsNetwork() {
		//如果wifi打开，则关闭wifi
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off here and is not turned back on after sending.
        if(wifiManager.isWifiEnabled()) {
        	wifiManager.setWifiEnabled(false);
        }
        int ret = -1;
        boolean flag = false;
        ret = connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS"); 
		Logger.info("vellerel_tag_andcomlib_MMS", "startUsingNetworkFeature = " + ret);
		// A result of 0 returns true at once, -1 returns false, and any value other than 1 also
		// returns false; only 1 goes on to wait for the network.
		switch(ret) {
        case -1:
        case 0:
        	flag = ret == 0;
			break;
        case 1:
        default:
        	break;
        }
        if(ret != 1) {
        	return flag;
        }
        
    	// Fixed 5 second pause before the receiver is registered and the wait begins.
    	ThreadUtil.sleep(5000);
    	//注册消息广播
    	networkReceiver = new MmsNetworkReceiver();
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	context.registerReceiver(networkReceiver, intentFilter);
    	//等待networkReady打开
    	if(networkReady.block(30000)) {
			// Reached only when the receiver opened the condition within the 30 second wait;
			// closing it makes the next send block again. On timeout no route is requested and
			// false is returned.
			networkReady.close();
			//向APN添加路由
			flag = connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_MMS, resolveIpAddress(proxyIp));
			Logger.info("vellerel_tag_andcomlib_MMS", "requestRouteToHost = " + flag);
		}
		return flag;
	}
	/**网络转换消息接收器*/
	class MmsNetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				return;
			}        
			//检查APN，连接后通知等待方
			NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
			// Only broadcasts whose network extra info equals the chosen APN name count; a
			// DISCONNECTED state is logged but neither opens nor closes the condition.
			if(TextUtils.equals(networkInfo.getExtraInfo(), apnName)) {
				if(networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					Logger.info("vellerel_tag_andcomlib_MMS", "NetworkInfo.State.CONNECTED");
					networkReady.open();     	
				} else if(networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
					Logger.info("vellerel_tag_andcomlib_MMS", "NetworkInfo.State.DISCONNECTED");
	            }
			}
	    }
	}
}
