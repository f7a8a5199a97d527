/*
 * Generic reader-device contract with three type parameters that adds nothing to ReaderDevice.
 */
package app.bluetooth.callback;

import app.common.base.ReaderDevice;

public interface BluetoothTypedCallback<T, V, D> extends ReaderDevice<T, V, D> {
}
