/*
 * Static entry point that connects to a device and forwards commands to one shared CommThread.
 * connect runs a ConnectCallable on a one-thread executor and waits for the result. On success it
 * wraps the socket in a new CommThread; transmit, resetTimeout and close then act on that thread.
 */
package app.bluetooth.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.bluetooth.comm.CommThread;
import app.bluetooth.comm.ConnectCallable;
import app.bluetooth.frame.CardEventPoller;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: 蓝牙连接器类
 **/
public class BluetoothConnector {
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * 通信线程
     */
    private static CommThread comm;

    /**
     * 发送命令
     * @param send
     * @param sendlen
     * @param recv
     * @param timeout
     * @param isStopFrom
     * @return
     */
    public static int transmit(byte[] send, int sendlen, byte[] recv, long timeout, boolean isStopFrom) {
        // isStopFrom sends the fixed CardEventPoller.cardStatusCommand and ignores send and
        // sendlen; otherwise buildPaddedFrame wraps the request. connect must have succeeded
        // first, since comm is used without a null check.
        byte[] sendData = null;
        if (isStopFrom) {
            sendData = CardEventPoller.cardStatusCommand;
        } else {
            sendData = CardEventPoller.buildPaddedFrame(send, sendlen);
        }
        return comm.transmit(sendData, sendData.length, recv, timeout);
    }

    /**
     * With the shared timeout at zero, a waitForResponse already running returns -3 at its next
     * check once any time has passed; the next transmit sets a new timeout.
     */
    public static void resetTimeout() {
        CommThread.timeoutMs = 0;
    }

    public static boolean close() {
        if (comm != null) {
            comm.close();
            return true;
        }
        return false;
    }

    /**
     * @description: 蓝牙连接
     **/
    public static boolean connect(BluetoothDevice device, int way) {
        System.out.println("连接方式way:" + way);
        //线程执行器关闭，重新构造
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(1);
        }
        try {
            //进行连接
            BluetoothSocket s = executor.submit(new ConnectCallable(device, way)).get();
            if (s != null) {
                //连接成功，创建通信
                comm = new CommThread(s);
                return true;
            } else {
                return false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

}
