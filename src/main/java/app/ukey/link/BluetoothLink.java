/*
 * Sends framed commands over a Bluetooth stream and polls for the reply frame. transceive wraps
 * the data in an F2, length and CRC frame and writes it. It then drains available input into the
 * static ReceiveBuffer every 50 ms and asks that buffer for a complete frame until the deadline
 * passes. ReceiveBuffer's ready flag gates every send. Any read or write failure runs disconnect,
 * which clears that buffer, drops the flag and closes the streams and socket.
 */
package app.ukey.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.valravex.imateinterface.StatusListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothLink {
    private final boolean debugEnabled = false;

    private BluetoothAdapter adapter;
    private List<BluetoothDevice> devices;
    private BluetoothSocket socket;
    private OutputStream outStream;
    private InputStream inStream;
    private volatile boolean connected;
    private StatusListener listener;

    public String tag;
    private volatile boolean sending;

    public BluetoothLink() {
        connected = false;
        socket = null;
        inStream = null;
        outStream = null;
        tag = "HxBluetooth";
        sending = false;
        adapter = BluetoothAdapter.getDefaultAdapter();
        devices = new ArrayList<>();
    }

    /**
     * Synchronized with write so streams are not closed during a write. After an 800 ms wait it
     * marks ReceiveBuffer not ready, which makes later write and transceive calls return -1. A
     * close failure is only logged so the remaining resources still get closed.
     */
    private synchronized void disconnect(){
        pause(800);
        ReceiveBuffer.clear();
        ReceiveBuffer.setReady(false);
        connected = false;

        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e1) {
                Log.v("HairpinBoxThread", "mmInStream.close:" + e1.getMessage());
            }
        }
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e1) {
                Log.v("HairpinBoxThread", "mmOutStream.close:" + e1.getMessage());
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e1) {
                Log.v("HairpinBoxThread", "mmSocket.close:" + e1.getMessage());
            }
        }
        inStream = null;
        outStream = null;
        socket = null;
    }

    /**
     * Does not block: returns 0 when nothing is waiting and the appended count otherwise. Returns
     * -1 after disconnecting when available reports a negative or 65535 count, or when reading
     * throws.
     */
    private int receive() {
        byte[] data;
        int len;
        try {
            len = inStream.available();
            if ( len == 0) {
                return 0;
            }
            if (len < 0 || len == 65535) {
                disconnect();
                System.out.println("bluetoothClose");
                return -1;
            }
            data = new byte[len];
            inStream.read(data, 0, len);
        } catch (Exception e) {
            disconnect();
            Log.v("HairpinBoxThread", "mmInStream.read:" + e.getMessage());
            return -1;
        }
        ReceiveBuffer.append(data, len);
        return len;
    }

    public void setTag(String s) {
        tag = s;
    }

    public void cancel() {
        if (listener != null) {
            listener.onStatus(0);
        }
        connected = false; // 强制关闭
        sending = false;
    }

    private void pause(long milliseconds){
        try
        {
            Thread.sleep(milliseconds);
        }
        catch (Exception e)
        {
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Returns -1 without touching the stream while ReceiveBuffer is not ready; on a write
     * exception it disconnects and also returns -1.
     */
    private synchronized int write( byte[] buffer ) {
        if (!ReceiveBuffer.isReady())
            return -1;
        try {
            outStream.write(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("HairpinBoxThread", "mmOutStream.write:" + e.getMessage());
            disconnect();
            return -1;
        }
        return buffer.length;
    }

    // 发送一帧指令（F2 长度 数据 CRC）并等待应答帧
    public int transceive(byte[] data, int apduLen, byte[] frameData, int dwTimeoutSec) {
        int len;

        if (!ReceiveBuffer.isReady())
            return -1;

        // The frame is apduLen plus 5 bytes. For apduLen 3 the array is 8 bytes, bytes 1 and 2 are
        // 00 03, and the CRC of indexes 0 to 5 goes to 6 and 7, high byte first.
        byte[] cmd = new byte[apduLen + 5];
        cmd[0] = (byte)0xF2;
        cmd[1] = (byte)(apduLen / 256);
        cmd[2] = (byte)(apduLen % 256);
        System.arraycopy(data, 0, cmd, 3, apduLen);
        short crc = crc16(cmd, apduLen + 3);
        cmd[apduLen + 3] = (byte)(crc >> 8);
        cmd[apduLen + 4] = (byte)(crc >> 0);

        // readFrame never removes a frame, so without this clear a reply left from an earlier
        // exchange would be returned again.
        ReceiveBuffer.clear();
        if (frameData != null)
            Arrays.fill(frameData, 0, frameData.length,(byte)0);

        // 发送APDU
        write(cmd);

        // 读入超时前的数据，返回
        long timeout;       // timeout
        // Long multiplication avoids int overflow; 5 seconds gives a deadline 5000 ms ahead.
        timeout = System.currentTimeMillis() + dwTimeoutSec * 1000L;

        // A failed write also ends here, with -1 at the deadline.
        for (;;) {
            if (System.currentTimeMillis() >= timeout) {
                return -1;
            }
            pause(50);
            receive();
            len = ReceiveBuffer.readFrame(frameData);
            if (len > 0) {
                break;
            }
        }
        return len;
    }

    /**
     * Folds the first count bytes through crcUpdate from a start value of 0 and keeps the low 16
     * bits.
     */
    public static short crc16(byte[] buf, int count)
    {
        int update = 0;

        for (int i = 0; i < count; i++)
            update = crcUpdate(update, buf[i]);
        return (short)update;
    }

    // Single byte for crc update
    public static int crcUpdate(int crc, int value)
    {
        int i;

        // MSB-first, bit at a time with polynomial 0x1021. Each round compares bit 15 of the
        // shifted byte with bit 15 of the CRC. A negative byte's sign extension only sets bits
        // above 15, so it never changes the result.
        value = value << 8;
        for (i = 8; i > 0; i--) {
            if (((value ^ crc) & 0x8000) > 0)
                crc = (crc << 1) ^ 0x1021;
            else
                crc = (crc << 1);
            value = value << 1;
        }
        return (crc);
    }
}
