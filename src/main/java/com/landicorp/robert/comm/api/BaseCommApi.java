package com.landicorp.robert.comm.api;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.List;

import audio.comm.adapter.CommData;
import bluetooth.comm.BluetoothCommManager;
import bluetooth.comm.CommEventListener;
import com.landicorp.robert.comm.control.CCommControllerEx;

/**
 * The calls every device channel offers: open in master-slave or duplex mode, exchange a command
 * for its answer, cancel, close and download a file. The answers come back through CommCallback.
 */
public abstract class BaseCommApi {

    /** MODE_MASTERSLAVE: one answer per command; MODE_DUPLEX: the device may also send on its own. */
    public enum CommMode {
        MODE_MASTERSLAVE, MODE_DUPLEX
    }

    public enum ChannelType {
        AUDIOJACK, BLUETOOTH
    }

    /** Results of a device search, one call per device found, then one when the search ends. */
    public interface SearchCallback {
        void onDeviceFound(DeviceInfo deviceInfo);

        void onSearchFinished();
    }

    /**
     * The channel's manager, or null for a channel this build has no manager for.
     */
    public static BaseCommApi getInstance(ChannelType channelType, Context context) {
        if (channelType == ChannelType.BLUETOOTH) {
            return BluetoothCommManager.getInstance2(context);
        }
        if (channelType == ChannelType.AUDIOJACK) {
            return CCommControllerEx.getInstance();
        }
        return null;
    }

    /**
     * A running discovery slows or breaks an RFCOMM connect, so every open stops it first.
     */
    protected static void prepareOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public abstract int openDevice(String identifier);

    public abstract int openDevice(String identifier, CommCallback callback, CommMode mode);

    public abstract int openDevice(String identifier, CommData data, CommCallback callback, CommMode mode);

    public abstract int exchangeData(List<Byte> data, long timeout, CommCallback callback);

    public abstract int exchangeData(List<Byte> data, long timeout);

    public abstract int cancelExchange();

    public abstract void closeDevice();

    public abstract boolean isOpened();

    public abstract void download(String path, CommEventListener listener);

    public abstract void startSearch(SearchCallback callback, long timeout);

    public abstract void stopSearch();
}
