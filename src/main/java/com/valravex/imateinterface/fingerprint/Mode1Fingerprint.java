package com.valravex.imateinterface.fingerprint;

/**
 * The fingerprint module with recognition algorithm 1 (mode 1).
 */
class Mode1Fingerprint extends ImateFingerprint {
    @Override
    public void init() {
        sendConfig();
        sendCommand(typeCode, subTypeCode, 9600, 1);
    }
}
