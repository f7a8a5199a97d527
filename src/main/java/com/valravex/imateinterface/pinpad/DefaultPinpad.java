package com.valravex.imateinterface.pinpad;

/**
 * The pinpad of the connected reader itself, driven by its pinpad commands (PinpadManager's
 * default, mode 0).
 */
class DefaultPinpad extends PinpadCommand {
}
