/*
 * Event posted on EventBus carrying which device action happened.
 */
package com.eldabex.sdk.base.core.app;

public class DeviceEvent {
    public Action type;

    public DeviceEvent(Action type) {
        this.type = type;
    }

    public static enum Action {
        ERASE, LOCK, UNBOUND;
    }
}
