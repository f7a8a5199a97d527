/*
 * Builds and manages the device-picking dialog. The constructor registers a BlueToothReceiver
 * whose messages go to the supplied handler, creates the shared device list and adapter, and
 * builds the dialog. updateDevices merges scan results into the list. The dialog buttons hand off
 * to RescanClickListener and ConnectClickListener, and ConnectThread calls back through
 * selectedDevice, callback and handler. Messages sent to the handler are 1 for a found device, 2
 * for success, 3 for failure text, 4 for disconnect, 6 for connecting and 7 for hiding progress.
 */
package com.cylalix.bluetooth.manage.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Map;

import app.bluetooth.connection.BluetoothConnector;
import app.core.bluetooth.manage.BluetoothManager2;
import app.bluetooth.callback.CallbackMarker;

public class DeviceDialog implements CallbackMarker {

    /**
     * Set by DeviceSelectListener, cleared by RescanClickListener, and read by ConnectThread.
     */
    BluetoothDevice selectedDevice;
    /**
     * Static so that BlueToothReceiver and ConnectWaitThread can share it; the constructor resets
     * it to false.
     */
    public static boolean aclConnected = false;
    BluetoothManager2<Boolean, Context, Object> callback = null;
    Handler handler;
    private Context context;

    private BroadcastReceiver receiver;
    /**
     * These statics are shared by every instance, so constructing a new DeviceDialog replaces the
     * dialog, adapter and list that the listeners use.
     */
    public static Dialog dialog;
    public static ArrayAdapter<DeviceItem> adapter;
    public static ArrayList<DeviceItem> deviceList;
    /** 进度框 **/
    public static ProgressDialog progressDialog;

    @SuppressWarnings({ "unused", "unchecked" })
    public DeviceDialog(BluetoothManager2 callback, Context context,
            Handler handler) {

        super();
        this.context = context;
        this.callback = (BluetoothManager2) callback;
        this.handler = handler;
        receiver = new BlueToothReceiver(handler);
        IntentFilter filter = new IntentFilter();
        // 注册广播
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // The receiver stays registered until unregister is called, and each new instance
        // registers another receiver.
        context.registerReceiver(receiver, filter);
        // The list must exist before createDialog, because the adapter wraps this exact list
        // object and shows its later changes.
        deviceList = new ArrayList<DeviceItem>();
        aclConnected = false;
        createDialog(context);
    }

    /**
     * Linear search by address; returns the first matching index, or -1 when the address is not
     * present.
     */
    private int findDeviceIndex(String address, ArrayList<DeviceItem> list) {
        int rv = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAddress().equals(address)) {
                return i;
            }
        }
        return rv;
    }

    /**
     * The flag argument is unused, and any exception from dismiss, for example when the dialog is
     * not showing, is ignored.
     */
    void dismissDialog(Dialog dialog1, boolean flag) {
        try {
            dialog1.dismiss();
        } catch (Exception exception) {
        }
    }

    private void createDialog(Context context) {
        adapter = new ArrayAdapter<DeviceItem>(
                context,
                android.R.layout.select_dialog_singlechoice,
                deviceList);

         // An initial checked index of -1 means no row is selected, so selectedDevice stays null
         // until the user taps a row.
         dialog = new AlertDialog.Builder(context)
                .setTitle("请选择蓝牙设备")
                .setSingleChoiceItems(adapter, -1,
                        new DeviceSelectListener(DeviceDialog.this))
                .setPositiveButton("重新扫描", new RescanClickListener(this))
                .setNegativeButton("确定连接", new ConnectClickListener(this))
                .setOnCancelListener(new DialogCancelListener(this)).create();
    }

    public static boolean cancelDiscovery() {
        return BluetoothHelper.stopDiscovery();
    }

    /**
     * The context2 and handler2 parameters are unused; in UI mode the dialog is also shown if it
     * is not already visible.
     */
    public void showDevices(Context context2,
            Map<String, BluetoothDevice> devices, Handler handler2) {
        if (BluetoothHelper.isUiMode()) {
            updateDevices(devices);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            updateDevices(devices);
        }

    }

    /**
     * 显示进度框
     *
     * @param msg
     *            提示信息
     */
    public void showProgress(final String msg) {
        // Each call creates a new dialog and overwrites the static reference, so only the most
        // recent one can be hidden by dismissProgress.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提示");
        progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Merges by address. New addresses are appended, and known addresses get their device object
     * replaced while keeping their original name. For example, a map holding A named "X" and B
     * with a null name adds only A.
     */
    public void updateDevices(Map<String, BluetoothDevice> devices) {
        BluetoothDevice device = null;
        String[] keys = devices.keySet().toArray(new String[] {});
        for (String key : keys) {
            device = devices.get(key);
            if (device != null) {
                String name = device.getName();
                String address = device.getAddress();
                DeviceItem di = new DeviceItem(name, address, device);
                if (name != null && address != null && device != null) {
                    int idx = findDeviceIndex(address, deviceList);
                    if (idx < 0) {
                        deviceList.add(di);
                    } else {
                        DeviceItem tempDi = deviceList.get(idx);
                        tempDi.setDevice(device);
                    }

                }
            }
        }
        // The adapter is refreshed only in UI mode, so in the other mode the list changes but is
        // not redrawn.
        if (BluetoothHelper.isUiMode() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前扫描结束
     */
    public void finishScan() {
        if (BluetoothHelper.isUiMode()) {
            // 发送隐藏进度消息
            Message message = handler.obtainMessage(7);
            message.sendToTarget();
        }
        BluetoothConnector.close();
    }

    /**
     * 隐藏进度框
     */
    public void dismissProgress() {
        // Clearing the reference makes a second call do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void unregister() {
        // Exceptions are ignored, so calling this twice, or after the receiver is already gone,
        // does nothing.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

}
