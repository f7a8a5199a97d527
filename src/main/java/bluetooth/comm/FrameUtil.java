/*
 * Builds numbered outgoing frames from static state shared by every caller. initialize sets the
 * send and receive frame numbers and the flag. Each packFrame call then reads the current send
 * number, wraps the definition's type and bytes in a CommFrame with an XOR checksum, and advances
 * the send number by eight. Because the counters are static, all frames in the process draw from
 * one sequence.
 */
package bluetooth.comm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FrameUtil {
    private static int channelIndex = 0;
    private static int frameNumber = 0;
    private static int receiveFrameNumber = 0;

    private static byte flag;
    private static final List<Byte> pendingBytes = new ArrayList<Byte>();

    private static Queue<CommFrame> frameQueue = new LinkedList<CommFrame>();
    private static boolean ready = true;

    private static int state = 0;

    /**
     * Resets the counters and the flag, then refills pendingBytes with ten entries of the byte 5,
     * dropping its earlier contents.
     */
    public static void initialize(int commChannel, short frameNumberFrom, short frameFrom, byte usePC) {
        setChannelIndex(commChannel);
        setFrameNumber(frameNumberFrom);
        setReceiveFrameNumber(frameFrom);

        setFlag(usePC);
        pendingBytes.clear();
        for (int i = 0; i < 10; i++)
            pendingBytes.add(Byte.valueOf((byte) 5));
    }

    private static void setReceiveFrameNumber(short number) {
        // Masking stores the short as unsigned, so (short) -1 becomes 65535 and every stored
        // number lies between 0 and 65535.
        receiveFrameNumber = number & 0xFFFF;
    }

    public static void setFlag(byte usePC) {
        flag = usePC;
    }

    public static void setChannelIndex(int index) {
        channelIndex = index;
    }

    public static int getFrameNumber() {
        return frameNumber;
    }

    public static void setFrameNumber(short number) {
        frameNumber = number & 0xFFFF;
    }

    public static CommFrame packFrame(ResponseData frameDefinition) {
        short frameDataLength = 0;

        final byte commFrameType = frameDefinition.getType();

        BtLogger.warn("FRAMEUTIL", "PackBluetoothFrame--commFrameType=" + commFrameType);

        // Only these six types are packed; any other type gives null. The data length is taken
        // from the byte list only for D and P, so for A, C, S and N the checksum below covers no
        // data bytes.
        switch (commFrameType) {
            case 65: // 'A'
                BtLogger.warn("FRAMEUTIL", "PackFrame Command");
                break;
            case 67: // 'C'
                BtLogger.warn("FRAMEUTIL", "PackFrame Cancel");
                break;
            case 83: // 'S'
                BtLogger.warn("FRAMEUTIL", "PackFrame ShutDown");
                break;
            case 68: // 'D'
                if (frameDefinition.getBytes() != null)
                    frameDataLength = (short) frameDefinition.getBytes().size();
                BtLogger.warn("FRAMEUTIL", "PackFrame DATA Length=" + frameDataLength);
                break;
            case 80: // 'P'
                if (frameDefinition.getBytes() != null)
                    frameDataLength = (short) frameDefinition.getBytes().size();
                BtLogger.warn("FRAMEUTIL", "PackFrame Paramater Lenght=" + frameDataLength);
                break;
            case 78: // 'N'
                BtLogger.warn("FRAMEUTIL", "PackFrame NAK");
                break;
            default:
                return null;
        }


        // The checksum XORs the type, both frame number bytes, both length bytes and each counted
        // data byte. For example, type D (0x44), number 0x0010 and data 0x01, 0x02 give 0x44 ^
        // 0x10 ^ 0x02 ^ 0x01 ^ 0x02 = 0x55, since the zero high bytes drop out.
        byte commFrameChecksum = 0;
        commFrameChecksum = (byte) (commFrameChecksum ^ commFrameType);
        commFrameChecksum = (byte) (commFrameChecksum ^ (getFrameNumber() >> 8) & 0xFF);
        commFrameChecksum = (byte) (commFrameChecksum ^ getFrameNumber() & 0xFF);
        commFrameChecksum = (byte) (commFrameChecksum ^ (frameDataLength >> 8) & 0xFF);
        commFrameChecksum = (byte) (commFrameChecksum ^ frameDataLength & 0xFF);
        for (int i = 0; i < frameDataLength; i++)
            commFrameChecksum = (byte) (commFrameChecksum ^ ((Byte) frameDefinition.getBytes().get(i)).byteValue());

        CommFrame commFrame = new CommFrame();

        commFrame.setStx((byte) 0x02);
        commFrame.setFrameType(commFrameType);
        commFrame.setFrameNumber(getFrameNumber());

        // The header length here comes from the byte list for every type, with null giving zero.
        // The list itself is stored in the frame, not copied.
        if (frameDefinition.getBytes() != null)
            commFrame.setDataLength((short) frameDefinition.getBytes().size());
        else {
            commFrame.setDataLength((short) 0);
        }

        commFrame.setData(frameDefinition.getBytes());
        commFrame.setChecksum(commFrameChecksum);
        commFrame.setEtx((byte) 0x03);
        commFrame.setTrailer(null);

        int number = getFrameNumber();
        StringBuilder string = new StringBuilder();
        string.append("sendFrameNumber_this=").append(number & 0xFFFF);

        BtLogger.warn("FRAMEUTIL", string.toString());

        // Each frame advances the number by eight, and the cast to short keeps only 16 bits. So
        // 65528 becomes 65536, which casts to 0, and the numbering wraps.
        number += 8;
        StringBuilder string0 = new StringBuilder();
        string0.append("sendFrameNumber_next=").append(number & 0xFFFF);

        BtLogger.warn("FRAMEUTIL", string0.toString());
        if (number == 0)
            setFrameNumber((short) 0);
        else
            setFrameNumber((short) number);

        return commFrame;
    }

}
