package com.eldabex.component.mdm.a;

/**
 * 回调
 * <p/>
 */
public interface Callback {

    /**
     * Single no-argument hook run when an action completes.
     */
    void execute();
}
