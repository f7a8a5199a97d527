/*
 * Holds a reply split into a payload and two trailing status bytes. parseFrom splits a received
 * array that way, and toBytes joins the parts back in the same layout.
 */
package app.emv.model;

import app.reader.callback.Packet;

public class ResponsePacket extends Packet {
    private byte[] payload;
    private byte statusWord1;
    private byte statusWord2;

    public void setStatusWord1(byte statusWord1) {
        this.statusWord1 = statusWord1;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte getStatusWord1() {
        return statusWord1;
    }

    public byte getStatusWord2() {
        return statusWord2;
    }

    @Override
    public byte[] toBytes() {
        int payloadLength = (payload != null) ? payload.length : 0;
        // 数据之后追加两个状态字节
        byte[] packed = new byte[payloadLength + 2];
        int offset = 0;

        // A null payload is treated as empty, so only the two status bytes are written.
        if (payload != null) {
            System.arraycopy(payload, 0, packed, offset, payloadLength);
        }
        offset += payloadLength;
        packed[offset++] = statusWord1;
        packed[offset++] = statusWord2;
        return packed;
    }


    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setStatusWord2(byte statusWord2) {
        this.statusWord2 = statusWord2;
    }

    /**
     * Needs at least two bytes, or the array index fails. The last byte becomes statusWord2 and
     * the one before it statusWord1. For example, 0x0A 0x0B 0x0C gives payload 0x0A, statusWord1
     * 0x0B and statusWord2 0x0C. A two-byte input gives an empty, non-null payload. Returns this
     * same instance.
     */
    public Packet parseFrom(byte[] data) {
        setStatusWord2(data[data.length - 1]);
        setStatusWord1(data[data.length - 2]);
        byte[] payload = new byte[data.length - 2];
        System.arraycopy(data, 0, payload, 0, payload.length);
        setPayload(payload);
        return this;
    }
}
