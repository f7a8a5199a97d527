package com.valravex.imateinterface.fingerprint;

/**
 * The fingerprint module at 115200 baud (mode 3).
 */
class HighSpeedFingerprint extends ImateFingerprint {
    @Override
    public void init() {
        sendConfig();
        sendCommand(typeCode, subTypeCode, 115200, 0);
    }
}
