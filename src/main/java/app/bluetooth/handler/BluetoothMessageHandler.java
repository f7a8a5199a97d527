/*
 * Android Handler that turns message codes 1 to 7 into BluetoothCallback calls and leaves the
 * callbacks to subclasses.
 */
package app.bluetooth.handler;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import app.bluetooth.callback.BluetoothCallback;

public abstract class BluetoothMessageHandler extends Handler implements BluetoothCallback {
    /**
     * Overrides dispatchMessage without calling super, so handleMessage and posted Runnables never
     * run here; code 1 is delivered only with a non-null device in obj, and other codes are
     * ignored.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1://连接成功
                if(msg.obj!=null){
                    onConnected((BluetoothDevice) msg.obj);
                }
                break;
            case 2://连接中
                onConnecting();
                break;
            case 3://连接失败
                onConnectFailed();
                break;
            case 4://断开通信层
                onClosed();
                break;
            case 5://创建通信层
                onOpened();
                break;
            case 6://复位
                onReset();
                break;
            case 7://设备断开
                onDisconnected();
                break;
        }
    }
}
