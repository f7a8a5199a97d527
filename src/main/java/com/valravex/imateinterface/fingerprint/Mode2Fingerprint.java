package com.valravex.imateinterface.fingerprint;

/**
 * The fingerprint module with recognition algorithm 2 (mode 2).
 */
class Mode2Fingerprint extends ImateFingerprint {
    @Override
    public void init() {
        sendConfig();
        sendCommand(typeCode, subTypeCode, 9600, 2);
    }
}
