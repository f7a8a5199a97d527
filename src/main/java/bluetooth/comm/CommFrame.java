/*
 * Holds the fields of one outgoing frame and lays them out as bytes. Callers set each field
 * through the setters, then call toBytes. toBytes writes the start byte, the type, a two-byte
 * frame number and a two-byte data length (both high byte first), then the data, checksum, end
 * byte and any trailer. Nothing here computes or checks the checksum or length; they are written
 * exactly as set.
 */
package bluetooth.comm;

import java.util.List;

public class CommFrame {
    private byte stx = 0;
    private byte etx = 0;
    private int frameNumber = 0;
    private short dataLength = 0;
    private byte frameType = 0;
    private byte checksum = 0;
    private List<Byte> data = null;
    private List<Byte> trailer = null;


    public CommFrame() {
        this.stx = 0;
        this.etx = 0;
        this.frameNumber = 0;
        this.dataLength = 0;
        this.frameType = 0;
        this.checksum = 0;
        this.data = null;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public int getFrameNumber() {
        return frameNumber;
    }

    public byte getFrameType() {
        return frameType;
    }

    public void setStx(byte stx) {
        this.stx = stx;
    }

    public short getDataLength() {
        return dataLength;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public void setFrameType(byte frameType) {
        this.frameType = frameType;
    }

    /**
     * Builds a new array on each call, sized as eight header and footer bytes plus the data and
     * trailer list sizes. For example, two data bytes and no trailer give a ten-byte array, with
     * the checksum at index 8 and etx at index 9.
     */
    public byte[] toBytes() {

        int length = 0;
        if (trailer != null)
            length += trailer.size();
        if (data != null)
            length += data.size();

        length += 8; // stx, type, number, length, checksum and etx

        byte[] bytesData = new byte[length];

        bytesData[0] = this.stx;
        bytesData[1] = this.frameType;
        bytesData[2] = (byte) ((this.frameNumber >> 8) & 0xFF);
        bytesData[3] = (byte) (this.frameNumber & 0xFF);
        // The header length comes from dataLength, not from the data list, so a caller must keep
        // the two equal for the header to describe the bytes that follow.
        bytesData[4] = (byte) ((this.dataLength >> 8) & 0xFF);
        bytesData[5] = (byte) (this.dataLength & 0xFF);
        int i = 6;
        if (this.data != null) {
            for (int j = 0; j < this.data.size(); j++, i++)
                bytesData[i] = ((Byte) this.data.get(j)).byteValue();
        }
        bytesData[i++] = this.checksum;
        bytesData[i++] = this.etx;

        if (this.trailer != null) {
            for (int j = 0; j < this.trailer.size(); j++, i++)
                bytesData[i] = ((Byte) this.trailer.get(j)).byteValue();
        }

        return bytesData;
    }

    public void setDataLength(short dataLength) {
        this.dataLength = dataLength;
    }

    public void setTrailer(List<Byte> trailer) {
        this.trailer = trailer;
    }

    public void setEtx(byte etx) {
        this.etx = etx;
    }

    public void setData(List<Byte> data) {
        this.data = data;
    }
}
