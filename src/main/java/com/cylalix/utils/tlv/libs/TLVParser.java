package com.cylalix.utils.tlv.libs;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a reader's answer into one-byte-tag TLV items: tag, length (one byte, or 0x81 and one
 * byte), value. Parsing stops at a tag that is not one of the parser's tags or at a length
 * running past the data.
 */
public class TLVParser {

	private final byte[] tags;

	public TLVParser(byte[] tags) {
		this.tags = tags;
	}

	public TLV[] getTLVs(byte[] data) {
		List<TLV> list = new ArrayList<TLV>();
		int pos = 0;
		while (pos + 2 <= data.length && isTag(data[pos])) {
			byte tag = data[pos++];
			int len = data[pos++] & 0xFF;
			if (len == 0x81 && pos < data.length) {
				len = data[pos++] & 0xFF;
			}
			if (pos + len > data.length) {
				break;
			}
			byte[] value = new byte[len];
			System.arraycopy(data, pos, value, 0, len);
			pos += len;
			list.add(new TLV(tag, value));
		}
		return list.toArray(new TLV[0]);
	}

	private boolean isTag(byte b) {
		for (byte tag : tags) {
			if (tag == b) {
				return true;
			}
		}
		return false;
	}
}
