/*
 * Robolectric's RFCOMM socket joined to a stand-in device: connecting reaches the device if it is
 * in range (else "Host is down") and raises the ACL link; the socket's streams are the device's
 * serial link; closing drops the link.
 */
package obu.standin;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;

@Implements(BluetoothSocket.class)
public class ShadowStandInSocket extends ShadowBluetoothSocket {
    @RealObject
    private BluetoothSocket socket;
    private StandInDevice device;

    @Implementation
    @Override
    protected void connect() throws IOException {
        StandInDevice d = socket.getRemoteDevice() == null ? null : StandIn.find(socket.getRemoteDevice().getAddress());
        if (d != null && !d.present) {
            throw new IOException("Host is down");
        }
        super.connect();
        if (d != null) {
            device = d;
            d.attach(getOutputStreamSink(), getInputStreamFeeder());
            StandIn.broadcastAcl(d, true);
        }
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        super.close();
        StandInDevice d = device;
        device = null;
        if (d != null && d.isConnected()) {
            d.detach();
            StandIn.broadcastAcl(d, false);
        }
    }
}
