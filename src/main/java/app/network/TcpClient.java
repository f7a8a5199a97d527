/*
 * Blocking helpers over java.net.Socket that open a connection with a timeout, write and flush a
 * byte array, read up to a fixed count, and close. No helper throws. Each prints the exception and
 * logs the outcome. Failure is reported by return value instead: null, false or -1.
 */
package app.network;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import app.logging.Logger;
import util.thread.ThreadUtil;

public class TcpClient {
    public Socket connectSocket(String ip, int port, int timeout) {//连接socket
        Socket client = new Socket();
        SocketAddress remoteAddr = new InetSocketAddress(ip, port);
        try {
            client.connect(remoteAddr, timeout);
        } catch (Exception e) {
            // null is the caller's only sign that the connect failed or timed out.
            client = null;
            e.printStackTrace();
        }
        Logger.log("acme_tag_andcomlib_Tcp", "connect ip:" + ip + " port:" + port + (client == null ? " error" : " success"));
        return client;
    }

    public boolean closeSocket(Socket socket) {
        // A null socket counts as already closed.
        if (socket == null) return true;
        boolean result = true;
        try {
            socket.close();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        Logger.log("acme_tag_andcomlib_Tcp", "close socket " + result);
        return result;
    }

    /**
     * Synchronized on this TcpClient, so concurrent sends through the same instance do not
     * interleave their bytes.
     */
    public synchronized boolean sendMessage(Socket socket, byte[] message) {
        boolean result = true;
        try {
            socket.getOutputStream().write(message);
            socket.getOutputStream().flush();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        Logger.log("acme_tag_andcomlib_Tcp", "sendMsg " + result);
        return result;
    }

    /**
     * 返回值为-1时错误,其他返回实际接收到的byte个数
     */
    public int receiveMessage(Socket socket, byte[] buff, int length, int timeout) {
        int len = 0;
        int ret = -1;
        byte[] data = new byte[length];
        try {
            // SO_TIMEOUT makes each read give up after timeout ms with SocketTimeoutException,
            // which lands in the catch below.
            socket.setSoTimeout(timeout);
            while (len != length) {
                // Each chunk is read into the start of data, never more than the bytes still
                // missing, and then copied into buff at offset len. Example: with length 8
                // arriving as 5 then 3 bytes, buff[0..4] and then buff[5..7] are filled, and 8 is
                // returned.
                int read = socket.getInputStream().read(data, 0, length - len);
                // End of stream stops the loop early and keeps what was read.
                if (read == -1) {
                    break;
                } else if (read != 0) {
                    System.arraycopy(data, 0, buff, len, read);
                    len += read;
                }
                ThreadUtil.sleep(10);

            }
            if (len != 0 || len == length) {
                ret = len;//已读出的数据
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A timeout after partial data still returns the count already copied, e.g. 5 of 8;
            // with nothing received the result stays -1.
            if (len != 0) {
                ret = len;
            }
        }
        Logger.log("acme_tag_andcomlib_Tcp", "receiveMsg end . length = " + ret);
        return ret;
    }
}
