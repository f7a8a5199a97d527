package com.valravex.imateinterface.pinpad;

/**
 * A pinpad on the reader's own serial port (PinpadManager mode 1).
 */
class LocalPinpad extends SerialPinpad {
}
