/*
 * Builds and reads CCID frames: buildCommand puts a ten-byte header in front of APDU data, and
 * parseDataLength reads the length field that follows a 0x80 response head.
 */
package app.bluetooth.frame;

import android.util.Log;

/**
 * USB CCID 协议工具类
 * 
 */
public class CcidFrame
{
	/**
	 * 返回数据长度
	 * @param length
	 * @param message
	 * @param result 响应数据，首字节应为 0x80
	 * @return 数据长度，首字节错误时返回 -1
	 */
	public static int parseDataLength(int length, byte[] message, byte[] result)
	{
        int[] dataBit = {0, 0, 0, 0};

		// result must hold at least five bytes: the head byte plus the four length bytes.
		if (result[0] != (byte)0x80) {
			Log.e("CCID", "Response Data Head is not 0x80!");
			return -1;
		}

		// Bytes 1 to 4 form a little-endian unsigned length, and negative Java bytes are raised by
		// 256 before shifting, e.g. 80 0A 01 00 00 gives 10 + 1*256 = 266.
		for (int i = 0; i < 4; i++) {
			if (result[i + 1] < 0)
				dataBit[i] = result[i + 1] + 256;
			else
				dataBit[i] = result[i + 1];

			dataBit[i] *= 1 << (i * 8);
		}

        return dataBit[0] + dataBit[1] + dataBit[2] + dataBit[3];
	}

	
	/**
	 * 将APDU命令封装成CCID格式，返回数组
	 * @param APDUdata
	 * @return
	 */
	public static byte[] buildCommand(byte[] APDUdata, int wLength){
		byte[] commandData = new byte[1024];
		commandData[0] = 0x6f;
		// wLength is stored little-endian in bytes 1 and 2, and bytes 3 to 9 are zero except byte
		// 5, which is 0x10. The data starts at offset 10, so wLength may be at most 1014.
		commandData[1] = (byte)((wLength >> 0) & 0xff);
		commandData[2] = (byte)((wLength >> 8) & 0xff);
		
    	for (int i = 0; i < 7; i++) {
			if (i == 2)
				commandData[i + 3] = 0x10;
			else
				commandData[i + 3] = 0;
			
		}
    	
		System.arraycopy(APDUdata, 0, commandData, 7 + 3, wLength);
		return commandData;
	}
}
