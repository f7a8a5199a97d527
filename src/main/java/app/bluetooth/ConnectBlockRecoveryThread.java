/*
 * Watches a blocking Bluetooth classic connect from a separate thread so that a hung connect
 * cannot wait forever. It polls the driver's connecting flag every 50 ms. If the flag is still set
 * once the timeout has passed, it clears the flag, counts one failed connect on the driver and
 * closes the socket.
 */
package app.bluetooth;

import android.bluetooth.BluetoothSocket;

import app.logging.Logger;
import util.thread.ThreadUtil;

import java.io.IOException;

class ConnectBlockRecoveryThread extends Thread {
    final BluetoothClassicDriver manager;
    final long timeout;
    final BluetoothSocket socket;

    /**
     * All three values are kept as given. The socket must be the one whose connect is being
     * watched, since closing it is what releases that call.
     */
    ConnectBlockRecoveryThread(BluetoothClassicDriver bluetoothManagerBase, long timeoutMillis, BluetoothSocket bluetoothSocket) {
        manager = bluetoothManagerBase;
        timeout = timeoutMillis;
        socket = bluetoothSocket;
    }

    @Override
    public void run() {
        super.run();
        Logger.log("acme_tag_andcomlib_BluetoothManagerBase", "connectBlockRecovery...");
        boolean connectTimeout = false;
        long beginTime = System.currentTimeMillis();
        // 连接阻塞超时后关闭 socket 以解除阻塞
        while (manager.connecting) {
            ThreadUtil.sleep(50);
            // Example: with a timeout of 5000 the check first passes at about 5000 ms, up to one
            // 50 ms sleep later.
            if (System.currentTimeMillis() - beginTime >= timeout) {
                Logger.log("acme_tag_andcomlib_BluetoothManagerBase", "connect block timeout");
                connectTimeout = true;
                break;
            }
        }

        // If the driver clears connecting itself in time, nothing is changed here and the socket
        // stays open.
        if (connectTimeout) {
            manager.connecting = false;
            manager.failedConnects++;
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.log("acme_tag_andcomlib_BluetoothManagerBase", "connectBlockRecovery end");
    }
}
