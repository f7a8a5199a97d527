package app.tlv;

import java.io.ByteArrayOutputStream;

/**
 * One BER-TLV entry: the tag bytes, the value and the length as it was encoded.
 */
public class Tlv {

	private final byte[] tagBytes;
	private final int length;
	private final byte[] lengthBytes;
	private final byte[] value;

	/**
	 * A TLV read from data, keeping the length bytes as they were.
	 */
	public Tlv(byte[] tagBytes, int length, byte[] lengthBytes, byte[] value) {
		this.tagBytes = tagBytes;
		this.length = length;
		this.lengthBytes = lengthBytes;
		this.value = value;
	}

	/**
	 * A TLV to be sent: the tag as hex text ("9F02"), a null value counts as empty.
	 */
	public Tlv(String tag, byte[] value) {
		this.tagBytes = HexUtil.hexToBytes(tag);
		this.value = value == null ? new byte[0] : value;
		this.length = this.value.length;
		this.lengthBytes = TlvCodec.encodeLength(this.length);
	}

	public byte[] getTagBytes() {
		return tagBytes;
	}

	public int getLength() {
		return length;
	}

	public byte[] getValue() {
		return value;
	}

	/**
	 * Tag, length and value as they go on the wire.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tagBytes, 0, tagBytes.length);
		out.write(lengthBytes, 0, lengthBytes.length);
		out.write(value, 0, value.length);
		return out.toByteArray();
	}
}
