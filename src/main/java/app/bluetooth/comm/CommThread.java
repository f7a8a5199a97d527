/*
 * Moves bytes over a connected Bluetooth socket and splits the incoming stream into response
 * frames. The constructor starts two helper threads. ReceiveThread reads raw chunks from the
 * socket into the static receivedQueue and notifies waiters. CcidThread repeatedly calls
 * readResponse, which joins chunks into frames with a 10-byte header, drops wait frames and puts
 * each payload on responseQueue. Callers use transmit or send, which clear both queues, write the
 * request in 106-byte pieces and poll CardEventPoller.pollCardEvent until it yields data or
 * timeoutMs passes. The queues and timeoutMs are static, so every instance shares them.
 */
package app.bluetooth.comm;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import app.bluetooth.frame.CardEventPoller;
import app.bluetooth.frame.CcidFrame;
import app.bluetooth.frame.HexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

public class  CommThread extends Thread {
    private static LinkedList<byte[]> sendQueue = new LinkedList<>();
    /**
     * Payloads of complete frames with the header removed, added by CcidThread; static and public,
     * so every instance shares it, and each send clears it.
     */
    public static LinkedBlockingQueue<byte[]> responseQueue = new LinkedBlockingQueue<>();
    /**
     * Raw socket chunks in arrival order; its monitor is also what readResponse waits on and what
     * ReceiveThread and close notify.
     */
    private static LinkedBlockingQueue<byte[]> receivedQueue = new LinkedBlockingQueue<>();

    private BluetoothSocket socket;
    private boolean active = true;
    private boolean connected = false;
    private InputStream input;
    private OutputStream output;
    /**
     * Reply timeout used by waitForResponse; static, so transmit on any instance or
     * BluetoothConnector.resetTimeout changes it for all.
     */
    public static long timeoutMs = 3000;
    private static long receiveIntervalMs = 10L;
    /**
     * Start of the current reply wait: waitForResponse sets it, and readResponse moves it forward
     * on every wait frame, so a device that keeps sending wait frames keeps the wait alive.
     */
    private long lastActivityTime;

    /**
     * The reader threads start only if both streams were obtained; on IOException the object keeps
     * connected false and no threads run.
     */
    public CommThread(BluetoothSocket socket) {
        this.socket = socket;
        try {
            this.input = socket.getInputStream();
            this.output = socket.getOutputStream();
            this.connected = true;
            new CcidThread().start();
            new ReceiveThread().start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Assembles one frame from receivedQueue into recvData. It returns the payload length with the
     * 10-byte header removed, 10 for a bare stop frame, -3 on timeout, or -1 when more bytes
     * arrived than the header declares.
     */
    private int readResponse(byte[] recvData) {
        byte[] buff = new byte[1024];
        Long currentTime;         //当前时间
        synchronized (receivedQueue) {
            if (connected && receivedQueue.size() == 0) {
                try {
                    // Waits with no limit until ReceiveThread queues data or close is called; both call notifyAll.
                    receivedQueue.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The 3000 ms header deadline counts from when data first appeared, not from when the call
        // began.
        currentTime = SystemClock.elapsedRealtime();
        int index = 0;
        do {
            if ((SystemClock.elapsedRealtime() - currentTime) > 3000) {
                return -3;   //接收超时
            }

            // Appends every whole queued chunk that fits and returns the same index when the queue
            // is empty, so this loop spins until the header is complete or 3000 ms pass.
            index = readFromQueue(recvData, index, false);
            //设备收到命令后需要一定时间执行,这时返回的数据是时间扩展字符,
            // 所有的上位机读到此命令后应该继续等待,而当前这一包数据中还有可能存在后续命令的数据
            while (index >= 10 && recvData[0] == (byte) 0x80 && recvData[7] == (byte) 0x80) {
                Log.d("CommThread", "处理等待帧!");
                // Drops one 10-byte wait frame and shifts the rest down; for example, 25 buffered
                // bytes whose first frame is a wait frame leave 15 bytes at the start of recvData.
                index -= 10;
                System.arraycopy(recvData, 10, recvData, 0, index);
                //更新最后接收数据的时间
                lastActivityTime = SystemClock.elapsedRealtime();
            }
        } while (index < 10);   //至少接收10个字节的包头,数据不足时继续接收

        //处理时间延长字符
        if (index == 10 && recvData[0] == (byte) 0x80 && recvData[7] == (byte) 0x80) {
            Log.d("CommThread", "comeWaitData:" + HexUtil.bytesToHex(recvData, index));
            Log.d("CommThread", "处理等待帧!");
            return 10;
        }
        // 处理停止帧
        if (index == 10 && recvData[0] == (byte) 0x81) {
            // A stop frame is returned with its 10 header bytes still in recvData, so CcidThread
            // queues the raw header.
            Log.d("CommThread", "comeStopData:" + HexUtil.bytesToHex(recvData, index));
            Log.d("CommThread", "处理停止帧!");
            return 10;
        }

        // Declared body length, as CcidFrame.parseDataLength decodes it from the header in
        // recvData.
        int responseDL = CcidFrame.parseDataLength(index, buff, recvData);
        // 需要再接收多少个数据 = 预期长度 - (当前读到的长度 - 包头)
        int dataRemain = responseDL - (index - 10);
        Log.d("CommThread", "responseDL:" + responseDL + "   dataRemain:" + dataRemain + "  index:" + index);
        // Example: a declared body of 20 bytes with 18 bytes read (8 of them body) leaves
        // dataRemain 12, so the loop below waits for more chunks.
        if (dataRemain > 0) {//数据尚未读完
            // The body gets its own 3000 ms budget measured from here, and each wait is capped by
            // what is left of it.
            long bodyStart = SystemClock.elapsedRealtime();
            long waitLeft;
            while (responseDL > index - 10
                    && (waitLeft = 3000 - (SystemClock.elapsedRealtime() - bodyStart)) > 0) {
                synchronized (receivedQueue) {
                    try {
                        if (receivedQueue.size() == 0) {
                            receivedQueue.wait(waitLeft);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //重新读取余下的数据
                index = readFromQueue(recvData, index, true);
            }
            // Reads go on until the body is complete or 3000 ms pass; otherwise the frame is
            // reported as a timeout.
            if (responseDL != index - 10) return -3;
        }
        // A negative remainder means the chunks held more bytes than this frame declares; for
        // example, a declared body of 4 with 16 bytes read gives -2, and CcidThread queues nothing
        // for the -1 result.
        if (dataRemain < 0) {//计算错误，数据长度处理错误
            Log.e("CommThread", "Calculate dataRemain error!");
            return -1;
        }

        Log.d("CommThread", "comeData:" + HexUtil.bytesToHex(recvData, index));
        // Example: 30 bytes read leave a 20-byte payload, which is moved to index 0 and returned
        // as the length.
        index -= 10;        //去掉包头
        System.arraycopy(recvData, 10, recvData, 0, index);       //拷贝数据部分
        Log.d("CommThread", "RecvData3: " + HexUtil.bytesToHex(recvData, index) + " Len: " + index);
        return index;
    }

    @Override
    public void run() {

    }

    /**
     * Returns the first positive length from CardEventPoller.pollCardEvent, or -3 once timeoutMs
     * has passed since lastActivityTime; it polls in a loop without sleeping.
     */
    private int waitForResponse(byte[] recvData) {
        //最后一次读到数据的时间
        lastActivityTime = SystemClock.elapsedRealtime();
        int i;
        while (true) {
            //超时没有接收到完整数据
            if (SystemClock.elapsedRealtime() - lastActivityTime > timeoutMs) {
                return -3;
            }
            //查看队列中是否有数据
            i = CardEventPoller.pollCardEvent(recvData);
            if (i > 0)
                break;
        }
        //返回实际的数据长度
        return i;
    }

    /**
     * Reads the socket in chunks of up to 512 bytes and queues each as an exactly sized copy; a
     * read exception ends the loop and clears connected, which CcidThread's loop also checks.
     */
    class ReceiveThread extends Thread {
        ReceiveThread() {
            this.setName("receiveThread");
        }

        @Override
        public void run() {
            byte[] buf;
            int len;
            try {
                while (connected) {
                    buf = new byte[512];
                    //接收数据
                    len = read(buf);
                    synchronized (receivedQueue) {
                        //加入接收队列
                        receivedQueue.add(copyRange(buf, 0, len));
                        receivedQueue.notifyAll();
                    }
                    try {
                        sleep(receiveIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                connected = false;
            }
        }
    }

    /**
     * Turns queued chunks into frames through readResponse and queues each positive-length result
     * on responseQueue while connected stays true.
     */
    class CcidThread extends Thread {
        CcidThread() {
            this.setName("CCIDThread");
        }

        @Override
        public void run() {
            int len;
            try {
                while (connected) {
                    byte[] respLine = new byte[1024];
                    //处理等待命令，处理检测回复，处理暂停信息，最少接收10个字节，在扩展接收其他字节
                    len = readResponse(respLine);
                    if (len > 0) {
                        //缓存到应答队列
                        responseQueue.add(copyRange(respLine, 0, len));
                    }
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                connected = false;
            }
        }
    }

    /**
     * Returns the byte count read, or 0 when the stream yields none or reports its end (-1); an
     * IOException is rethrown unchecked through sneakyThrow, so ReceiveThread's catch stops the
     * link.
     */
    public int read(byte[] buffer) {
        //从输入流中读取数据
        try {
            int len = this.input.read(buffer);
            if (len > 0) {
                Log.d("CommThread", "receive:" + HexUtil.bytesToHex(buffer, len));
                return len;
            }
            return 0;
        } catch (IOException e) {
            // 读取异常原样抛出,由接收线程结束通信
            throw sneakyThrow(e);
        }
    }

    /**
     * Throws the checked exception without declaring it by means of an unchecked generic cast; the
     * RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Works like Arrays.copyOfRange: the result has to minus from bytes and is zero-filled past
     * the source end; for example, (buf, 0, 0) gives an empty array.
     */
    private static byte[] copyRange(byte[] original, int from, int to) {
        if (from > to) throw new IllegalArgumentException();

        int originalLength = original.length;
        if (from < 0 || from > originalLength) throw new ArrayIndexOutOfBoundsException();

        int newLength = to - from;
        int copyLength = Math.min(newLength, originalLength - from);

        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0, copyLength);
        return copy;
    }

    /**
     * Appends whole queued chunks to buf starting at index, in order, and returns the new end; a
     * chunk that would overflow buf stays at the head of the queue.
     */
    public int readFromQueue(byte[] buf, int index, boolean wait) {
        //读取数据,实际由队列进行处理
        synchronized (receivedQueue) {
            while (receivedQueue.size() > 0) {
                //查看队列中是否有数据
                byte[] b = receivedQueue.peek();
                if (b != null && b.length + index <= buf.length) {
                    //拷贝
                    System.arraycopy(b, 0, buf, index, b.length);
                    index += b.length;
                    receivedQueue.remove();
                } else {
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Clearing both queues first stops data from an earlier exchange from being taken as this
     * reply; synchronized, so only one exchange per instance runs at a time.
     */
    public synchronized int send(byte[] sendData, int sendLen, byte[] recvData) {
        //清掉等待成功的数据
        receivedQueue.clear();
        responseQueue.clear();
        Log.d("CommThread", "sendData:" + HexUtil.bytesToHex(sendData, sendLen));
        //写通信端
        write(sendData, 0, sendLen);
        return waitForResponse(recvData);
    }

    /**
     * Sets the shared static timeout before sending, so this value then applies to every instance.
     */
    public synchronized int transmit(byte[] pb_send, int u32_send_len, byte[] pb_recv, long timeout) {
        //设置超时时间
        this.timeoutMs = timeout;
        return send(pb_send, u32_send_len, pb_recv);
    }

    /**
     * double_bluetooth_flag is the running offset into buffer. Data goes out in 106-byte pieces,
     * each flushed; for example, len 250 is written as 106, 106 and 38 bytes. Write errors are
     * printed, and the method returns 0 either way.
     */
    public int write(byte[] buffer, int double_bluetooth_flag, int len) {
        final int appPacketSize = 106;
        try {
            while (len >= appPacketSize) {
                output.write(buffer, double_bluetooth_flag, appPacketSize);
                output.flush();
                double_bluetooth_flag += appPacketSize;
                len -= appPacketSize;
            }
            if (len > 0) {
                output.write(buffer, double_bluetooth_flag, len);
                output.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Clearing connected and notifying the queue monitor releases a waiting readResponse so
     * CcidThread can leave its loop. The socket is closed next, and a later call finds socket null
     * and skips that step.
     */
    public void close() {
        //取消通信标识
        this.connected = false;
        synchronized (receivedQueue) {
            receivedQueue.notifyAll();
        }
        //关闭socket
        if (socket != null) {
            try {
                if (socket != null)
                    socket.close();
                socket = null;
                Log.d("CommThread", "bluetooth socket closed!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the link if the object is collected without an explicit close.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            //关闭
            close();
        } finally {
            super.finalize();
        }
    }
}
