/*
 * Holds optional EMV card settings as nullable fields and turns the ones that are set into a list
 * of Tlv entries for encoding. Each single-byte field becomes a one-byte value under an
 * FF-prefixed tag, and the byte array field supplies the whole value of its tag.
 */
package app.emv.model;

import app.reader.callback.EmptyCallback;
import app.tlv.Tlv;

import java.util.ArrayList;
import java.util.List;

public class EmvCardConfig implements EmptyCallback {
	private Byte tag1C;
	private byte[] tag40;
	private Byte tag44;
	private Byte tag06;
	private Byte tag1B;
	private Byte tag46;

	public Byte getTag1C() {
		return tag1C;
	}

	public void setTag06(Byte b) {
		tag06 = b;
	}

	public void setTag44(Byte b) {
		tag44 = b;
	}

	public byte[] getTag40() {
		return tag40;
	}

	public Byte getTag06() {
		return tag06;
	}

	public Byte getTag44() {
		return tag44;
	}

	/**
	 * 只把已设置的字段打包成TLV
	 */
	public List<Tlv> buildTlvList() {
		// Entries are added in a fixed order (FF1C, FF40, FF44, FF46, FF06, FF1B), so the encoded
		// bytes keep that order whatever order the setters were called in. With nothing set, the
		// method returns an empty list, not null.
		List<Tlv> tlvList = new ArrayList<Tlv>();
		if (this.getTag1C() != null) {
			Tlv tlv = new Tlv("FF1C", new byte[]{this.getTag1C().byteValue()});
			tlvList.add(tlv);
		}
		if (this.getTag40() != null) {
			Tlv tlv = new Tlv("FF40", this.getTag40());
			tlvList.add(tlv);
		}
		if (this.getTag44() != null) {
			Tlv tlv = new Tlv("FF44", new byte[]{this.getTag44().byteValue()});
			tlvList.add(tlv);
		}
		if (this.getTag46() != null) {
			Tlv tlv = new Tlv("FF46", new byte[]{this.getTag46().byteValue()});
			tlvList.add(tlv);
		}
		if (this.getTag06() != null) {
			Tlv tlv = new Tlv("FF06", new byte[]{this.getTag06().byteValue()});
			tlvList.add(tlv);
		}
		if (this.getTag1B() != null) {
			Tlv tlv = new Tlv("FF1B", new byte[]{this.getTag1B().byteValue()});
			tlvList.add(tlv);
		}
		return tlvList;
	}

	public void setTag1B(Byte b) {
		tag1B = b;
	}

	public Byte getTag46() {
		return tag46;
	}

	public Byte getTag1B() {
		return tag1B;
	}
}
