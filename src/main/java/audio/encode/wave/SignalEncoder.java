/*
 * Abstract contract for encoders that size, pad and fill a short sample buffer from an offset.
 */
package audio.encode.wave;

public abstract class SignalEncoder{

    public abstract int estimateLength(byte[] bytes);

    public abstract int writePadding(short[] buffer, int offset, int count);
    public abstract int encodeData(short[] buffer, int offset, byte[] bytes,int count);

}
