package com.valravex.imateinterface.fingerprint;

/**
 * The fingerprint module with recognition algorithm 4 (mode 4).
 */
class Mode4Fingerprint extends ImateFingerprint {
    @Override
    public void init() {
        sendConfig();
        sendCommand(typeCode, subTypeCode, 9600, 4);
    }
}
