/*
 * Opens an RFCOMM socket to one Bluetooth device and runs on an executor as a Callable. The
 * constructor decodes the way argument into a preferred connect method and a channel. call tries
 * the preferred method first, then the others in a fixed order, returns the first connected socket
 * and records in lastWay which method worked. There are four methods: insecure and secure sockets
 * to the serial-port service UUID, and insecure and secure sockets on a numbered channel reached
 * through reflection. Each one cancels discovery and connects; on failure it closes the socket and
 * returns null so call moves on.
 */
package app.bluetooth.comm;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 蓝牙经典模式连接线程
 */
public class ConnectCallable implements Callable<BluetoothSocket> {

    /**
     * The well-known Serial Port Profile UUID, used by the two service-record methods.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");//设置蓝牙uuid
    /**
     * Static, so a valid channel set by one constructor call stays in force for later instances
     * whose channel bits are out of range.
     */
    private static int channel = 5;//使用通道号, 默认5号通道
    /**
     * Static connect method: the constructor sets it, and call overwrites it with the method that
     * succeeded.
     */
    private static int lastWay = 0;//最后一次成功连接的方式
    private BluetoothDevice device = null;//连接的设备
    private BluetoothSocket socket = null;//连接的com口
    private BluetoothAdapter bt = null;//本地设备只有一个

    /**
     * way packs the method in its low 4 bits and the channel above them; for example, 0x53 gives
     * method 3 on channel 5, while 0xD1 gives method 1 and channel 13, which is out of range, so
     * the previous channel is kept.
     */
    public ConnectCallable(BluetoothDevice device, int way) {
        this.device = device;
        bt = BluetoothAdapter.getDefaultAdapter();
        lastWay = way & 0x0f;//连接方法 0-auto,1-Insecure ,2-secure, 3-insecure rfcomm(反射), 4-rfcomm(反射)
        int ch = way >> 4;//通道
        // Only channels 1 to 12 are accepted; zero, negative (from a negative way) or larger
        // values leave channel unchanged, which is 5 unless an earlier instance changed it.
        if (ch > 12 || ch <= 0) {
            Log.d("ConnectCallable", "信道超出正常范围:" + ch + "采用默认信道:" + channel);//检测如果通道号错误,就采用默认通道号
        } else {
            channel = ch;//采用通道号重新设置
        }
        Log.d("ConnectCallable", "初始化连接方式:" + lastWay + " 信道:" + channel);
    }

    //连接方式
    //0.auto,1-1,2-2,3-3,4-4
    @Override
    public BluetoothSocket call() throws IOException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        // Order tried for each method: 0 and 1 try 1, 2, 3, 4; 2 tries 2, 1, 3, 4; 3 tries 3, 1,
        // 2, 4; 4 tries 4, 1, 2, 3. A low nibble from 5 to 15 tries nothing. An exception thrown
        // by a method, as opposed to a null return, leaves call at once and skips the remaining
        // methods.
        switch (lastWay) {
            // Auto mode, used for a device's first connection, tries the same order as method 1.
            case 0: {
                //针对设备首次连接
                socket = connectInsecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 1");
                    lastWay = 1;
                    return socket;
                }
                socket = connectSecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 2");
                    lastWay = 2;
                    return socket;
                }
                socket = connectInsecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 3");
                    lastWay = 3;
                    return socket;
                }
                socket = connectSecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 4");
                    lastWay = 4;
                    return socket;
                }
                break;
            }
            case 1: {
                Log.d("ConnectCallable", "way 1 type 1");
                //指定连接方式
                socket = connectInsecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 1");
                    lastWay = 1;
                    return socket;
                }
                socket = connectSecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 2");
                    lastWay = 2;
                    return socket;
                }
                socket = connectInsecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 3");
                    lastWay = 3;
                    return socket;
                }
                socket = connectSecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 4");
                    lastWay = 4;
                    return socket;
                }
                break;
            }
            case 2: {
                //指定连接方式
                Log.d("ConnectCallable", "way 2 type 2");
                socket = connectSecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 2");
                    lastWay = 2;
                    return socket;
                }
                socket = connectInsecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 1");
                    lastWay = 1;
                    return socket;
                }
                socket = connectInsecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 3");
                    lastWay = 3;
                    return socket;
                }
                socket = connectSecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 4");
                    lastWay = 4;
                    return socket;
                }
                break;
            }
            case 3: {
                //指定连接方式
                Log.d("ConnectCallable", "way 3 type 3");
                socket = connectInsecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 3");
                    lastWay = 3;
                    return socket;
                }
                socket = connectInsecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 1");
                    lastWay = 1;
                    return socket;
                }
                socket = connectSecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 2");
                    lastWay = 2;
                    return socket;
                }
                socket = connectSecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 4");
                    lastWay = 4;
                    return socket;
                }
                break;
            }
            case 4: {
                Log.d("ConnectCallable", "way 4 type 4");
                //指定连接方式
                socket = connectSecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 4");
                    lastWay = 4;
                    return socket;
                }
                socket = connectInsecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 1");
                    lastWay = 1;
                    return socket;
                }
                socket = connectSecure();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 2");
                    lastWay = 2;
                    return socket;
                }
                socket = connectInsecureReflect();
                if (socket != null) {
                    Log.d("ConnectCallable", "way 3");
                    lastWay = 3;
                    return socket;
                }
                break;
            }
            default:
                break;
        }
        // Reached when every attempt failed or the method number was unknown; the socket field is
        // then null unless an earlier call on this instance set it.
        return socket;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BluetoothSocket connectInsecure() throws IOException {
        // Insecure service-record sockets need API 10 (GINGERBREAD_MR1); below that the method
        // returns null and call moves on to the next method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            return null;
        }
        // Discovery is cancelled before the socket is created and again just before connect, since
        // a running discovery slows connecting.
        bt.cancelDiscovery();
        // An IOException from creating the socket, unlike one from connect, propagates out of
        // call.
        BluetoothSocket temp = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
        Log.e("ConnectCallable", "new method for creating socket");
        if (temp == null) {
            Log.e("ConnectCallable", "Bluetooth Socket is null!");
            return null;
        }
        boolean isFail = false;
        try {
            bt.cancelDiscovery();
            temp.connect();
        } catch (IOException e) {
            // On connect failure the socket is closed and null returned so call can try the next
            // method; a failing close is only logged.
            isFail = true;
            Log.d("ConnectCallable", "connect to " + device + "failedusing insecure bonding UUID");
            e.printStackTrace();
            try {
                temp.close();
            } catch (IOException e1) {
                Log.d("ConnectCallable", "unable close socket during connect failed, " + e1);
            }
        }
        if (isFail) {
            temp = null;
        }
        return temp;
    }

    public BluetoothSocket connectSecure() throws IOException {
        bt.cancelDiscovery();
        // Secure service-record socket, with the same create, connect and close-on-failure steps
        // as connectInsecure but no API check.
        BluetoothSocket temp = device.createRfcommSocketToServiceRecord(SPP_UUID);
        Log.e("ConnectCallable", "new method for creating socket");
        if (temp == null) {
            Log.e("ConnectCallable", "Bluetooth Socket is null!");
            return null;
        }
        boolean isFail = false;
        try {
            bt.cancelDiscovery();
            temp.connect();
        } catch (IOException e) {
            isFail = true;
            Log.d("ConnectCallable", "connect to " + device + "failedusing secure bonding UUID");
            e.printStackTrace();
            try {
                temp.close();
            } catch (IOException e1) {
                Log.d("ConnectCallable", "unable close socket during connect failed, " + e1);
            }
        }
        if (isFail) {
            temp = null;
        }
        return temp;
    }

    /**
     * Reflection reaches BluetoothDevice.createInsecureRfcommSocket(int) with the channel decoded
     * by the constructor; if that method is missing or throws, the reflection exception leaves
     * call.
     */
    public BluetoothSocket connectInsecureReflect() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        bt.cancelDiscovery();
        Method method = device.getClass().getMethod("createInsecureRfcommSocket", Integer.TYPE);
        BluetoothSocket temp = (BluetoothSocket) method.invoke(device, channel);
        Log.e("ConnectCallable", "new method for creating socket");
        if (temp == null) {
            Log.e("ConnectCallable", "Bluetooth Socket is null!");
            return null;
        }
        boolean isFail = false;
        try {
            bt.cancelDiscovery();
            temp.connect();
        } catch (Exception e) {
            // Any exception from connect counts as failure here. After closing, the thread sleeps
            // 5000 ms before call tries the next method; if close throws, the sleep is skipped.
            isFail = true;
            Log.e("ConnectCallable", "connect to " + device + " failed using Insure bonding port.");
            e.printStackTrace();
            try {
                temp.close();
                Thread.sleep(5000);
            } catch (Exception e1) {
                Log.d("ConnectCallable", "unable close socket during connect failed, " + e1);
            }
        }
        if (isFail) {
            temp = null;
        }
        return temp;
    }

    /**
     * Same steps as connectInsecureReflect but through createRfcommSocket(int); only an
     * IOException from connect is caught.
     */
    public BluetoothSocket connectSecureReflect() throws IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        bt.cancelDiscovery();
        Method method = device.getClass().getMethod("createRfcommSocket", Integer.TYPE);
        BluetoothSocket temp = (BluetoothSocket) method.invoke(device, channel);
        Log.e("ConnectCallable", "new method for creating socket");
        if (temp == null) {
            Log.e("ConnectCallable", "Bluetooth Socket is null!");
            return null;
        }
        boolean isFail = false;
        try {
            bt.cancelDiscovery();
            temp.connect();
        } catch (IOException e) {
            isFail = true;
            Log.d("ConnectCallable", "connect to " + device + " failed using secure bonding port");
            e.printStackTrace();
            try {
                temp.close();
                // An interrupt during this 5000 ms pause is not caught by the IOException handler,
                // so the InterruptedException leaves call.
                Thread.sleep(5000);
            } catch (IOException e1) {
                Log.d("ConnectCallable", "unable close socket during connect failed, " + e1);
            }
        }
        if (isFail) {
            temp = null;
        }
        return temp;
    }
}
