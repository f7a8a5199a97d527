/*
 * Defines the operations each fingerprint reader mode provides: configuration, initialisation,
 * template capture and version query.
 */
package com.valravex.imateinterface.fingerprint;

public interface Fingerprint {
    void sendConfig();
    void init();                     /* 识别指纹的初始化 */
    String captureTemplate();        /* 获取指纹特征值，return 采集到的指纹 */
    String getVersion();             /* 获取指纹版本 */
}
