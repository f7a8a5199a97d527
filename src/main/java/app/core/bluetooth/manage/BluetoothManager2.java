/*
 * Enables the default Bluetooth adapter, chooses a connection mode from per-model configs and
 * caller arguments, then scans for and connects to a device behind the typed callback interface.
 * open enables the adapter, loads the configs and runs applyParams. applyParams rebuilds the
 * static dialog and listener, drops any connector link and clears the found devices; unless
 * args[5] is set, open then starts a scan. configure and close use callback and manager, which
 * only applyParams assigns, so open must reach that step first. Connection status is shared
 * through static fields of BluetoothHelper and DeviceDialog.
 */
package app.core.bluetooth.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import app.bluetooth.callback.BluetoothTypedCallback;
import app.bluetooth.handler.BluetoothMessageHandler;
import app.bluetooth.connection.BluetoothConnector;
import app.bluetooth.frame.HexUtil;

import com.cylalix.bluetooth.manage.util.BtConfigBean;
import com.cylalix.bluetooth.manage.util.BtConfigXmlUtil;
import com.cylalix.bluetooth.manage.util.BluetoothHelper;
import com.cylalix.bluetooth.manage.util.DeviceDialog;

import java.util.List;

public class BluetoothManager2<T, V, D> 
		implements BluetoothTypedCallback<Boolean, Context, Object> {

	/**
	 * Assigned only in open; enableBluetooth and turnOffBluetooth dereference it, so both need
	 * open to have run.
	 */
	private BluetoothAdapter adapter = null;
	private Context context = null;

	private List<BtConfigBean> deviceList = null;

	/**
	 * Static, so one dialog is shared by every instance; applyParams unregisters the previous
	 * dialog before replacing it.
	 */
	private static DeviceDialog manager;

	/**
	 * configure posts message code 2 here once a link starts and code 3 on any failure.
	 */
	private StateListener callback = null;

	@Override
	public int transmit(byte[] src, int srcLen, byte[] dest, long timeout) {
		// Passes false as the last flag; cancel makes the same call with true and no source data.
		return BluetoothConnector.transmit(src, srcLen, dest, timeout, false);
	}

	@Override
	public Boolean open(Context context, Object... args) {
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		this.context = context;
		
		Boolean flag = false;
		
		// Resetting to 0 drops any mode left by an earlier open, so inside applyParams a nonzero
		// mode can only come from applyDeviceMode's config match, which args[1] then merges into.
		BluetoothHelper.setDiscoveryMode(0);
		boolean isOpenBleuetooth = enableBluetooth();
		if (!isOpenBleuetooth) {// 如果蓝牙未成功开启
			return flag;
		}

		// May be null; then the count logging is skipped and applyParams skips the per-model
		// lookup.
		deviceList = BtConfigXmlUtil.getConfigsForCurrentModel(this.context);
		if (deviceList != null) {
			Log.d("BlueToothManage", "\u5339\u914d\u672c\u673a\u7684\u603b\u5171\u6709" + deviceList.size() + "\u4e2a\u914d\u7f6e");
			for (int i = 0; i < deviceList.size(); i++) {
				Log.d("BlueToothManage", "\u914d\u7f6e" + i + ":" + deviceList.get(i));
			}
		}

		boolean flagArg = applyParams(args);
		Log.d("BlueToothManage", "\u5f53\u524d\u914d\u7f6e\u8fde\u63a5\u65b9\u5f0f:" + BluetoothHelper.getDiscoveryMode());
		// A non-null args[5] makes applyParams return true, which skips the automatic scan and
		// makes open return false.
		if (!flagArg) {
			flag = isDeviceReady();
		}

		return flag;
	}

	@Override
	public boolean close() {
		// Returned when no link is marked connected: having nothing to release counts as success.
		boolean other = true;
		if (BluetoothHelper.connected) {
			try {
				manager.finishScan();
				long startTimes = SystemClock.elapsedRealtime();
				boolean released = false;
				// Spins for up to 30000 ms waiting for the ACL link to drop; if it drops,
				// connected is cleared and true returned, otherwise connected stays true and false
				// is returned.
				while (SystemClock.elapsedRealtime() - startTimes <= 30000L) {
		            if (!DeviceDialog.aclConnected) {
		              released = true;
		              break;
		            }
		          }
				BluetoothHelper.connected = released ? false : other;
				return released;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// Runs on the normal return and on the exception path alike.
				manager.dismissProgress();
			}
		}
		return other;
	}

	private boolean enableBluetooth() {
		// Returns true at once when the adapter is already on; otherwise requests enable and polls
		// isEnabled for up to 8000 ms, giving false on timeout.
		boolean flag = true;
		
		if (!adapter.isEnabled()) {
			Log.d("BlueToothManage", "\u84dd\u7259\u672a\u5f00\u542f");
			adapter.enable();
		
			long startTimes = SystemClock.elapsedRealtime();
			while (!adapter.isEnabled()) {
				if (SystemClock.elapsedRealtime() - startTimes > 8000L) {
					flag = false;
					break;
				}
			}
			if (!flag) {
				Log.d("BlueToothManage", "\u84dd\u7259\u5f00\u542f\u5931\u8d25");
			}
			return flag;
		}
		return flag;
	}

	/*
	 * args[1]: 连接方式, args[2]: 设备型号(PN号), args[3]/args[4]: 界面与提示设置,
	 * args[5]: 非空时返回true，不再自动扫描
	 */
	private boolean applyParams(Object[] args) {
	    // Stays false unless args[5] is non-null; an exception while reading args stops the
	    // remaining args from being applied, but the listener, dialog and connection reset below
	    // still run.
	    boolean flag = false;
    
	    try {
	      // The model in args[2] is applied before the mode in args[1], so args[1] can merge into
	      // the mode the model config selected.
	      if ((args != null) && (args.length > 2) && (args[2] != null)) {
	        BluetoothHelper.setSelectedName(args[2].toString());
	        if ((this.deviceList != null) && (this.deviceList.size() > 0)) {
	          applyDeviceMode(args[2].toString());
	        }
	      }
	      if ((args != null) && (args.length > 1) && (args[1] != null)) {
	        int currentConfig = BluetoothHelper.getDiscoveryMode();
	        if (currentConfig != 0) {
	          // 低4位为连接方式，高位为通道；传入值中为0的部分沿用当前配置
	          int currentConn = currentConfig & 0xF;
	          int currentChannel = currentConfig >> 4;
	          Log.d("BlueToothManage", "\u5f53\u524dcurrentConfig:" + currentConfig);
	          Log.d("BlueToothManage", "\u5f53\u524dcurrentConn:" + currentConn + " currentChannel" + currentChannel);
	          // Parsed as decimal here, unlike the hexadecimal conn types read from the config.
	          currentConfig = Integer.parseInt(args[1].toString());
	          int conn = currentConfig & 0xF;
	          int channel = currentConfig >> 4;
	          Log.d("BlueToothManage", "\u4f20\u5165conn:" + conn + " channel" + channel);
	          if (conn == 0) {
	            conn = currentConn;
	          }
	          if (channel == 0) {
	            channel = currentChannel;
	          }
	          // Example: current 0x23 gives conn 3 and channel 2; args[1] of 16 gives conn 0 and
	          // channel 1, so conn falls back to 3 and the result is (1 << 4) + 3 = 19.
	          currentConfig = (channel << 4) + conn;
	          BluetoothHelper.setDiscoveryMode(currentConfig);
	          Log.d("BlueToothManage", "\u6700\u7ec8\u8fde\u63a5\u65b9\u5f0f:" + currentConfig);
	        } else {
	          // With no current mode there is nothing to merge, so args[1] is taken whole.
	          BluetoothHelper.setDiscoveryMode(Integer.parseInt(args[1].toString()));
	        }
	      }
	      if ((args != null) && (args.length > 3) && (args[3] != null)) {
	        BluetoothHelper.setUiMode(Integer.parseInt(args[3].toString()));
	      }
	      if ((args != null) && (args.length > 4) && (args[4] != null)) {
	        BluetoothHelper.setAutoConnect(Integer.parseInt(args[4].toString()));
	      }
	      if ((args != null) && (args.length > 5) && (args[5] != null)) {
	        flag = true;
	      }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }

	    this.callback = new StateListener();
	    if (manager != null) {
	      manager.unregister();
	    }
	    manager = new DeviceDialog(this, this.context, this.callback);

	    // Drops any existing link and discovery before the new scan that isDeviceReady starts.
	    BluetoothConnector.close();
	    BluetoothHelper.stopDiscovery();

	    DeviceDialog.deviceList.clear();
    
	    return flag;
	}

	/*
	 * 按设备型号查找连接方式，找不到时使用通配配置"*"
	 */
	private void applyDeviceMode(String deviceType) {
		try {
			// Walks the list in order and stops at the first entry that is either an exact model
			// match or the wildcard "*", so a wildcard listed before the model's own entry wins;
			// with neither, the mode is left unchanged.
			for (int i = 0; i < deviceList.size(); i++) {
				if ((deviceType != null) && (deviceType.equals(deviceList.get(i).getDeviceType()))) {
					// Conn types are hexadecimal text: "23" becomes 35, that is conn 3 and channel
					// 2.
					BluetoothHelper.setDiscoveryMode(Integer.parseInt(deviceList.get(i).getConnType(), 16));
					Log.d("BlueToothManage", "\u8bbe\u7f6ePN\u53f7:" + deviceType + "\u8fde\u63a5\u65b9\u5f0f\u4e3a" + BluetoothHelper.getDiscoveryMode());
					break;
				}
				if (deviceList.get(i).getDeviceType().equals("*")) {
					BluetoothHelper.setDiscoveryMode(Integer.parseInt(deviceList.get(i).getConnType(), 16));
					Log.d("BlueToothManage", "\u8bbe\u7f6e\u901a\u7528\u8fde\u63a5\u65b9\u5f0f\u4e3a" + BluetoothHelper.getDiscoveryMode());
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean configure(Object paramObject) {
		Log.d("BlueToothManage", "\u5f53\u524d\u914d\u7f6e\u8fde\u63a5\u65b9\u5f0f:" + BluetoothHelper.getDiscoveryMode());
		// paramObject must be a BluetoothDevice or the cast throws; the mode set during open
		// decides how to connect.
		boolean flag = BluetoothConnector.connect((BluetoothDevice) paramObject, BluetoothHelper.getDiscoveryMode());

		if (flag) {
			callback.obtainMessage(2).sendToTarget();
			long startTimes = SystemClock.elapsedRealtime();
			// After code 2 is posted, spins up to 8000 ms for the ACL link; on success marks
			// connected and stops discovery, otherwise falls through to post code 3 as on an
			// outright connect failure.
			while (SystemClock.elapsedRealtime() - startTimes <= 8000L) {
	        	if (DeviceDialog.aclConnected) {
	          		BluetoothHelper.connected = true;
	          		BluetoothHelper.stopDiscovery();
	          		return true;
	        	}
			}
			flag = false;
		
			callback.obtainMessage(3).sendToTarget();
			BluetoothHelper.connected = false;
			BluetoothHelper.stopDiscovery();
		} else {
		
			callback.obtainMessage(3).sendToTarget();
			BluetoothHelper.connected = false;
			BluetoothHelper.stopDiscovery();
		}
		return flag;
	}

	public boolean turnOffBluetooth() {
		DeviceDialog.cancelDiscovery();
		return adapter.disable();
	}

	@Override
	public boolean cancel() {
		BluetoothConnector.resetTimeout();
		
		long localLong = SystemClock.elapsedRealtime();
		while (SystemClock.elapsedRealtime() - localLong <= 1000L) {}
		
		byte[] bytes = new byte[300];
		// Reads for up to 3000 ms with no source data; success needs exactly 10 bytes back with a
		// first byte whose hex text is "81".
		int len = BluetoothConnector.transmit(null, 0, bytes, 3000L, true);
		
		Log.d("BlueToothManage", "cancel return"
				+ HexUtil.bytesToHex(bytes, len));
		return (len == 10)
				&& (HexUtil.bytesToHex(bytes, 1).equals("81"));
	}

	public boolean isDeviceReady() {
		// Reports only whether the scan started, not whether a device was found.
		return BluetoothHelper.startScan();
	}

	/**
	 * Reacts to handler events through the static dialog: UI mode governs the progress dialog and
	 * auto-connect governs the toasts.
	 */
	class StateListener extends BluetoothMessageHandler {
		StateListener() {
		}

		@Override
		public void onConnected(BluetoothDevice paramBluetoothDevice) {
			// Each new device is added to the helper's list and the whole list is shown again,
			// with this listener passed along.
			BluetoothHelper.addDevice(paramBluetoothDevice);
			BluetoothManager2.manager.showDevices(BluetoothManager2.this.context,
					BluetoothHelper.getDevices(), this);
		}

		@Override
		public void onReset() {
			if (BluetoothHelper.isUiMode())
				BluetoothManager2.manager.showProgress("\u6b63\u5728\u8fde\u63a5\u8bbe\u5907 ...");
		}

		@Override
		public void onConnecting() {
			if (BluetoothHelper.isUiMode()) {
				BluetoothManager2.manager.dismissProgress();
			}
			if (BluetoothHelper.isAutoConnect()) {
				Toast.makeText(BluetoothManager2.this.context, "\u84dd\u7259\u8fde\u63a5\u6210\u529f", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onOpened() {
			BluetoothManager2.this.turnOffBluetooth();
		}

		@Override
		public void onDisconnected() {
			// Clearing the flag lets a later close return true without waiting.
			BluetoothHelper.connected = false;
			if (BluetoothHelper.isUiMode()) {
				BluetoothManager2.manager.dismissProgress();
			}
			if (BluetoothHelper.isAutoConnect()) {
				Toast.makeText(BluetoothManager2.this.context, "\u84dd\u7259\u8fde\u63a5\u65ad\u5f00",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onConnectFailed() {
			if (BluetoothHelper.isUiMode())
				BluetoothManager2.manager.dismissProgress();
			if (BluetoothHelper.isAutoConnect())
				Toast.makeText(BluetoothManager2.this.context, "\u84dd\u7259\u8fde\u63a5\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onClosed() {
			if (BluetoothHelper.isUiMode())
				BluetoothManager2.manager.showProgress("\u6b63\u5728\u65ad\u5f00\u8bbe\u5907 ...");
		}
	}
}
