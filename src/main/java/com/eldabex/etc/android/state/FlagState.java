/*
 * Holds one boolean that is set at construction and read back through getFlag.
 */
package com.eldabex.etc.android.state;

/**
 * 开启状态类
 */
public class FlagState {
    private boolean flag;

    public FlagState(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
