package usb.api;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * CCID messages to a smart-card reader on USB: the request goes to the bulk-out endpoint of its
 * interface 0, the answer (10-byte header, then the data) comes from its bulk-in endpoint.
 */
public class UsbApi {
    private static byte sequence = 0;

    /** The card's state in the slot: 0 present and powered, 1 present, 2 none; -1 on failure. */
    public static int queryStatus(long timeout, UsbDevice device, UsbDeviceConnection connection) {
        byte[] answer = exchange(0x65, new byte[0], timeout, device, connection);
        return answer == null ? -1 : answer[7] & 0x03;
    }

    /** Powers the card on: its ATR into buffer, and its length (-1 on failure). */
    public static int powerOn(byte[] buffer, long timeout, UsbDevice device, UsbDeviceConnection connection) {
        return data(exchange(0x62, new byte[0], timeout, device, connection), buffer);
    }

    /** Sends one APDU: the answer (data, SW1 SW2) into response, and its length (-1 on failure). */
    public static int transceive(byte[] request, int requestLen, byte[] response, long timeout, UsbDevice device,
            UsbDeviceConnection connection, boolean calTag, boolean extended) {
        byte[] apdu = new byte[requestLen];
        System.arraycopy(request, 0, apdu, 0, requestLen);
        return data(exchange(0x6F, apdu, timeout, device, connection), response);
    }

    private static int data(byte[] answer, byte[] out) {
        if (answer == null || answer[7] != 0) {
            return -1;
        }
        int n = Math.min(answer.length - 10, out.length);
        System.arraycopy(answer, 10, out, 0, n);
        return n;
    }

    private static synchronized byte[] exchange(int type, byte[] data, long timeout, UsbDevice device,
            UsbDeviceConnection connection) {
        if (device == null || connection == null || device.getInterfaceCount() == 0) {
            return null;
        }
        UsbInterface usbInterface = device.getInterface(0);
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
        }
        if (in == null || out == null || !connection.claimInterface(usbInterface, true)) {
            return null;
        }
        byte[] message = new byte[10 + data.length];
        message[0] = (byte) type;
        message[1] = (byte) data.length;
        message[2] = (byte) (data.length >> 8);
        message[6] = sequence++;
        System.arraycopy(data, 0, message, 10, data.length);
        if (connection.bulkTransfer(out, message, message.length, (int) timeout) != message.length) {
            return null;
        }
        byte[] answer = new byte[10 + 1024];
        int n = connection.bulkTransfer(in, answer, answer.length, (int) timeout);
        if (n < 10) {
            return null;
        }
        byte[] result = new byte[n];
        System.arraycopy(answer, 0, result, 0, n);
        return result;
    }
}
