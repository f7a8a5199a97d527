/*
 * Encodes and decodes BER-style TLV data. A tag whose first byte has its low five bits all set
 * continues into further bytes. A length is either one short byte or 0x80 plus a count, followed
 * by that many big-endian length bytes. parseTlvs reads entries one after another through
 * readTlvEntry, which calls readTag and then decodeLength, and stops at the first short or
 * malformed entry. encodeTlvs concatenates each Tlv's own byte form.
 */
package app.tlv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

/**
 * 处理TLV编码和解码
 * 
 */
public class TlvCodec {

	private static final byte VALUE_MASK = (byte) 0x1f;
	private static final byte FIRST_LENGTH_VALUE = (byte) 0x80;

	/**
	 * 对tag长度进行编码
	 * 
	 * @param valueLength
	 *            value的长度
	 * @return 编码后的长度字节
	 */
	public static byte[] encodeLength(int valueLength) {
		byte[] length;

		// Example: 0x7F encodes as the single byte 7F. 300 is hex 12C, padded to 012C, which gives
		// 82 01 2C.
		if (valueLength < 0x80) {
			length = new byte[] { (byte) valueLength };
		} else {
			String hexLengthStr = Integer.toHexString(valueLength);
			if (hexLengthStr.length() % 2 != 0) {
				hexLengthStr = "0" + hexLengthStr;
			}
			byte[] hexLengthBytes = HexUtil.hexToBytes(hexLengthStr);

			length = new byte[hexLengthBytes.length + 1];
			length[0] = (byte) (FIRST_LENGTH_VALUE | (byte) hexLengthBytes.length);
			System.arraycopy(hexLengthBytes, 0, length, 1, hexLengthBytes.length);
		}

		return length;
	}

	/**
	 * 读取tag的长度
	 * 
	 * @param byteIs
	 *            待解析的字节数据流
	 * @return length
	 * @throws TlvException
	 */
	public static int decodeLength(ByteArrayInputStream byteIs) throws TlvException {
		int value = byteIs.read();

		if (-1 == value) {
			throw new TlvException("Error parsing LENGTH. Available bytes < 1 . Length=" + byteIs.available());
		}

		// A lone 0x80 is returned as 128. Otherwise the low seven bits count the length bytes that
		// follow; for example, 81 C8 gives 200.
		if (value <= 0x7F || value == 0x80) {
			return value;
		} else {
			int octetsToRead = value & 0x7F;
			int bytesLength = 0;
			for (int i = 0; i < octetsToRead; i++) {
				int currentByteValue = byteIs.read();
				if (-1 == currentByteValue) {
					throw new TlvException("Error parsing LENGTH. LENGTH is incomplete.");
				} else {
					bytesLength <<= 8;
					bytesLength |= currentByteValue;
				}
			}
			return bytesLength;
		}
	}

	/**
	 * 读取tag值
	 * 
	 * @param byteIs
	 *            待解析的字节数据流
	 * @return tag
	 * @throws TlvException
	 */
	public static byte[] readTag(ByteArrayInputStream byteIs) throws TlvException {
		ByteArrayOutputStream tagBaos = new ByteArrayOutputStream();

		// 如果available不足1， 抛出异常终止解析
		if (byteIs.available() < 1) {
			throw new TlvException("");
		}

		// 读取Tag字节
		byte tag = (byte) byteIs.read();
		tagBaos.write(tag);

		// 判断是否还有第二个字节
		if ((tag & VALUE_MASK) == VALUE_MASK) {
			byte second;
			do {
				int secondObject = byteIs.read();
				second = (byte) secondObject;

				if (-1 == secondObject) {
					throw new TlvException("Error parsing TAG. TAG is incomplete.");
				} else {
					tagBaos.write(second);
				}
			} while (BcdCodec.isBitSet(second, 8));
		}

		// 返回tag值，不包括Length
		return tagBaos.toByteArray();
	}

	/**
	 * 返回一个TagTLV包含的Tag值和value值
	 * 
	 * @param is
	 *            待解析的字节数据流
	 * @return tlv
	 * @throws TlvException
	 */
	public static Tlv readTlvEntry(ByteArrayInputStream is) throws TlvException {
		// 如果available不足2， 抛出异常终止解析
		if (is.available() < 2) {
			// Fewer than two bytes left throws, and this is how parseTlvs normally stops at the
			// end of the array.
			throw new TlvException("");
		}

		// 读取Tag
		byte[] tagBcd = readTag(is);

		// 读取Length
		is.mark(0);
		int aviableBeforeLen = is.available();
		int len = decodeLength(is);
		int aviableAfterLen = is.available();
		is.reset();
		byte[] lenBytes = new byte[aviableBeforeLen - aviableAfterLen];
		is.read(lenBytes, 0, lenBytes.length);

		// A length larger than the bytes remaining throws TlvException, which parseTlvs treats as
		// the end of the data.
		if (len < 0 || len > is.available()) {
			throw new TlvException("Error parsing VALUE. Length=" + len + ", available=" + is.available());
		}

		// 读取value
		byte[] value = new byte[len];
		is.read(value, 0, value.length);

		// 返回tlv
		return new Tlv(tagBcd, len, lenBytes, value);
	}

	/**
	 * 解析TLV字节数据
	 * 
	 * @param tlvBytes
	 *            待解析的字节数据
	 * @return 以大写十六进制tag为键的Tlv表
	 */
	public static Hashtable<String, Tlv> parseTlvs(final byte[] tlvBytes) {
		Hashtable<String, Tlv> tlvMap = new Hashtable<String, Tlv>();

		if (tlvBytes == null)
			return tlvMap;

		ByteArrayInputStream bais = new ByteArrayInputStream(tlvBytes);

		while (true) {
			Tlv tlv = null;

			try {
				tlv = readTlvEntry(bais);
			} catch (TlvException e) {
				break;
			}

			// Keys are the tag bytes in uppercase hex. A repeated tag replaces the earlier entry,
			// so only its last occurrence is kept. Entries parsed before an error stay in the map.
			tlvMap.put(HexUtil.bytesToHex(tlv.getTagBytes(), tlv.getTagBytes().length).toUpperCase(), tlv);
		}

		return tlvMap;
	}

	/**
	 * 对TLV列表进行编码成字节数据
	 * 
	 * @param tlvList
	 *            待编码的TLV列表
	 * @return data
	 */
	public static byte[] encodeTlvs(List<Tlv> tlvList) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// An empty list gives an empty array, and a null list throws NullPointerException.
		for (Tlv tlv : tlvList) {
			try {
				baos.write(tlv.toBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return baos.toByteArray();
	}

	public static class TlvException extends Exception {
		private static final long serialVersionUID = -5338216933203693041L;

		public TlvException(String message) {
			super(message);
		}

		public TlvException(String message, Throwable cause) {
			super(message, cause);
		}

		public TlvException(Throwable cause) {
			super(cause);
		}
	}

}
