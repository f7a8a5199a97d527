/*
 * Takes one cached CCID response off the response queue shared through CommThread and copies it
 * into a caller's buffer. It also holds fixed ten-byte CCID command frames and a helper that wraps
 * APDU data with CcidFrame.buildCommand and trims the result to header plus data. pollCardEvent
 * does not wait: it returns -3 at once when nothing is queued.
 */
package app.bluetooth.frame;

import android.util.Log;

import app.bluetooth.comm.CommThread;

/**
 * CardEventPoller: 读取缓存的CCID响应数据
 */
public class CardEventPoller
{

	/**
	 * Returns the number of bytes copied, or -3 when the queue is empty. Each call consumes at
	 * most one queued frame, and returnbytes must be at least as long as that frame or arraycopy
	 * throws.
	 */
	public static int pollCardEvent(byte[] returnbytes)
	{
		byte[] ccidCache;
		int gl_byteNum = -3;
		if (CommThread.responseQueue.size() > 0) {
			ccidCache = CommThread.responseQueue.poll();
			Log.d("Protocols", "ccidCache:"+HexUtil.bytesToHex(ccidCache,ccidCache.length));
			// The two-byte frames 50 02 and 50 03 are only logged as card on and card off; they
			// are still copied and counted like any other frame.
			if (HexUtil.bytesToHex(ccidCache,ccidCache.length).equals("5002"))
			{
				Log.d("Protocols", "card on");
			}
			if (HexUtil.bytesToHex(ccidCache,ccidCache.length).equals("5003"))
			{
				Log.d("Protocols", "card off");
			}
			
			if (ccidCache != null) {
				int length = ccidCache.length;
				System.arraycopy(ccidCache, 0, returnbytes, 0, length);
				gl_byteNum = length;
			}
			
		} else {
			gl_byteNum = -3;
		}
		return gl_byteNum;
	}
	
	/**
	 * 上电命令
	 */
	public static final byte[] powerOnCommand = { 0x62, 0x00, 0x00, 0x00, 0x00,
	0x00, 0x02, 0x03, 0x00, 0x00 };

	/**
	 * 下电命令
	 */
	public static final byte[] powerOffCommand = { 0x63, 0x00, 0x00, 0x00, 0x00,
	0x00, 0x00, 0x00, 0x00, 0x00 };

	/**
	 * 读取卡状态命令
	 */
	public static final byte[] cardStatusCommand = { 0x72, 0x00, 0x00, 0x00,
	0x00, 0x10, 0x00, 0x00, 0x00, 0x00 };

	// 转换传输命令
	public static final byte[] transferCommand = { 0x61, 0x05, 0x00, 0x00, 0x00,
	0x00, 0x03, 0x00, 0x00, 0x00, 0x11, 0x00, 0x00, 0x0a, 0x00 };
	
	/**
	 * 将数据封装为CCID命令，并截取为头部加数据的长度
	 * @param data
	 * @return
	 */
	public static byte[] buildPaddedFrame(byte[] data, int APDUdataLen){
		byte[] sendApduPacket = CcidFrame.buildCommand(data, APDUdataLen);
		byte[] paddedCommand = new byte[APDUdataLen + 10];
		// buildCommand fills a 1024-byte buffer, and copying APDUdataLen + 10 bytes keeps just the
		// ten-byte header and the data, e.g. 5 data bytes give a 15-byte frame.
		System.arraycopy(sendApduPacket, 0, paddedCommand, 0, paddedCommand.length);
		return paddedCommand;
	}
}
