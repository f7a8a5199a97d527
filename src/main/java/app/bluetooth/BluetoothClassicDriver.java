package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.logging.Logger;

/**
 * Classic Bluetooth over the local adapter: power, discovery, bonding, RFCOMM client and server
 * sockets. The adapter's broadcasts come back through the abstract callbacks. A blocking connect
 * is watched by ConnectBlockRecoveryThread, which closes the socket when it hangs.
 */
public abstract class BluetoothClassicDriver {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String TAG = "acme_tag_andcomlib_BluetoothManagerBase";
    private static final long CONNECT_TIMEOUT = 20000;

    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Context context;
    /** True while a connect blocks; ConnectBlockRecoveryThread clears it when it gives up. */
    volatile boolean connecting;
    int failedConnects;
    /** Devices that discovery has reported so far. */
    final List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                foundDevices.add((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                onDeviceFound((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                onPaused();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                onReady();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                onBondStateChanged(BondState.of(intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)));
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_ON:
                        onStateOn();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        onStateOff();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        onStateTurningOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onStateTurningOff();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public BluetoothClassicDriver(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    public abstract void onDeviceFound(BluetoothDevice device);

    public abstract void onStateOff();

    public abstract void onStateOn();

    public abstract void onStateTurningOff();

    public abstract void onStateTurningOn();

    /** Discovery started: the adapter is busy. */
    public abstract void onPaused();

    /** Discovery ended. */
    public abstract void onReady();

    public abstract void onBondStateChanged(BondState state);

    /** There is an adapter and it is on. */
    public boolean isSupported() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isPowerOn() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isBluetoothEnabled() {
        return isPowerOn();
    }

    public int getState() {
        return adapter.getState();
    }

    public String getLocalName() {
        return adapter.getName();
    }

    public String getLocalAddress() {
        return adapter.getAddress();
    }

    public List<BluetoothDevice> getBondedDevices() {
        return new ArrayList<BluetoothDevice>(adapter.getBondedDevices());
    }

    public List<BluetoothDevice> getFoundDevices() {
        return foundDevices;
    }

    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    public Duration getDiscoverableTimeout() {
        return adapter.getDiscoverableTimeout();
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return adapter.getRemoteDevice(address);
    }

    public boolean setEnabled(boolean enable) {
        return enable ? adapter.enable() : adapter.disable();
    }

    public boolean startDiscovery() {
        return adapter.startDiscovery();
    }

    public boolean cancelDiscovery() {
        return adapter.cancelDiscovery();
    }

    public boolean isBonded(String address) {
        return getRemoteDevice(address).getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean createBond(String address) {
        return getRemoteDevice(address).createBond();
    }

    /** removeBond is hidden, so it is reached by reflection. */
    public boolean removeBond(String address) {
        BluetoothDevice device = getRemoteDevice(address);
        try {
            return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            Logger.error(TAG, "removeBond failed: " + e);
            return false;
        }
    }

    /** Connects by the insecure service record, the way that needs no pairing dialog. */
    public BluetoothSocket connectSocket(String address) {
        return connectRfcomm(getRemoteDevice(address), SPP_UUID, 0);
    }

    /**
     * type is a BluetoothClassic.ConnectType ordinal. Returns the connected socket, or null when
     * the connect fails or hangs past the timeout.
     */
    public BluetoothSocket connectRfcomm(BluetoothDevice device, UUID uuid, int type) {
        adapter.cancelDiscovery();
        BluetoothSocket socket = null;
        try {
            switch (BluetoothClassic.ConnectType.values()[type]) {
                case CONNECT_TYPE_CREATE_INSECURE_RF_COMM_SOCKET_TO_SERVICE_RECORD:
                    socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
                    break;
                case CONNECT_TYPE_CREATE_RF_COMM_SOCKET_TO_SERVICE_RECORD:
                    socket = device.createRfcommSocketToServiceRecord(uuid);
                    break;
                case CONNECT_TYPE_CREATE_INSECURE_RF_COMM_SOCKET:
                    socket = (BluetoothSocket) device.getClass().getMethod("createInsecureRfcommSocket", int.class).invoke(device, 1);
                    break;
                default:
                    socket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", int.class).invoke(device, 1);
                    break;
            }
            connecting = true;
            new ConnectBlockRecoveryThread(this, CONNECT_TIMEOUT, socket).start();
            socket.connect();
            if (!connecting) {
                return null;
            }
            connecting = false;
            return socket;
        } catch (Exception e) {
            Logger.error(TAG, "connect failed: " + e);
            if (connecting) {
                connecting = false;
                failedConnects++;
            }
            closeSocket(socket);
            return null;
        }
    }

    public BluetoothServerSocket listen() {
        try {
            return adapter.listenUsingRfcommWithServiceRecord("BluetoothClassic", SPP_UUID);
        } catch (IOException e) {
            Logger.error(TAG, "listen failed: " + e);
            return null;
        }
    }

    public BluetoothSocket acceptSocket(BluetoothServerSocket serverSocket) {
        try {
            return serverSocket.accept();
        } catch (IOException e) {
            Logger.error(TAG, "accept failed: " + e);
            return null;
        }
    }

    public boolean closeServer(BluetoothServerSocket serverSocket) {
        try {
            serverSocket.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean closeSocket(BluetoothSocket socket) {
        if (socket == null) {
            return false;
        }
        try {
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Marks the socket as authenticated and encrypted (its hidden mAuth and mEncrypt flags). */
    public boolean setSocketSecure(BluetoothSocket socket, boolean secure) {
        try {
            for (String name : new String[]{"mAuth", "mEncrypt"}) {
                Field field = BluetoothSocket.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setBoolean(socket, secure);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean sendBytes(BluetoothSocket socket, byte[] data) {
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "send failed: " + e);
            return false;
        }
    }

    /** What one read returns, or -1 when the link is gone. */
    public int readBytes(BluetoothSocket socket, byte[] buffer) {
        try {
            return socket.getInputStream().read(buffer);
        } catch (IOException e) {
            return -1;
        }
    }

    /** Reads until length bytes are in or timeoutMs passes; returns how many came. */
    public int readBytesRange(BluetoothSocket socket, byte[] buffer, int length, int timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        int count = 0;
        try {
            InputStream in = socket.getInputStream();
            while (count < length && System.currentTimeMillis() < end) {
                if (in.available() > 0) {
                    count += in.read(buffer, count, Math.min(length - count, in.available()));
                } else {
                    Thread.sleep(5);
                }
            }
        } catch (IOException | InterruptedException e) {
            Logger.error(TAG, "read failed: " + e);
        }
        return count;
    }

    public void release() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.log(TAG, "receiver not registered");
        }
    }
}
