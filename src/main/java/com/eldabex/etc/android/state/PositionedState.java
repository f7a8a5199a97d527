/*
 * Stores an enabled flag and a position, both set once in the constructor, which takes enabled
 * first; getEnabled reads the flag back.
 */
package com.eldabex.etc.android.state;

/**
 * 位置状态类
 */
public class PositionedState {
    private int position;
    private boolean enabled;

    public PositionedState(boolean enabled, int position) {
        this.position = position;
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
