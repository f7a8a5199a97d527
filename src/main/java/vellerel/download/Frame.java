/*
 * Holds one protocol frame: a command byte, an optional byte-list payload and a frame number that
 * defaults to 0. ACK (65) and NAK (78) frames never keep a payload, and the no-argument
 * constructor builds an ACK.
 */
package vellerel.download;

import java.util.List;

public class Frame {

    private byte command;
    private List<Byte> data;
    private int frameNumber;

    public List<Byte> getData() {
        return this.data;
    }

    public int getFrameNumber() {
        return this.frameNumber;
    }

    public byte getCommand() {
        return this.command;
    }

    public void setFrameNumber(int i) {
        this.frameNumber = i;
    }

    public Frame(byte b, List<Byte> list) {
        this.command = b;
        byte b2 = this.command;
        if (b2 == 65 || b2 == 78) {
            this.data = null;
        } else {
            this.data = list;
        }
    }

    public Frame() {
        this.command = (byte) 65;
        this.data = null;
    }
}
