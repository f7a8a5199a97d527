package com.valravex.imateinterface.fingerprint;

/**
 * The fingerprint module at 9600 baud with its default algorithm (mode 0).
 */
class LowSpeedFingerprint extends ImateFingerprint {
    @Override
    public void init() {
        sendConfig();
        sendCommand(typeCode, subTypeCode, 9600, 0);
    }
}
