package com.landicorp.robert.comm.api;

/**
 * Events of an open channel. They are called on the channel's own threads.
 */
public interface CommCallback {
    /** The command went out. */
    void onDataSent();

    /** The device's answer to a command. */
    void onData(byte[] data);

    /** A message the device sends while it works on a command (a prompt, a status). */
    void onReceive(byte[] data);

    /** No answer came in time. */
    void onTimeout();

    /** 12 and 13 report a cancel's outcome, 20 a lost channel, the rest a failed exchange. */
    void onError(int code, String message);
}
