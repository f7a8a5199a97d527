/*
 * Two states, with or without a master key, reported through MasterKeyCallback.
 */
package app.reader.callback;

public enum MasterKeyState {
    HAS_MATERKEY,
    NO_MASTERKEY
}
