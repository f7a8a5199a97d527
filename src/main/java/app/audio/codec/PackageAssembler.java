/*
 * Contract for collecting parsed packets and returning the reassembled payload.
 */
package app.audio.codec;

public interface PackageAssembler {

    /**
     * 检测并添加数据包，返回处理结果
     */
    int addPacket(CommPackage commPackage);

    /**
     * 解包的数据
     */
    byte[] takeData();
}
