package com.landicorp.robert.comm.api;

/**
 * Listener of a channel's link state.
 */
public interface CommStatusListener {
    void onStateChanged(int state);
}
