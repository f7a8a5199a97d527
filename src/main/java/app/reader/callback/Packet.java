/*
 * Abstract packet whose toBytes output sendPacket hands to the worker thread.
 */
package app.reader.callback;

public abstract class Packet {
    public abstract byte[] toBytes();
}
