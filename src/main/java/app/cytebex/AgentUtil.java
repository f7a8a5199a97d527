/*
 * Drives an audio-jack card reader through either an AudioAgent instance or the static
 * BellezoSDKInterface. Each helper switches the channel into a raw mode (command prefix off,
 * shorter timeout), exchanges command frames, and restores prefix and timeout in a finally block,
 * so the channel returns to its normal state even when an exchange throws. A reply counts only
 * when it ends in the bytes 0x90, 0x00; the PN readers strip those two bytes and parse the rest as
 * TLV records.
 */
package app.cytebex;

import android.util.Log;

import com.cylalix.utils.tlv.libs.TLV;
import com.cylalix.utils.tlv.libs.TLVParser;

import audio.agent.AudioAgent;
import app.config.mobile.MobileConfig;
import bellezo.sdk.api.BellezoSDKInterface;

public class AgentUtil {

	/**
	 * Shared by both PN readers to split the reply payload into TLV records; built once and never
	 * reassigned.
	 */
	private static TLVParser parser = new TLVParser(new byte[] { 0x01, 0x02,
			0x03, 0x04, 0x05, 0x06, 0x07, 0x08 });
	/**
	 * Request frame sent unchanged by both PN readers; it is static and shared across calls, and
	 * nothing here modifies it.
	 */
	private static byte[] cmd = new byte[] { (byte) 0xFE, 0x01, 0x01, 0x03, 0x00 };

	/**
	 * 打开通用音频设备
	 * 
	 * @param config
	 * @param minAmplitude
	 * @return
	 */
	public static AudioAgent openDevice(MobileConfig config, int minAmplitude) {
		// SDK and audio are initialised before any setting changes. applyConfig then sets the baud
		// rate again and, when the config has a MinAmplitude other than "n", replaces the
		// minAmplitude argument set just before it.
		AudioAgent agent = new AudioAgent(config);

		agent.initBellezoSDK();

		agent.initAudio();

		// 打开设备，并进行波特率切换
		if (!config.isDefaultSDK()) {

			Log.d("AgentUtil", "切换至波特率" + config.getBaudrate());

			agent.changeBaudrate(config.getBaudrate());

			agent.setMinAvailableAmplitude(minAmplitude);

			agent.setAutoCheck(false);
			AgentUtil.applyConfig(agent, config);

		}

		return agent;
	}
	
	/**
	 * 设备上电，读取PN信息(采用底层驱动)
	 * @return
	 */
	public static String readPn() {
		
		// Uses the global SDK channel: reopens audio, turns off the command prefix and playback,
		// and uses a timeout of 800 for the exchange. The finally block restores timeout 3000 and
		// the prefix but leaves playback off. Returns an empty string when no valid PN arrives or
		// an exception occurs.
		StringBuffer buffer = new StringBuffer();

		try {
			
			BellezoSDKInterface.uninitAudio();
			BellezoSDKInterface.initAudio();
			
			BellezoSDKInterface.setCmdPrefix(false);
			BellezoSDKInterface.setTimeOut(800);
			BellezoSDKInterface.setPlaybackEnabled(false);
			
			byte[] response = new byte[300];

			readPnWithDriver(buffer, response);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			BellezoSDKInterface.setTimeOut(3000);
			BellezoSDKInterface.setCmdPrefix(true);
		}
		
		return buffer.toString();
	}
	/**
	 * 应用配置到设备中去
	 * 
	 * @param device
	 * @param config
	 */
	public static void applyConfig(AudioAgent device, MobileConfig config) {

		// Each numeric setting is applied only when non-null and not "n"; any other non-integer
		// string makes Integer.valueOf throw NumberFormatException out of this method, so the
		// settings after it are not applied.
		if (device == null || config == null) {
			return;
		}

		// 设置波特率
		device.changeBaudrate(config.getBaudrate());

		// 设置最小振幅
		if ((config.getMinAmplitude() != null && !config.getMinAmplitude()
				.equals("n"))) {
			device.setMinAvailableAmplitude(Integer.valueOf(config
					.getMinAmplitude()));
		}

		// 设置采样率
		if ((config.getSampleRate() != null && !config.getSampleRate().equals(
				"n"))) {
			device.changeSampleRate(Integer.valueOf(config.getSampleRate()));
		}

		// 设置播放延时
		if ((config.getPlayDelay() != null && !config.getPlayDelay().equals("n"))) {

			device.setPlayDelay(Integer.valueOf(config.getPlayDelay()));
		}

		// 设置最大振幅
		if ((config.getMaxAmplitude() != null && !config.getMaxAmplitude()
				.equals("n"))) {
			device.setMaxAmpDecodeTime(Integer.valueOf(config.getMaxAmplitude()));
		}

		// 设置前段补偿
		if ((config.getPreLength() != null && !config.getPreLength().equals("n"))) {
			// getPreLength has already raised values below 10 to 10, but only values above 100
			// reach the device: "50" is skipped, "150" sets 150.
			int prelength = Integer.valueOf(config.getPreLength());
			// 前段补偿大于100时才设置
			if (prelength > 100) {

				device.setPreLength(prelength);
			}
		}

	}

	private static void readPnWithDevice(AudioAgent agent, StringBuffer buffer,
			byte[] response) {
		int result;

		// At most two attempts, stopping at the first reply that yields a non-empty first TLV.
		// With result 12 and the last two bytes 0x90, 0x00, data takes the first 10 bytes. An
		// empty parse or empty first record moves to the second attempt; nothing is appended if
		// both fail.
		for (int i = 0; i < 2; i++) {// 尝试两次

			result = agent.transCommand(cmd, cmd.length, response, 1000);
			if (result >2 && response[result - 2] == (byte) 0x90
					&& response[result - 1] == 0) {

				byte[] data = new byte[result - 2];

				System.arraycopy(response, 0, data, 0, data.length);

				TLV[] tlvs = parser.getTLVs(data);

				if (tlvs == null || tlvs.length == 0) {
					Log.d("AgentUtil", "设备类型不全！");

				} else {

					if (tlvs != null && tlvs[0].getData() != null
							&& tlvs[0].getData().length > 0) {

						// The PN text is decoded with the platform default charset and has all
						// spaces removed.
						String pn = new String(tlvs[0].getData()).replaceAll(
								" ", "");

						buffer.append(pn);

						Log.d("AgentUtil", "PN:" + pn);

						break;
					}
				}

			}
		}
	}
	/**
	 * 读取PN信息(低层驱动)
	 * @param buffer
	 * @param response
	 */
	private static void readPnWithDriver(StringBuffer buffer,
			byte[] response) {
		int result;

		// Same parsing as readPnWithDevice, but the exchange goes through the static SDK and uses
		// whatever timeout was set on it before the call.
		for (int i = 0; i < 2; i++) {// 尝试两次

			result = BellezoSDKInterface.transCommand(cmd, cmd.length, response);
			if (result >2 && response[result - 2] == (byte) 0x90
					&& response[result - 1] == 0) {

				byte[] data = new byte[result - 2];

				System.arraycopy(response, 0, data, 0, data.length);

				TLV[] tlvs = parser.getTLVs(data);

				if (tlvs == null || tlvs.length == 0) {
					Log.d("AgentUtil", "设备类型不全！");

				} else {

					if (tlvs != null && tlvs[0].getData() != null
							&& tlvs[0].getData().length > 0) {

						String pn = new String(tlvs[0].getData()).replaceAll(
								" ", "");

						buffer.append(pn);

						Log.d("AgentUtil", "PN:" + pn);

						break;
					}
				}

			}
		}
	}
	/**
	 * 测试设备是否就绪
	 * @param agent
	 * @return
	 */
	public static boolean checkDeviceReady(AudioAgent agent) {

		boolean result = false;

		try
		{
			agent.setCmdPrefix(false);
			// Sends two probe frames from ByteUtil.randomFrame with arguments 0 then 4; the first
			// reply of at least two bytes ending 0x90, 0x00 marks the device ready.
			for (int i = 0; i < 2; i++) {
				byte[] test = ByteUtil.randomFrame(i * 4);
				byte[] resp = new byte[300];
				int respLen = agent.transCommand(test, test.length, resp, 800);

				System.out.println("response结果:"
						+ ByteUtil.bytesToHex(resp, respLen));

				if (respLen >= 2 && (resp[respLen - 2] == (byte) 0x90)
						&& resp[respLen - 1] == 0) {
					result = true;
					break;
				}
				
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			agent.setCmdPrefix(true);
		}
		
		

		return result;
	}
	
	/**
	 * 设备上电，读取PN信息(采用通道)
	 * @param agent
	 * @return
	 */
	public static String readPnFromDevice(AudioAgent agent) {
		
		StringBuffer buffer = new StringBuffer();

		try {
			
			agent.uninitAudio();
			agent.initAudio();
			
			agent.setCmdPrefix(false);
			byte[] response = new byte[300];

			readPnWithDevice(agent, buffer, response);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			agent.setCmdPrefix(true);
		}
		
		return buffer.toString();
	}
	
	/**
	 * 初始化设备
	 * @param agent 如果不为全局通道，传通道，否则传NULL
	 */
	public static void initializeDevice(AudioAgent agent) {

		
		// A null agent selects the global SDK channel, where the timeout of 200 is set with
		// setTimeOut; on an agent it is passed to each transCommand. Replies to the C6 and C7
		// frames are not checked. Both branches close audio in finally, so the channel is left
		// uninitialised.
		if(agent == null)
		{
			try {
				
				BellezoSDKInterface.setPlaybackEnabled(false);
				
				/* 打开音频通道 */
				BellezoSDKInterface.initAudio();

				byte[] c6 = ByteUtil.buildFrameC6(300);

				byte[] c7 = ByteUtil.buildFrameC7(100);

				byte[] resp = new byte[300];

				BellezoSDKInterface.setCmdPrefix(false);
				BellezoSDKInterface.setTimeOut(200);
				BellezoSDKInterface.transCommand(c6, c6.length, resp);
				BellezoSDKInterface.transCommand(c7, c7.length, resp);

				BellezoSDKInterface.setPreLength(100);
				BellezoSDKInterface.setEndLength(100);

			} catch (Exception e) {

				e.printStackTrace();
			} finally {

				BellezoSDKInterface.setTimeOut(3000);
				BellezoSDKInterface.setCmdPrefix(true);
				BellezoSDKInterface.uninitAudio();
			}
		}else
		{
			try {
				
				/* 打开音频通道 */
				agent.initAudio();

				byte[] c6 = ByteUtil.buildFrameC6(300);

				byte[] c7 = ByteUtil.buildFrameC7(100);

				byte[] resp = new byte[300];

				agent.setCmdPrefix(false);
				agent.transCommand(c6, c6.length, resp,200);
				agent.transCommand(c7, c7.length, resp,200);

				agent.setPreLength(100);
				agent.setEndLength(100);

			} catch (Exception e) {

				e.printStackTrace();
			} finally {

				agent.setTimeOut(3000);
				agent.setCmdPrefix(true);
				agent.uninitAudio();
			}
		}

		

	}

	
	/**
	 * 判断设备是否连接正常
	 * @param agent
	 */
	public static boolean isConnected(AudioAgent agent)
	{
		boolean result = false;
		
		if(agent != null)
		{
			try
			{
				
				agent.setCmdPrefix(false);
				
				// A timeout of 10 keeps the probe short; doConfig's result is the answer, and any
				// exception leaves it false.
				agent.setTimeOut(10);
				
				result = agent.doConfig();
				
			}catch(Exception e)
			{
				e.printStackTrace();
				
			}finally
			{
				agent.setCmdPrefix(true);
				agent.setTimeOut(3000);
			}
			
			
		}
		
		return result;
		
	}
}
