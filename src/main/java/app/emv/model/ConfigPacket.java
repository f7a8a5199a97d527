/*
 * Builds an outgoing packet from four header bytes, an optional payload and a trailer byte.
 * setPayload keeps dataLength in step with the payload, and toBytes packs all of them into one
 * array.
 */
package app.emv.model;

import app.reader.callback.Packet;

public class ConfigPacket extends Packet {

    private byte typeCode;
    private byte subType;
    private byte trailer;
    private byte flags;
    private byte mode;
    private int dataLength;
    private byte[] payload;


    public void setTypeCode(byte typeCode) {
        this.typeCode = typeCode;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    public void setTrailer(byte trailer) {
        this.trailer = trailer;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * A null payload sets dataLength to 0, and toBytes reads that to write a zero length field
     * with no data after it.
     */
    public void setPayload(byte[] payload) {
        if (payload != null) {
            dataLength = payload.length;
            this.payload = payload;
        } else {
            dataLength = 0;
            this.payload = null;
        }
    }

    @Override
    public byte[] toBytes() {
        byte[] packed = new byte[7 + dataLength];
        packed[0] = typeCode;
        packed[1] = subType;
        packed[2] = flags;
        packed[3] = mode;
        int offset = 4;
        if (dataLength != 0) {
            packed[offset++] = (byte) ((payload.length >> 8) & 0xff);
            packed[offset++] = (byte) ((payload.length) & 0xff);
            System.arraycopy(payload, 0, packed, offset, payload.length);
            offset += payload.length;
        } else {
            packed[offset++] = 0;
            packed[offset++] = 0;
        }

        packed[offset++] = trailer;
        return packed;
    }
}
