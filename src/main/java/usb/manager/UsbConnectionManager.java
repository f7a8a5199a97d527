package usb.manager;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import app.common.base.ReaderDevice;
import com.cylalix.usb.util.UsbEventHandler;
import com.cylalix.usb.util.UsbUtil;

/**
 * The card reader on USB (DeviceProxy's "USBDevice"): open starts watching for a CCID reader,
 * which is asked for permission when it is attached and connected when that is granted; transmit
 * then sends APDUs to the card in it.
 */
public class UsbConnectionManager implements ReaderDevice<Boolean, Context, Object> {
    private UsbUtil usb;

    @Override
    public Boolean open(Context context, Object... args) {
        usb = new UsbUtil(context, new Events(), null, null);
        return true;
    }

    /** Connects the given reader (a UsbDevice) at once. */
    @Override
    public boolean configure(Object device) {
        if (usb == null || !(device instanceof UsbDevice)) {
            return false;
        }
        usb.requestPermission((UsbDevice) device);
        return usb.openDevice((UsbDevice) device) && UsbUtil.connection != null;
    }

    @Override
    public boolean close() {
        UsbUtil.commandRunning = false;
        return usb != null && usb.closeConnection();
    }

    @Override
    public boolean cancel() {
        UsbUtil.commandRunning = false;
        return true;
    }

    @Override
    public int transmit(byte[] in, int len, byte[] out, long timeout) {
        return usb == null ? -1 : usb.transfer(in, len, out, timeout, false);
    }

    /** The reader's events: permission asked when attached, connection opened when granted. */
    private class Events extends UsbEventHandler {
        @Override
        public void onDeviceAttached(UsbDevice usbDevice) {
            if (usbDevice != null) {
                usb.requestPermission(usbDevice);
            }
        }

        @Override
        public void onPermissionGranted() {
            UsbUtil.commandRunning = usb.openDevice(UsbUtil.device);
        }

        @Override
        public void onPermissionDenied() {
            UsbUtil.commandRunning = false;
        }

        @Override
        public void onDeviceDetached() {
            UsbUtil.commandRunning = false;
            usb.closeConnection();
        }

        @Override
        public void onDataReceived() {
        }

        @Override
        public void onSessionReady() {
        }
    }
}
