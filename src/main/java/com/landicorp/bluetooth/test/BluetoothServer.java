/*
 * Echoes back every chunk of bytes a classic Bluetooth client sends, logging progress to the
 * hosting activity. listen() opens a server socket through BluetoothClassic, then accepts one
 * client at a time, reads into a 1024-byte buffer and sends the same bytes back until the client
 * disconnects, then closes that client and accepts the next. setStopped(true) ends the accept loop
 * only once the current client has finished, and close() shuts the server socket from outside. The
 * context must be a BluetoothActivity, since every log call casts it.
 */
package com.landicorp.bluetooth.test;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.bluetooth.BluetoothClassic;
import app.logging.Logger;

import com.landicorp.andcomlib.BluetoothActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class BluetoothServer {
	BluetoothClassic connector;
	BluetoothServerSocket serverSocket = null;
	Context context;
	private boolean stopped = false;

	public BluetoothServer(Context context) {
		this.context = context;
		connector = new BluetoothClassic(context);
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void listen() {
		InputStream inputStream;
		BluetoothSocket bluetoothSocket;
		byte[] buf = new byte[1024];
		byte[] dataBytes;
		int len;
		// A null result means no server socket could be opened, so the method returns before any
		// accept.
		serverSocket = connector.listen();
		if (serverSocket == null) {
			return;
		}
		while (!stopped) {
			((BluetoothActivity) context).logMessage("开始蓝牙侦听...");
			bluetoothSocket = connector.acceptSocket(serverSocket);
			// A failed accept returns at once and leaves serverSocket open until close() is
			// called.
			if (bluetoothSocket == null) {
				return;
			}
			((BluetoothActivity) context).logMessage("有设备接入");
			try {
				inputStream = bluetoothSocket.getInputStream();
				while (true) {
					try {
						// An exception or a -1 end-of-stream leaves this loop.
						len = inputStream.read(buf);
						// end of stream: the client has closed its end
						if (len == -1) {
							break;
						}
					} catch (Exception e) {
						((BluetoothActivity) context).logMessage("对方主动断开");
						e.printStackTrace();
						break;
					}
					((BluetoothActivity) context)
							.logMessage("接收到长度为 " + len + " 长度数据");
					// Only the len bytes actually read are copied, so a 10-byte read echoes a
					// 10-element array rather than the whole 1024-byte buffer.
					dataBytes = new byte[len];
					System.arraycopy(buf, 0, dataBytes, 0, len);
					Logger.info("vellerel_tag_andcomlib_bluetoothTestServer",
							"receive length:" + len + ";buf = "
									+ Arrays.toString(dataBytes));
					boolean sendMsg = connector.sendBytes(bluetoothSocket,
							dataBytes);
					Logger.info("vellerel_tag_andcomlib_bluetoothTestServer",
							"sendMsg:" + sendMsg);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the client socket cannot be closed, the accept loop ends and the server socket is
			// closed below.
			boolean closeSocket = connector.closeSocket(bluetoothSocket);
			if (!closeSocket) {
				break;
			}
		}
		connector.closeServer(serverSocket);
	}

	public void close() {
		if (serverSocket != null) {
			boolean closeServer = connector.closeServer(serverSocket);
			Logger.info("vellerel_tag_andcomlib_bluetoothTestServer",
					"close server : " + closeServer);
			// Clearing the field makes a repeated close() do nothing.
			serverSocket = null;
		}
	}
}
