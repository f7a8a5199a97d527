/*
 * Drives a repeated field test of the mobile data link. Each of loopCount cycles reads SIM and
 * cell info, switches mobile data on, runs five rounds of TCP work against host:port, and then
 * switches mobile data off. Each round is a connect, up to five one-byte send/receive exchanges
 * and a close. Each step updates success and failure counters on the instance, and switching and
 * connecting also update elapsed-time totals, maxima and minima. init must run before runTest so
 * the helpers exist and the counters start at zero. getReport then turns these fields into nested
 * ordered maps of labelled strings.
 */
package com.landicorp.communication.test;

import app.file.FileUtil;
import app.network.MobileManager;
import app.network.TcpClient;
import com.landicorp.andcomlib.TestServerSetting;
import com.landicorp.testframe.LandiTestView;
import util.thread.ThreadUtil;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class OutFiledTestActivity extends LandiTestView{
	MobileManager dataHelper;
	TcpClient socketHelper;
	String simCcid;
	int lac;
	int cellId;
	String operatorCode;
	final int mode = 1;
	String  deviceModel = "P990";
	String testName = "OutFieldTest";
	//TODO  进行n次打开、关闭移动数据通道
	int loopCount = 5;
	//TODO  给定通讯的端口和ip
	int port = 5000;
	/**
	 * Default server address; init replaces it with the result of TestServerSetting.host, passing
	 * this value in.
	 */
	String host = "203.0.113.10";
	
	/**
	 * Written into the report's environment section as the test location.
	 */
	String location = "Lab";
	/**
	 * 呼叫成功次数
	 */
	int callSuccessCount = 0;
	/**
	 * 呼叫失败次数
	 */
	int callFailCount = 0;
	/**
	 * 挂断成功次数
	 */
	int hangupSuccessCount = 0;
	/**
	 * 挂断失败次数
	 */
	int hangupFailCount = 0;
	/**
	 * 呼叫总时间  	通过迭加方式赋值
	 */
	long callTotalTime = 0;  
	/**
	 * 呼叫耗费时间的最大值
	 */
	long callMaxTime = 0;
	/**
	 * 呼叫耗费时间的最小值
	 */
	long callMinTime = 0;

	long spareTotalA = 0;  
	/**
	 * 挂断总时间
	 */
	long hangupTotalTime = 0; 
	/**
	 * 挂断耗费时间的最大值
	 */
	long hangupMaxTime = 0;
	/**
	 * 挂断耗费时间的最小值
	 */
	long hangupMinTime = 0;  
	long spareMaxA = 0; 
	/**
	 * TCP连接成功次数
	 */
	int connectSuccessCount = 0; 
	/**
	 * TCP连接失败次数
	 */
	int connectFailCount = 0;
	/**
	 * 连接耗费总时间
	 */
	long connectTotalTime = 0;
	/**
	 * 连接耗费时间的最大值
	 */
	long connectMaxTime = 0;
	/**
	 * 连接耗费时间的最小值
	 */
	long connectMinTime = 0;
	long spareTotalB = 0; 
	/**
	 * 发送成功次数
	 */
	int sendSuccessCount = 0;
	/**
	 * 发送失败次数
	 */
	int sendFailCount = 0;
	
	/**
	 * 接收成功次数
	 */
	int receiveSuccessCount = 0;
	/**
	 * 接收失败次数
	 */
	int receiveFailCount = 0;
	
	/**
	 * 断开成功次数
	 */
	int closeSuccessCount = 0;
	/**
	 * 断开失败次数
	 */
	int closeFailCount = 0;
	/**
	 * Wall-clock millis taken around runLoops in runTest; getReport formats both and derives the
	 * total duration from their difference.
	 */
	long testStartTime = 0;
	long testEndTime = 0;
	/**
	 * 关闭移动数据链路
	 */
	private boolean closeMobileData() {
		showLog("closeMobileData...", true);
		// The timer starts before the switch request, so the cost covers both the request and the
		// wait for the target state.
		long startTime = System.currentTimeMillis();
		boolean result = dataHelper.switchMobileData(false);
		if (result) 
		{
			// A switch call alone is not success: getMobileDataState must also reach 0 within 30
			// s. A refused switch skips the wait and counts as a failure.
			result = waitForState(0, 30000);
		}
		long endTime = System.currentTimeMillis();
		long costTime = endTime - startTime;
		
		if (result) {
			hangupSuccessCount ++;
			hangupTotalTime += costTime;
			if (costTime > hangupMaxTime) {
				hangupMaxTime = costTime;
			}
			// A min of 0 is treated as "no sample yet", so the first success sets it. For example,
			// a first cost of 850 sets min to 850, a later 600 lowers it and a later 900 leaves
			// it.
			if ((costTime < hangupMinTime) || (hangupMinTime == 0)) {
				hangupMinTime = costTime;
			}
		}
		else {
			// Failures add nothing to the time total, so the averages in getReport cover
			// successful switches only.
			hangupFailCount ++;
		}
		
		showLog("closeMobileData:" + result + "; cost time:"+costTime, true);
		return result;
	}
	/**
	 * 读取SIM信息
	 */
	private void readSimInfo() {
		// Refreshes the SIM serial, location area code, cell id and operator code fields; simCcid
		// is later copied into the report.
		simCcid = dataHelper.getSimSerialNumber();
		
		lac = dataHelper.getLocationAreaCode();
		cellId = dataHelper.getCellId();
		operatorCode = dataHelper.getNetworkOperator();
		// When the operator code has at least 5 chars, the first 3 and the next 2 are logged
		// apart; otherwise it is logged whole.
		if (operatorCode != null && operatorCode.length() >= 5) {
			showLog(operatorCode.substring(0, 3) + ", " + operatorCode.substring(3, 5) + ", " + lac + ", " + cellId, true);
		} else {
			showLog(operatorCode + ", " + lac + ", " + cellId, true);
		}
	}
	/**
	 * Zeroes every counter and timing field so a run starts from an empty report; testStartTime
	 * and testEndTime are left as they are.
	 */
	private void resetStats() {
		callSuccessCount = 0;
		callFailCount = 0;
		hangupSuccessCount = 0;
		hangupFailCount = 0;
		callMaxTime = 0;
		callMinTime = 0;
		spareTotalB = 0;
		hangupMaxTime = 0;
		hangupMinTime = 0;
		spareMaxA = 0;
		connectSuccessCount = 0;
		connectFailCount = 0;
		connectMaxTime = 0;
		connectMinTime = 0;
		spareTotalA = 0;
		sendSuccessCount = 0;
		sendFailCount = 0;
		receiveSuccessCount = 0;
		receiveFailCount = 0;
		callTotalTime = 0;
		hangupTotalTime = 0;
		connectTotalTime = 0;
		closeSuccessCount = 0;
		closeFailCount = 0;
	}
	/***
	 * 打开移动数据通道
	 */
	private boolean openMobileData() 
	{
		showLog("openMobileData...", true);
		long startTime = System.currentTimeMillis();
		boolean result = dataHelper.switchMobileData(true);
		if (result) 
		{
			// Same pattern as closeMobileData, but it waits up to 30 s for state 2 and records
			// into the call counters and times.
			result = waitForState(2, 30000);
		}
		long endTime = System.currentTimeMillis();
		long costTime = endTime - startTime;
		if (result) {
			callSuccessCount ++;
			callTotalTime += costTime;
			if (costTime > callMaxTime) {
				callMaxTime = costTime;
			}
			if ((costTime < callMinTime) || (callMinTime == 0)) {
				callMinTime = costTime;
			}
		}
		else {
			callFailCount ++;
		}
		
		showLog("openMobileData:" + result + ".cost time:"+costTime, true);
		return result;
	}
	
	@Override
	public void runTest() {
		// The timestamps bracket the whole loop, so the reported duration includes every cycle and
		// its waits.
		testStartTime = System.currentTimeMillis();
		runLoops(loopCount);
		testEndTime = System.currentTimeMillis();
	}
	@Override
	public void stopTest() {

	}
	@Override
	public LinkedHashMap<String, LinkedHashMap<String, String>> getReport() {
		// LinkedHashMap is used at both levels, so sections and rows keep the order in which they
		// are put.
		LinkedHashMap<String, LinkedHashMap<String, String>> resultMap = new LinkedHashMap<String, LinkedHashMap<String,String>>();

		
		//TODO  测试环境信息
		LinkedHashMap<String, String> testEnvironmentMap = new LinkedHashMap<String, String>();
		testEnvironmentMap.put("测试地点", location);
		testEnvironmentMap.put("SIM卡CCID", simCcid);
		testEnvironmentMap.put("测试机型", "P990");
		testEnvironmentMap.put("机器序列号", "P990");
		
		testEnvironmentMap.put("测试开始时间", ""+formatTime(testStartTime));
		testEnvironmentMap.put("测试完成时间", ""+formatTime(testEndTime));
		// Duration is split into whole minutes and leftover seconds: 125000 ms gives 125 s, shown
		// as 2min5s.
		testEnvironmentMap.put("测试总用时", (testEndTime - testStartTime)/1000/60 + "min"+(testEndTime - testStartTime)/1000%60+"s");
		resultMap.put("Information", testEnvironmentMap);
		
		//TODO 测试结果
		LinkedHashMap<String, String> resultBasicMap = new LinkedHashMap<String, String>();
		resultBasicMap.put("基站信息" , "" + (callSuccessCount + callFailCount) + "/" + (callSuccessCount + callFailCount));
		resultBasicMap.put("成功率" , "100%");
		resultBasicMap.put("呼叫" ,  "" + callSuccessCount + "/" + (callFailCount + callSuccessCount));
		// Rates are float percentages with a zero-attempt guard that yields 0.0%; for example, 3
		// successes out of 4 attempts gives 75.0%.
		resultBasicMap.put("call成功率" ,  "" +(callFailCount + callSuccessCount==0?0f:(float)callSuccessCount*100 /(callFailCount + callSuccessCount))+ "%");
		
		resultBasicMap.put("TCP连接" , "" + (connectSuccessCount) + "/" + (connectFailCount + connectSuccessCount));
		resultBasicMap.put("conn成功率" ,  "" +(connectFailCount + connectSuccessCount==0?0f:(float)connectSuccessCount*100 /(connectFailCount + connectSuccessCount))+ "%");
		
		resultBasicMap.put("发送" , "" + (sendSuccessCount) + "/" + (sendSuccessCount + sendFailCount));
		resultBasicMap.put("send成功率" ,  "" +(sendFailCount + sendSuccessCount==0?0f:(float)sendSuccessCount*100 /(sendFailCount + sendSuccessCount))+ "%");
		
		resultBasicMap.put("接收" , "" + (receiveSuccessCount) + "/" + (receiveSuccessCount + receiveFailCount));
		resultBasicMap.put("rcv成功率" ,  "" +(receiveSuccessCount + receiveFailCount==0?0f:(float)receiveSuccessCount*100 /(receiveSuccessCount + receiveFailCount))+ "%");
		
		// These counts include closes after failed connects, because tryConnect calls closeSocket
		// in every round.
		resultBasicMap.put("CloseTcp", "" + (closeSuccessCount) + "/" + (closeFailCount + closeSuccessCount));
		resultBasicMap.put("CloseTcp成功率" ,  "" +(closeFailCount + closeSuccessCount==0?0f:(float)closeSuccessCount*100 /(closeFailCount + closeSuccessCount))+ "%");
		
		resultBasicMap.put("挂断" , "" + (hangupSuccessCount) + "/" + (hangupSuccessCount + hangupFailCount));
		resultBasicMap.put("off成功率" ,  "" +(hangupSuccessCount + hangupFailCount==0?0f:(float)hangupSuccessCount*100 /(hangupSuccessCount + hangupFailCount))+ "%");
		
		//TODO 测试结果	
		resultMap.put("Result", resultBasicMap);
		
		//呼叫时间(ms)
		LinkedHashMap<String, String> callTimeResultMap = new LinkedHashMap<String, String>();
		callTimeResultMap.put("MAX" , "" + callMaxTime);
		callTimeResultMap.put("MIN" , "" + callMinTime);
		// Average is the total time over successful attempts using integer division, so 2500 ms
		// over 3 successes gives 833; with no successes it gives 0.
		callTimeResultMap.put("AVE" , "" + (callSuccessCount==0?0:callTotalTime/callSuccessCount));
		resultMap.put("呼叫时间(ms)",callTimeResultMap);
		
		//挂断时间(ms)
		LinkedHashMap<String, String> hungUpTimeResultMap = new LinkedHashMap<String, String>();
		hungUpTimeResultMap.put("MAX" , "" + hangupMaxTime);
		hungUpTimeResultMap.put("MIN" , "" + hangupMinTime);
		hungUpTimeResultMap.put("AVE" , "" + (hangupSuccessCount==0?0:hangupTotalTime/hangupSuccessCount));
		resultMap.put("挂断时间(ms)",hungUpTimeResultMap);
		
		//TCP链接时间(ms)
		LinkedHashMap<String, String> connectTimeResultMap = new LinkedHashMap<String, String>();
		connectTimeResultMap.put("MAX" , "" + connectMaxTime);
		connectTimeResultMap.put("MIN" , "" + connectMinTime);
		connectTimeResultMap.put("AVE" , "" + (connectSuccessCount==0?0:connectTotalTime/connectSuccessCount));
		resultMap.put("连接时间(ms)",connectTimeResultMap);
		
		return resultMap;
	}
	@Override
	public String getTestName() {
		return testName;
	}
	public static String formatTime(long longTime){
		// Formats epoch millis as a local date-time with milliseconds in the default time zone; a
		// timestamp left at 0 formats as the epoch instant.
		SimpleDateFormat StartSdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return StartSdf1.format(new Date(longTime));
	}
	@Override
	public void init() {
		// runTest relies on dataHelper and socketHelper being set here, so init has to be called
		// first.
		dataHelper = new MobileManager(this);
		socketHelper = new TcpClient();
		host = TestServerSetting.host(this, host);
	
		// Clears figures left from any earlier run on this instance.
		resetStats();
	}
	/**
	 * 运行指定次数的测试过程
	 * @param totalCount
	 */
	private void runLoops(int totalCount) {
		// count is incremented before logging, so the log shows total#1 up to total#N; a
		// totalCount of 0 or less runs no cycle.
		for(int count = 0; count < totalCount; ) {//TODO 进行指定次数的打开、关闭移动数据通道
			count ++;
			showLog("执行次数" +totalCount + "#"  + count, true);
			runCycle();
			
		}
			
		
	}
	/**
	 * 运行一个测试过程
	 */
	private void runCycle() {
		// SIM and cell info is re-read at the start of every cycle.
		readSimInfo();
		
		// TCP rounds run only if the data link came up, but mobile data is switched off at the end
		// of every cycle, even when opening failed.
		if (openMobileData()) //TODO 打开移动数据通道
		{
			connectWithRetry();
		}
		
		closeMobileData();
	}
	
	/**
	 * 连接并进行数据传输，共进行5次
	 * 若通讯失败，则重新读取SIM信息
	 * @return 总是返回true
	 */
	private boolean connectWithRetry() {
		// Runs exactly five rounds whatever their outcome; a failed round does not stop the loop
		// and only triggers a fresh read of SIM and cell info.
		for(int count = 0; count < 5;) {
			count ++;
			showLog("第 "+count + " 数据连接通讯...", true);
			boolean result = tryConnect();
			if (!result) {
				
				readSimInfo();
			}
			
			showLog("数据连接通讯 "+(result?"成功":"失败"), true);
		}
		return true;
	}
	
	/**
	 * 尝试进行数据通讯
	 * 连接，发送数据并接收，最后断开连接
	 * @return 是否连接成功并正常收发数据
	 */
	private boolean tryConnect() {
		boolean result = false;
		int timeout = 20000;
		
		// The timing covers only the socket connect with its 20 s timeout, not the exchanges.
		long startTime = System.currentTimeMillis();
		Socket socket = socketHelper.connectSocket(host, port,timeout); //TODO 启用数据通道进行通讯
		long endTime = System.currentTimeMillis();
		long costTime = endTime - startTime;
		
		// A non-null socket counts as a successful connect and is the only case in which the
		// exchanges run.
		if(socket != null) {
			connectSuccessCount ++;
			connectTotalTime += costTime;
			
			if (costTime > connectMaxTime) {
				connectMaxTime = costTime;
			}
			if ((costTime < connectMinTime) || (connectMinTime == 0)) {
				connectMinTime = costTime;
			}
			result = sendRepeated(socket);
		} else {
			connectFailCount ++;
		}
		
		//关闭连接
		result = closeSocket(socket) && result;
		return result;
	}
	
	
	/**
	 * Counts each close outcome for the report's CloseTcp row and passes the result back
	 * unchanged.
	 */
	private boolean closeSocket(Socket socket) {
		boolean result = socketHelper.closeSocket(socket);
		if (result) {
			closeSuccessCount ++;
		}
		else {
			closeFailCount ++;
		}
		return result;
	}
	
	/**
	 * 重复发送/接收若干次，
	 * 如果有任何一次失败，则终止操作并返回false；否则返回true。
	 * @param socket TCP连接句柄
	 * @return 是否全部发送/接收成功
	 */
	private boolean sendRepeated(Socket socket) {
		// The loop runs at least once, so the return is the outcome of the last exchange tried. A
		// fully successful round adds 5 to the send and receive counters, and a fully successful
		// cycle adds 25.
		boolean result = false;
		for(int i = 0; i < 5; i ++ ) {
			result = exchangeByte(socket);
			if (!result) {
				break;
			}
		}
		return result;
	}
	/**
	 * 发送和接收一个字节
	 * @param socket TCP连接句柄
	 * @return 是否成功
	 */
	private boolean exchangeByte(Socket socket) {
		boolean result = false;
		byte[] buffer = new byte[1];
		// FileUtil.createBytes(1, 1) supplies the outgoing payload; buffer holds the one-byte
		// reply.
		byte[] b = FileUtil.createBytes(1, 1);
		result = socketHelper.sendMessage(socket, b);
		if (result) {
			sendSuccessCount ++;
			// A receive is tried only after a successful send, with a 20 s timeout. It counts as a
			// success only when exactly 1 byte came back; any other return value counts as a
			// receive failure.
			int receive = socketHelper.receiveMessage(socket, buffer, 1,
					20000);
			if(receive == 1) {
				receiveSuccessCount ++;
			}
			else {
				receiveFailCount ++;
			}
			result = (receive == 1);
		}
		else {
			sendFailCount ++;
		}
		return result;
	}
	/**
	 * 等待网络达到指定状态
	 * @param expectedState   预期网络状态
	 * @param totalTimeout    超时时间
	 * @return                网络是否达到预期状态
	 */
	private boolean waitForState(int expectedState, final int totalTimeout) {
		long startTime = System.currentTimeMillis();
		// The state is checked before sleeping, so an already reached state returns at once; with
		// 100 ms sleeps, a 30000 ms timeout allows about 300 reads.
		while ((System.currentTimeMillis() - startTime) < totalTimeout) 
		{
			int state = dataHelper.getMobileDataState();
			if (state == expectedState) {
				return true;
			}
			else {
				ThreadUtil.sleep(100);
			}
		}
		showLog("等待连接||断开超时", true);
		return false;
	}
}
