/*
 * Empty marker interface that BluetoothCallback extends; it carries no methods.
 */
package app.bluetooth.callback;

public interface CallbackMarker {

}
