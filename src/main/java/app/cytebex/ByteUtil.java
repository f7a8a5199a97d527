/*
 * Static byte helpers: hex formatting, maxing the music stream volume, and building frames that
 * start with 0xF0, a command byte (0xC3, 0xC6 or 0xC7), two zero bytes and a length field.
 */
package app.cytebex;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.util.Random;

/**
 * 二进制工具类。
 */
public class ByteUtil {
	/** 随机数 */
	private static Random random = new Random();

	/**
	 * 将字节数组转换为16进制字符串。
	 * 
	 * @param src
	 *            字节数组
	 * @param len
	 *            字节数组的长度
	 * @return 转换得到的16进制字符串。如果出错则返回<code>null</code>。<br>
	 */
	public static String bytesToHex(byte[] src, int len) {
		// Invalid input gives null, for example len 0 or len greater than src.length.
		if (src == null || src.length <= 0 || len <= 0 || len > src.length) {
			Log.e("bytesToHexString(byte[], int", "Illegal arguments!");
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder("");

		for (int i = 0; i < len; i++) {
			// Masking stops negative bytes from sign-extending: (byte) 0x81 becomes 129, written
			// "81"; one-digit values are zero-padded, so 10 gives "0a".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}

		return stringBuilder.toString();
	}

	/**
	 * 将系统的媒体音量调整为最大。
	 * 
	 * @param ctx
	 *            上下文
	 */
	public static void setMaxVolume(Context ctx) {
		AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Flags of 0 make the change without showing any volume UI or playing a sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
	}

	/**
	 * 包装一帧数据，使用<code>0x0C6</code>指令。
	 * 
	 * @param i
	 *            单帧数据的长度
	 * @return 包装后得到的单帧数据
	 */
	public static byte[] buildFrameC6(int i) {
		byte[] fd = new byte[7];
		fd[0] = (byte) 0xF0;
		fd[1] = (byte) 0xC6;
		fd[2] = (byte) 0x00;
		fd[3] = (byte) 0x00;
		fd[4] = (byte) 0x02;
		// Both branches give the same two bytes for 0 to 254; for larger lengths the high byte
		// goes to fd[5], so 300 gives 0x01 then 0x2C.
		if (i < 255) {
			fd[5] = (byte) 0x00;
			fd[6] = (byte) i;
		} else {
			fd[5] = (byte) ((i >> 8) & 0xFF);
			fd[6] = (byte) (i & 0xFF);
		}
		return fd;
	}

	/**
	 * 包装一帧数据，使用<code>0x0C3</code>指令。
	 * 
	 * @param data
	 *            单帧数据
	 * @return 包装后得到的单帧数据
	 */
	public static byte[] wrapFrameC3(byte[] data) {
		byte[] fd = new byte[5 + data.length];
		fd[0] = (byte) 0xF0;
		fd[1] = (byte) 0xC3;
		fd[2] = (byte) 0x00;
		fd[3] = (byte) 0x00;
		// A single length byte, so it describes payloads of up to 255 bytes exactly.
		fd[4] = (byte) data.length;
		for (int i = 0; i < data.length; i++) {
			fd[i + 5] = data[i];
		}
		return fd;
	}

	/**
	 * 包装一帧数据，使用<code>0x0C7</code>指令。
	 * 
	 * @param i
	 *            单帧数据的长度
	 * @return 包装后得到的单帧数据
	 */
	public static byte[] buildFrameC7(int i) {
		byte[] fd = new byte[7];
		fd[0] = (byte) 0xF0;
		fd[1] = (byte) 0xC7;
		fd[2] = (byte) 0x00;
		fd[3] = (byte) 0x00;
		fd[4] = (byte) 0x02;
		// Same two-byte length layout as buildFrameC6: 300 gives 0x01 then 0x2C.
		if (i < 255) {
			fd[5] = (byte) 0x00;
			fd[6] = (byte) i;
		} else {
			fd[5] = (byte) ((i >> 8) & 0xFF);
			fd[6] = (byte) (i & 0xFF);
		}
		return fd;
	}

	/**
	 * 给定要产生的随机数字节数量，产生随机数，并构建单帧数据。
	 * 
	 * @param len
	 *            字节数量
	 * @return 包装的单帧
	 */
	public static byte[] randomFrame(int len) {
		byte[] data = new byte[len];
		for (int i = 0; i < len; i++) {
			// Each value is 0 to 127, so no generated byte is negative.
			data[i] = (byte) random.nextInt(128);
		}
		return wrapFrameC3(data);
	}

}
