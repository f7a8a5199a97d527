/*
 * Contract for splitting a typed payload into packets and reading them back by index.
 */
package app.audio.codec;

public interface PackageBuilder {

    /**
     * 传入数据，成包，返回有效个数
     */
    int packetize(byte type, byte[] data);

    /**
     * 获取一个有效的数据包
     */
    CommPackage getPacket(int position);
}
