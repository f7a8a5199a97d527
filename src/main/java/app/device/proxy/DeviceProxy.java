/*
 * Forwards each ReaderDevice call to one delegate transport, an audio, Bluetooth or USB manager,
 * chosen by open from its first extra argument. Until open picks one, transmit returns -15 and
 * close, configure and cancel return false. Each open first closes and drops any previous
 * delegate, so the proxy holds at most one transport at a time.
 */
package app.device.proxy;

import android.content.Context;

import app.core.bluetooth.manage.BluetoothManager2;
import app.common.base.ReaderDevice;
import audio.agent.AudioManager2;
import audio.agent.AudioManagerCustom;
import usb.manager.UsbConnectionManager;

public class DeviceProxy<T,V,D> implements ReaderDevice<Boolean,Context,Object> {

    /**
     * Returned by transmit when no transport is set; BluetoothCardReaderImpl.sendApdu turns it
     * into null.
     */
    private static int noDeviceError = -15;
    private ReaderDevice<Boolean,Context,Object> delegate = null;
    private Context context = null;


    @Override
    public int transmit(byte[] in, int len, byte[] out, long timeout) {
        if (delegate != null){
            return delegate.transmit(in, len, out, timeout);
        }
        return noDeviceError;
    }

    @Override
    public Boolean open(Context obj, Object... obj2) {
        if (delegate != null){
            delegate.close();
            delegate = null;
        }

        this.context = obj;

        // Null or empty extras return false after the old delegate has already been closed,
        // leaving the proxy with none.
        if (obj2==null || obj2.length==0)
            return false;

        //if use AudioDevice
        if ("AudioDevice".equals(obj2[0])) {
            //add for icbc driver
            if (obj2.length>=2 && obj2[1]!=null && obj2[1].equals("ICBC_DRIVER"))
            {
                // An AudioDevice with "ICBC_DRIVER" as the second argument gets the custom manager,
                // which tries the drivers of known part numbers first; otherwise the generic audio
                // manager is used.
                delegate = new AudioManagerCustom();
            }

            // delegate was cleared above, so it is null here unless the custom manager was just
            // chosen. The audio manager is opened with an empty string instead of the extras.
            if (delegate==null)
            	delegate = new AudioManager2();
            return delegate.open(obj, "");
        }

        //if use BlueToothDevice
        if ("BlueToothDevice".equals(obj2[0])) {
            delegate = new BluetoothManager2();
            // The Bluetooth and USB managers receive the whole extras array, so the type name
            // stays its first element, e.g. {"BlueToothDevice", null, 0, 0} from openDevice.
            return delegate.open(obj, obj2);
        }

        //if use USBDevice
        if ("USBDevice".equals(obj2[0])) {
            // Any other type name falls through to false with delegate left null.
            delegate = new UsbConnectionManager();
            return delegate.open(obj, obj2);
        }

        //not support others ...
        return false;
    }

    @Override
    public boolean close() {
        if (delegate != null){
            return delegate.close();
        }
        return false;
    }

    @Override
    public boolean configure(Object obj) {
        if (delegate != null){
            return delegate.configure(obj);
        }
        return false;
    }

    @Override
    public boolean cancel() {
        if (delegate != null){
            return delegate.cancel();
        }
        return false;
    }

}
