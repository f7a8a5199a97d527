package com.eldabex.sdk.base.db.support;

import com.eldabex.sdk.base.event.EventLogHolder;

/** Writes the events still buffered in memory to their store. */
public class EventFlusher {
    private static final EventFlusher instance = new EventFlusher();

    public static EventFlusher getInstance() {
        return instance;
    }

    public void flush() {
        EventLogHolder.getInstance().flush();
    }
}
