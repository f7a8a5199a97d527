/*
 * Holds the bytes received by every BluetoothLink in one static 1024-byte array guarded by the
 * class lock, so all links share one buffer and one ready flag. receive appends incoming chunks,
 * and readFrame peeks at the start for a whole F2 frame, optionally preceded by 06. clear rewinds
 * the buffer before each exchange.
 */
package app.ukey.link;

import java.util.Arrays;

class ReceiveBuffer {
    private static boolean ready;
    private static byte[] buffer; // 缓冲区
    private static int length;  // 缓冲区数据长度
    private static int writePos;
    private static boolean locked;
    static {
        buffer = new byte[1024];
        ready = false;
        length = 0;
        writePos = 0;
        locked = false;
    }

    /**
     * 指示链路是否可用于收发
     */
    public static boolean isReady() {
        synchronized (ReceiveBuffer.class) {
            return ready;
        }
    }

    /**
     * 清空
     */
    public static void clear() {
        synchronized (ReceiveBuffer.class) {
            length = 0;
            writePos = 0;
            // readFrame reads indexes 1 to 3 as soon as one byte has arrived; zeroing the header
            // area keeps bytes of an earlier frame from being read as a new header.
            Arrays.fill(buffer, 0, 10, (byte)0);
        }
    }

    public static void setReady(boolean value) {
        synchronized (ReceiveBuffer.class) {
            ready = value;
        }
    }

    /**
     * 还有数据时，提取第一个Frame
     * @param frame 将Frame的数据部分提取到frame，可为null
     * @return 未提取到完整frame返回0，否则返回frame数据部分的长度
     */
    public static int readFrame(byte[] frame) {
        synchronized (ReceiveBuffer.class) {
            if (length > 0) {
                // -14 is 0xF2 as a signed byte. A header of 06 F2 00 03 needs 3 + 6 = 9 bytes
                // before the data at indexes 4 to 6 is returned; the CRC bytes only count toward
                // the length.
                if (buffer[0] == 6 && buffer[1] == -14) {
                    // 06 F2 长度(2字节) [...data...] CRC(2字节)
                    int frameLength = (buffer[2] & 0xFF) * 256 + (buffer[3] & 0xFF);
                    if (frameLength + 6 <= length) {
                        // A complete frame that is too big for frame returns 0, the same as an
                        // incomplete one, and so does a frame with an empty data part.
                        if (frame != null && frameLength > frame.length) {
                            return 0;
                        }
                        if (frame != null) {
                            for (int i = 0; i < frameLength; i++) {
                                frame[i] = buffer[i + 4];
                            }
                        }
                        return frameLength;
                    }
                } else if (buffer[0] == -14) {
                    // F2 长度(2字节) [...data...] CRC(2字节)
                    int frameLength = (buffer[1] & 0xFF) * 256 + (buffer[2] & 0xFF);
                    if (frameLength + 5 <= length) {
                        if (frame != null && frameLength > frame.length) {
                            return 0;
                        }
                        if (frame != null) {
                            for (int i = 0; i < frameLength; i++) {
                                frame[i] = buffer[i + 3];
                            }
                        }
                        return frameLength;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * 追加在Buffer中
     * @param frame 数组
     * @param len frame中有效数组长度
     */
    public static void append(byte[] frame, int len) {
        if (len == 0)
            return;
        synchronized (ReceiveBuffer.class) {
            // Copies only what fits in the remaining space of the 1024 bytes and drops the rest
            // without notice, so a frame cut off here never completes.
            int count = Math.min(Math.min(len, frame.length), buffer.length - writePos);
            if (count <= 0)
                return;
            for (int i = 0; i < count; i++) {
                buffer[writePos + i] = frame[i];
            }
            length += count;
            writePos += count;
        }
    }
}
